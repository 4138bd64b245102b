/*
 * Fills every view field of a ViewHolderVisit from a visit ticket row by looking up resource ids
 * in the given root view; unbind clears the same fields again. The adapter's holder constructor
 * triggers the lookup, so all fields are set before the first data bind. The lookup is stricter
 * than a plain findViewById: a missing id or a view of another class throws, and the message names
 * the field. Only the first unbind call works; after it clears the stored holder reference, any
 * later call throws.
 */
package com.dalvefen.desktech.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;

public class InProgressTicketAdapter$ViewHolderVisit_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; that is the state the check in unbind tests.
   */
  private InProgressTicketAdapter.ViewHolderVisit holder;

  public InProgressTicketAdapter$ViewHolderVisit_ViewBinding(InProgressTicketAdapter.ViewHolderVisit holder,
      View source) {
    this.holder = holder;

    // The quoted text is used only in the exception message; matching is by id.
    holder.ticket_id = Utils.findRequiredViewAsType(source, R.id.ticket_id, "field 'ticket_id'", TextView.class);
    holder.ticket_date = Utils.findRequiredViewAsType(source, R.id.ticket_date, "field 'ticket_date'", TextView.class);
    holder.ticket_service_name = Utils.findRequiredViewAsType(source, R.id.ticket_service_name, "field 'ticket_service_name'", TextView.class);
    holder.ticket_vendor_name = Utils.findRequiredViewAsType(source, R.id.ticket_vendor_name, "field 'ticket_vendor_name'", TextView.class);
    holder.type_pekerjaan = Utils.findRequiredViewAsType(source, R.id.tv_tipe_pekerjaan, "field 'type_pekerjaan'", TextView.class);
    holder.target_date = Utils.findRequiredViewAsType(source, R.id.tv_target_date, "field 'target_date'", TextView.class);
    // In the visit layout tv_start is read from the tv_mulai id, whereas the remote binding uses
    // tv_start, so the two layouts differ here.
    holder.tv_start = Utils.findRequiredViewAsType(source, R.id.tv_mulai, "field 'tv_start'", TextView.class);
    // tv_berangkat, tv_tiba, btBerangkat and btTiba exist only in the visit holder and back the
    // two extra steps of a visit.
    holder.tv_berangkat = Utils.findRequiredViewAsType(source, R.id.tv_berangkat, "field 'tv_berangkat'", TextView.class);
    holder.tv_tiba = Utils.findRequiredViewAsType(source, R.id.tv_tiba, "field 'tv_tiba'", TextView.class);
    // tv_edit_type comes from the tv_change id; renaming either side breaks the lookup.
    holder.tv_edit_type = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'tv_edit_type'", TextView.class);
    holder.lin_bottom = Utils.findRequiredViewAsType(source, R.id.lin_bottom, "field 'lin_bottom'", LinearLayout.class);
    holder.frame_container = Utils.findRequiredViewAsType(source, R.id.frame_container, "field 'frame_container'", FrameLayout.class);
    holder.btBerangkat = Utils.findRequiredViewAsType(source, R.id.bt_berangkat, "field 'btBerangkat'", Button.class);
    holder.btTiba = Utils.findRequiredViewAsType(source, R.id.bt_tiba, "field 'btTiba'", Button.class);
    // btJadwal and btJadwalCancel are typed as TextView, so the layout may use any TextView
    // subclass for them, a Button included.
    holder.btJadwal = Utils.findRequiredViewAsType(source, R.id.bt_jadwal, "field 'btJadwal'", TextView.class);
    holder.btJadwalCancel = Utils.findRequiredViewAsType(source, R.id.bt_jadwal_cancel, "field 'btJadwalCancel'", TextView.class);
    holder.btMulai = Utils.findRequiredViewAsType(source, R.id.bt_mulai, "field 'btMulai'", Button.class);
    holder.btSelesai = Utils.findRequiredViewAsType(source, R.id.bt_selesai, "field 'btSelesai'", Button.class);
    holder.iv_expand = Utils.findRequiredViewAsType(source, R.id.iv_expand, "field 'iv_expand'", ImageView.class);
    holder.etJadwal = Utils.findRequiredViewAsType(source, R.id.et_jadwal, "field 'etJadwal'", EditText.class);
    holder.tvJadwal = Utils.findRequiredViewAsType(source, R.id.tv_jadwal, "field 'tvJadwal'", TextView.class);
    holder.tvJadwalEdit = Utils.findRequiredViewAsType(source, R.id.tv_jadwal_edit, "field 'tvJadwalEdit'", TextView.class);
    holder.conJadwalView = Utils.findRequiredViewAsType(source, R.id.con_jadwal_view, "field 'conJadwalView'", LinearLayout.class);
    holder.conJadwalEdit = Utils.findRequiredViewAsType(source, R.id.con_jadwal_edit, "field 'conJadwalEdit'", LinearLayout.class);
    holder.containerItem = Utils.findRequiredViewAsType(source, R.id.cont_item, "field 'containerItem'", LinearLayout.class);
    holder.tvSchedule = Utils.findRequiredViewAsType(source, R.id.ticket_schedule, "field 'tvSchedule'", TextView.class);
    // No class check here, because the field is a plain View.
    holder.priority_circle = Utils.findRequiredView(source, R.id.circle_priority, "field 'priority_circle'");
    holder.bug = Utils.findRequiredViewAsType(source, R.id.bug, "field 'bug'", ImageView.class);
    holder.attachment = Utils.findRequiredViewAsType(source, R.id.attachment, "field 'attachment'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Read into a local first so the fields stay reachable once the member is nulled.
    InProgressTicketAdapter.ViewHolderVisit holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling the member first is what makes a repeated unbind hit the exception above.
    this.holder = null;

    // These assignments drop every view reference the holder had, in the same set the constructor
    // filled.
    holder.ticket_id = null;
    holder.ticket_date = null;
    holder.ticket_service_name = null;
    holder.ticket_vendor_name = null;
    holder.type_pekerjaan = null;
    holder.target_date = null;
    holder.tv_start = null;
    holder.tv_berangkat = null;
    holder.tv_tiba = null;
    holder.tv_edit_type = null;
    holder.lin_bottom = null;
    holder.frame_container = null;
    holder.btBerangkat = null;
    holder.btTiba = null;
    holder.btJadwal = null;
    holder.btJadwalCancel = null;
    holder.btMulai = null;
    holder.btSelesai = null;
    holder.iv_expand = null;
    holder.etJadwal = null;
    holder.tvJadwal = null;
    holder.tvJadwalEdit = null;
    holder.conJadwalView = null;
    holder.conJadwalEdit = null;
    holder.containerItem = null;
    holder.tvSchedule = null;
    holder.priority_circle = null;
    holder.bug = null;
    holder.attachment = null;
  }
}
