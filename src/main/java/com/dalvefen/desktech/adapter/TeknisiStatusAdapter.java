/*
 * Binds technician records into rows showing job, name and an active/inactive switch, and reports
 * row taps and status changes to a TeknisiClickListener. Turning a switch on reports the change at
 * once. Turning it off is held back: the switch is forced back on and a confirmation dialog is
 * shown, and the listener hears of the change only if the user confirms. The switch is enabled
 * only when setEditable was given 1, and that value is applied at bind time, so rows already on
 * screen keep their old enabled state until they are rebound.
 */
package com.dalvefen.desktech.adapter;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.object.TeknisiObject;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.DialogUtils;

import java.util.List;

public class TeknisiStatusAdapter extends RecyclerView.Adapter<TeknisiStatusAdapter.TeknisiViewHolder> {

    private final List<TeknisiObject> teknisiList;
    private String tag = "TeknisiStatusRecyclerViewAdapter";
    private final TeknisiClickListener listener;

    private boolean pendingToggle;
    /**
     * 1 enables the status switches and any other value disables them; it is read in
     * onBindViewHolder.
     */
    private  int editable = 0;

    public TeknisiStatusAdapter(List<TeknisiObject> teknisiList, TeknisiClickListener listener) {
        this.teknisiList = teknisiList;
        this.listener = listener;
    }
    /**
     * Builds the dialog's confirm action, which reports the captured checked value (false on the
     * deactivate path) to the listener. The switch itself stays forced on until the row is rebound
     * with updated data.
     */
    private DialogInterface.OnClickListener createConfirmListener(final TeknisiObject teknisi, final  boolean checked) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pendingToggle = false;

                if (null != listener) {
                    listener.onTeknisiStatusChange(teknisi, checked);
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        return teknisiList.size();
    }

    @Override
    public void onBindViewHolder(final TeknisiViewHolder holder, int position) {
        holder.teknisi = teknisiList.get(position);
        holder.jobText.setText(holder.teknisi.getJob());
        holder.nameText.setText(holder.teknisi.getTech_name());
        // Only a tech_status of exactly 1 shows as active; a value parseInt cannot read makes
        // binding throw.
        if(Integer.parseInt(holder.teknisi.getTech_status())==1){
            holder.statusSwitch.setChecked(true);
        }
        else {
            holder.statusSwitch.setChecked(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onTeknisiClick(holder.teknisi);
                }
            }
        });

        // A click listener is used rather than a checked-change listener, so the setChecked calls
        // in bind and below do not fire it. By the time it runs, isChecked already holds the state
        // the user toggled to.
        holder.statusSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = holder.statusSwitch.isChecked();
                if(!checked) {
                    DebugLog.info(tag,"meng NOT aktifkan");
                    // Puts the switch back on while the dialog is open, so cancelling leaves the
                    // row as it was.
                    holder.statusSwitch.setChecked(true);
                    String msg = "Set " + holder.teknisi.getTech_name() + " status to inactive ?";
                    msg += "\nWarning: Technician Function will be disable";
                    // Cancel needs no action because the switch was already restored above.
                    DialogUtils.showConfirmationDialogAlt(v.getContext(), msg, "Continue", "Cancel", createConfirmListener(holder.teknisi, checked), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                }
                else {
                    DebugLog.info(tag,"meng aktifkan");
                    pendingToggle = false;
                    if (null != listener) {
                        listener.onTeknisiStatusChange(holder.teknisi, checked);
                    }
                }
            }
        });

        // Applied on every bind so a recycled holder takes the adapter's current editable value.
        if(editable==1){
            holder.statusSwitch.setEnabled(true);
        }
        else {
            holder.statusSwitch.setEnabled(false);
        }
    }

    @Override
    public TeknisiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_teknisistatus, parent, false);
        return new TeknisiViewHolder(view);
    }

    public void setEditable(int editable) {
        this.editable = editable;
    }

    public interface TeknisiClickListener {
        void onTeknisiClick(TeknisiObject teknisi);
        /**
         * toActive is the state the user chose: true when switching on, false after a confirmed
         * switch-off.
         */
        void onTeknisiStatusChange(TeknisiObject teknisi, boolean toActive);
    }

    /**
     * The teknisi field is replaced on each bind, and the click handlers read it through the
     * holder, so they act on the row's current record.
     */
    public class TeknisiViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView jobText;
        public final TextView nameText;
        public TeknisiObject teknisi;
        public SwitchCompat statusSwitch;

        public TeknisiViewHolder(View view) {
            super(view);
            itemView = view;
            // The job text is shown in the view with id R.id.id.
            jobText = view.findViewById(R.id.id);
            nameText = view.findViewById(R.id.name);
            statusSwitch = view.findViewById(R.id.switch_status);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + nameText.getText() + "'";
        }
    }
}
