/*
 * Looks up each view of a remote ticket row by resource id inside the given root view and stores
 * it in the matching field of a ViewHolderRemote; unbind later sets those same fields back to
 * null. The constructor has to run before the adapter writes anything into the holder's views, and
 * unbind works once per binding, because it clears the holder reference that a second call checks.
 * Utils.findRequiredViewAsType throws when an id is missing from the layout or the view has the
 * wrong class, and the message names the field.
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

public class InProgressTicketAdapter$ViewHolderRemote_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the fields; null here means the bindings were already cleared.
   */
  private InProgressTicketAdapter.ViewHolderRemote holder;

  public InProgressTicketAdapter$ViewHolderRemote_ViewBinding(InProgressTicketAdapter.ViewHolderRemote holder,
      View source) {
    this.holder = holder;

    // The quoted field name only feeds the error message when the lookup fails; the id alone
    // decides which view is found.
    holder.ticket_id = Utils.findRequiredViewAsType(source, R.id.ticket_id, "field 'ticket_id'", TextView.class);
    holder.ticket_date = Utils.findRequiredViewAsType(source, R.id.ticket_date, "field 'ticket_date'", TextView.class);
    holder.ticket_service_name = Utils.findRequiredViewAsType(source, R.id.ticket_service_name, "field 'ticket_service_name'", TextView.class);
    holder.ticket_vendor_name = Utils.findRequiredViewAsType(source, R.id.ticket_vendor_name, "field 'ticket_vendor_name'", TextView.class);
    holder.type_pekerjaan = Utils.findRequiredViewAsType(source, R.id.tv_tipe_pekerjaan, "field 'type_pekerjaan'", TextView.class);
    holder.target_date = Utils.findRequiredViewAsType(source, R.id.tv_target_date, "field 'target_date'", TextView.class);
    holder.tv_start = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tv_start'", TextView.class);
    // The field and the id have different names, so a layout change must keep tv_change to fill
    // tv_edit_type.
    holder.tv_edit_type = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'tv_edit_type'", TextView.class);
    holder.lin_bottom = Utils.findRequiredViewAsType(source, R.id.lin_bottom, "field 'lin_bottom'", LinearLayout.class);
    holder.frame_container = Utils.findRequiredViewAsType(source, R.id.frame_container, "field 'frame_container'", FrameLayout.class);
    holder.btMulai = Utils.findRequiredViewAsType(source, R.id.bt_mulai, "field 'btMulai'", Button.class);
    holder.btSelesai = Utils.findRequiredViewAsType(source, R.id.bt_selesai, "field 'btSelesai'", Button.class);
    holder.iv_expand = Utils.findRequiredViewAsType(source, R.id.iv_expand, "field 'iv_expand'", ImageView.class);
    holder.etJadwal = Utils.findRequiredViewAsType(source, R.id.et_jadwal, "field 'etJadwal'", EditText.class);
    holder.tvJadwal = Utils.findRequiredViewAsType(source, R.id.tv_jadwal, "field 'tvJadwal'", TextView.class);
    holder.tvJadwalEdit = Utils.findRequiredViewAsType(source, R.id.tv_jadwal_edit, "field 'tvJadwalEdit'", TextView.class);
    holder.conJadwalView = Utils.findRequiredViewAsType(source, R.id.con_jadwal_view, "field 'conJadwalView'", LinearLayout.class);
    holder.conJadwalEdit = Utils.findRequiredViewAsType(source, R.id.con_jadwal_edit, "field 'conJadwalEdit'", LinearLayout.class);
    holder.btJadwal = Utils.findRequiredViewAsType(source, R.id.bt_jadwal, "field 'btJadwal'", TextView.class);
    holder.btJadwalCancel = Utils.findRequiredViewAsType(source, R.id.bt_jadwal_cancel, "field 'btJadwalCancel'", TextView.class);
    // Only the remote holder has tvEnd, which is read from the tv_selesai id.
    holder.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_selesai, "field 'tvEnd'", TextView.class);
    holder.containerItem = Utils.findRequiredViewAsType(source, R.id.cont_item, "field 'containerItem'", LinearLayout.class);
    holder.tvSchedule = Utils.findRequiredViewAsType(source, R.id.ticket_schedule, "field 'tvSchedule'", TextView.class);
    // Looked up as a plain View with no type check, so any view class in the layout is accepted
    // for this id.
    holder.priority_circle = Utils.findRequiredView(source, R.id.circle_priority, "field 'priority_circle'");
    holder.bug = Utils.findRequiredViewAsType(source, R.id.bug, "field 'bug'", ImageView.class);
    holder.attachment = Utils.findRequiredViewAsType(source, R.id.attachment, "field 'attachment'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The reference is copied to a local first so the fields can still be cleared after the member
    // is set to null.
    InProgressTicketAdapter.ViewHolderRemote holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the member before the fields makes any second unbind call fail at the check above.
    this.holder = null;

    // After these assignments the holder no longer refers to any view of the row.
    holder.ticket_id = null;
    holder.ticket_date = null;
    holder.ticket_service_name = null;
    holder.ticket_vendor_name = null;
    holder.type_pekerjaan = null;
    holder.target_date = null;
    holder.tv_start = null;
    holder.tv_edit_type = null;
    holder.lin_bottom = null;
    holder.frame_container = null;
    holder.btMulai = null;
    holder.btSelesai = null;
    holder.iv_expand = null;
    holder.etJadwal = null;
    holder.tvJadwal = null;
    holder.tvJadwalEdit = null;
    holder.conJadwalView = null;
    holder.conJadwalEdit = null;
    holder.btJadwal = null;
    holder.btJadwalCancel = null;
    holder.tvEnd = null;
    holder.containerItem = null;
    holder.tvSchedule = null;
    holder.priority_circle = null;
    holder.bug = null;
    holder.attachment = null;
  }
}
