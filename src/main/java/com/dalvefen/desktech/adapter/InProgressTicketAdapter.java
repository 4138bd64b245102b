/*
 * Shows in-progress tickets in a RecyclerView with one of two row layouts, picked by the
 * adapter-wide viewType passed to the constructor: 1 gives the remote layout and any other value
 * the visit layout, so every row of one adapter looks alike. onCreateViewHolder also stores the
 * saved user and the parent's context, which the binders, the background setters and the date and
 * time pickers read later. onBindViewHolder sends type 1 holders to bindRemoteViewHolder and type
 * 2 holders to bindVisitViewHolder; a holder of any other type is created with the visit layout
 * but gets no data. Each binder fills the text, decides from the schedule, recorded times,
 * progress id and user role which buttons are enabled or shown, and wires clicks to the two
 * listeners with the row's ticket.
 */
package com.dalvefen.desktech.adapter;

import android.animation.LayoutTransition;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.object.TicketObject;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.utils.AppConstants;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class InProgressTicketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied; getItemCount reads its size on every call, so a caller that
     * changes the list must notify the adapter.
     */
    private final List<TicketObject> tickets;
    private OnTicketClickListener ticketClickListener;
    /**
     * Null until setActionListener is called; every click handler checks for null and then does
     * nothing.
     */
    private OnItemActionListener actionListener;
    /**
     * Replaced each time a picker opens; only the most recently created dialog is kept.
     */
    private DatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialog;
    private String logTag="InProgressTicketAdapter";
    /**
     * The constructor overwrites this default, and getItemViewType returns it for every position.
     */
    private int viewType=1;
    /**
     * Minute precision with no seconds, used for etJadwal, tvJadwal on remote rows and tvEnd.
     */
    private SimpleDateFormat displayDateFormat;
    /**
     * Set in onCreateViewHolder; the binders read its role without a null check, so a bind relies
     * on a create having run first in this adapter.
     */
    private UserObject user;
    /**
     * Taken from the RecyclerView parent and used for drawables and for both picker dialogs.
     */
    private Context context;

    /**
     * Parses server timestamps of the form date, literal T, time with milliseconds, with no zone,
     * so they are read in the device's default zone; the marker text "null" fails to parse.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");

    public InProgressTicketAdapter(int viewType, List<TicketObject> items, OnTicketClickListener itemClickListener) {
        this.viewType=viewType;
        tickets = items;
        this.ticketClickListener = itemClickListener;
        displayDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    /**
     * Ignores position, so the value comes only from the constructor.
     */
    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Read again for each new holder, so every later bind sees the user saved when the most
        // recent holder was created.
        user = CommonUtils.getSavedUser(parent.getContext());
        context = parent.getContext();
        View view;
        RecyclerView.ViewHolder holder=null;
        // Only 1 gets the remote layout; 2 and any other value get the visit layout.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_in_progress_ticket_remote, parent, false);
            holder=new ViewHolderRemote(view);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_in_progress_ticket_visit, parent, false);
            holder= new ViewHolderVisit(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's own type, which RecyclerView took from getItemViewType when
        // the holder was created.
        int holderViewType=holder.getItemViewType();
        if(holderViewType== 1){
            bindRemoteViewHolder((ViewHolderRemote)holder,position);
        }else if(holderViewType==2){
            bindVisitViewHolder((ViewHolderVisit)holder,position);
        }
    }

    /**
     * Fills a remote row. The later blocks can overwrite the button states set by earlier ones, so
     * their order decides the final enabled state of btMulai and btSelesai.
     */
    private void bindRemoteViewHolder(final ViewHolderRemote holder, int position) {
        // Starts at the current time and is replaced by the schedule when that parses. It is
        // captured by the etJadwal listener, so the pickers open at this value and change it in
        // place.
        final Calendar calendar = Calendar.getInstance();

        // Stored on the holder so the click listeners made in this bind pass the ticket currently
        // shown.
        holder.ticket = tickets.get(position);
        TicketObject to = tickets.get(position);
        holder.ticket_id.setText(to.getTicketid());
        holder.ticket_date.setText(CommonUtils.formatDateMinute(to.getCreated_date()));
        holder.ticket_service_name.setText(to.getService_name());
        // Remote rows put the client name into the vendor view; visit rows use the vendor name.
        holder.ticket_vendor_name.setText(to.getClient_name());
        // Priority "1" gives red, "2" gives yellow, and any other text gives green; the getter
        // must not return null here.
        if(holder.ticket.getPriority().equalsIgnoreCase("1")){
            holder.priority_circle.setBackgroundResource(R.drawable.circle_red);
        }else if(holder.ticket.getPriority().equalsIgnoreCase("2")){
            holder.priority_circle.setBackgroundResource(R.drawable.circle_yellow);
        }else{
            holder.priority_circle.setBackgroundResource(R.drawable.circle_green);
        }

        // Concatenating with an empty string turns a non-String value, or a null, into printable
        // text.
        holder.type_pekerjaan.setText(""+to.getWork_type());
        holder.target_date.setText(""+CommonUtils.formatDateMinute(to.getTarget_end_date()));

        // A missing schedule arrives as the four-letter text "null", not as a Java null;
        // tvSchedule is made visible in both branches.
        if(!holder.ticket.getRemote_schedule().equals("null")){
            holder.tvSchedule.setText("Schedule: "+CommonUtils.formatDateMinute(holder.ticket.getRemote_schedule()));
            holder.tvSchedule.setVisibility(View.VISIBLE);
        }else{
            holder.tvSchedule.setVisibility(View.VISIBLE);
            holder.tvSchedule.setText("Schedule: -");
        }
        DebugLog.info(logTag, "to.getRemote_schedule() ==> "+to.getRemote_schedule());


        // Every value except "null" is parsed, an empty string included; a parse failure leaves
        // calendar at the current time.
        if(!to.getRemote_schedule().equals("null")||to.getRemote_schedule().equals("")){
            try {
                calendar.setTime(sdf.parse(to.getRemote_schedule()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // With no schedule, the editor panel is shown, prefilled with the current time, and both
        // buttons stay disabled until one is saved.
        if(to.getRemote_schedule().equals("null")||to.getRemote_schedule().equals("")){
            DebugLog.info(logTag, "masuk ke schedule 1");
            holder.conJadwalEdit.setVisibility(View.VISIBLE);
            holder.conJadwalView.setVisibility(View.GONE);
            holder.tvJadwal.setText("-");
            holder.etJadwal.setText(displayDateFormat.format(calendar.getTime()));
            holder.btMulai.setEnabled(false);
            holder.btSelesai.setEnabled(false);
        }else{
            DebugLog.info(logTag, "masuk ke schedule 2");
            holder.conJadwalEdit.setVisibility(View.GONE);
            holder.conJadwalView.setVisibility(View.VISIBLE);
            holder.tvJadwal.setText(displayDateFormat.format(calendar.getTime()));
            holder.etJadwal.setText(displayDateFormat.format(calendar.getTime()));
            try {
                Date date=sdf.parse(to.getRemote_schedule());
                Date now=new Date();
                DebugLog.info(logTag, "now: "+now.toString()+"|schedule: "+date.toString());
                if(now.before(date)){
                    DebugLog.info(logTag, "masuk before");
                    holder.btMulai.setEnabled(false);
                    holder.btSelesai.setEnabled(false);
                }else{
                    DebugLog.info(logTag, "masuk after");
                    holder.btMulai.setEnabled(true);
                    holder.btSelesai.setEnabled(false);
                }
            } catch (ParseException e) {
            }
        }

        DebugLog.info(logTag, "userObject: "+user.getRole());
        // Which read flag decides the read background depends on the role: a technician uses the
        // technician flag, a technician manager the manager flag, and a supervisor its own flag.
        // Other roles keep whatever background the recycled view already had.
        if(user.getRole().equals(AppConstants.ROLE_TECHNICIAN)){
            DebugLog.info(logTag, "TEKNISI: "+holder.ticket.getTeknisi_read());
            if(holder.ticket.getTeknisi_read_process()!=0){
                holder.setReadBackground();
            }else{
                holder.setUnreadBackground();
            }
        }else if(user.getRole().equals(AppConstants.ROLE_TECH_MANAGER)){
            if(holder.ticket.getTekmgr_read_process()!=0){
                holder.setReadBackground();
            }else{
                holder.setUnreadBackground();
            }
        }else if(user.getRole().equals(AppConstants.ROLE_SUPERVISOR)){
            if(holder.ticket.getSuper_read_process()!=0){
                holder.setReadBackground();
            }else{
                holder.setUnreadBackground();
            }
        }

        // Set again on every bind so the listener holds this bind's calendar rather than one from
        // an earlier ticket shown in the recycled view.
        holder.etJadwal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(calendar, holder);
            }
        });

        // Runs after the schedule block and wins over it: once start_repair is set, btSelesai is
        // enabled and btMulai disabled, even for a schedule still in the future.
        if(to.getStart_repair().equals("null")){
            holder.tv_start.setText("-");
        }else{
            holder.tv_start.setText(""+CommonUtils.formatDateMinute(to.getStart_repair()));
            holder.btMulai.setEnabled(false);
            holder.btSelesai.setEnabled(true);
        }

        // The end time is shown as "-" when missing and as "--" when present but unparsable, so
        // the two cases look different.
        if(to.getEnd_repair().equals("null")){
            holder.tvEnd.setText("-");
        }else{
            try {
                Date date = sdf.parse(to.getEnd_repair());
                holder.tvEnd.setText(displayDateFormat.format(date.getTime()));
            } catch (ParseException e) {
                holder.tvEnd.setText("--");
            }
        }

        // This itemView is the holder's own field, assigned in its constructor to the same root
        // view the base class holds.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != ticketClickListener) {
                    ticketClickListener.onTicketClicked(holder.ticket);
                }
            }
        });

        holder.iv_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // enableTransitionType needs API 16. containerItem must carry a LayoutTransition,
                // because getLayoutTransition returns null when none is set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    LayoutTransition layoutTransition = holder.containerItem.getLayoutTransition();
                    layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
                }
                // Toggles lin_bottom between gone and visible and swaps the icon to match.
                if (holder.lin_bottom.getVisibility() == View.GONE) {//buka
                    holder.iv_expand.setImageResource(R.drawable.ic_action_collapse);
                    holder.lin_bottom.setVisibility(View.VISIBLE);
                } else {
                    holder.lin_bottom.setVisibility(View.GONE);
                    holder.iv_expand.setImageResource(R.drawable.ic_action_expand);
                }
            }
        });

        // tv_edit_type, btMulai and btSelesai all send an empty string as extra, so the listener
        // has to tell them apart by the clicked view.
        holder.tv_edit_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != actionListener) {
                    actionListener.onAction(v, holder.ticket, "");
                }
            }
        });

        holder.tvJadwalEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.conJadwalView.setVisibility(View.GONE);
                holder.conJadwalEdit.setVisibility(View.VISIBLE);
            }
        });

        holder.btJadwalCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.conJadwalView.setVisibility(View.VISIBLE);
                holder.conJadwalEdit.setVisibility(View.GONE);
            }
        });

        // Passes the EditText itself rather than its text, so the listener reads the value at
        // click time, after the pickers have changed it.
        holder.btJadwal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != actionListener) {
                    actionListener.onAction(v, holder.ticket, holder.etJadwal);
                }
            }
        });

        holder.btMulai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != actionListener) {
                    actionListener.onAction(v, holder.ticket, "");
                }
            }
        });

        holder.btSelesai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != actionListener) {
                    actionListener.onAction(v, holder.ticket, "");
                }
            }
        });

        // Progress 6 hides both work buttons. The tech-manager check below hides them as well,
        // whatever the progress.
        if (holder.ticket.getTicket_progressid() == 6) {
            holder.btMulai.setVisibility(View.GONE);
            holder.btSelesai.setVisibility(View.GONE);
        } else {
            holder.btMulai.setVisibility(View.VISIBLE);
            holder.btSelesai.setVisibility(View.VISIBLE);
        }
        // Reads the saved user from storage again instead of the cached field; both come from
        // CommonUtils.getSavedUser.
        UserObject savedUser = CommonUtils.getSavedUser(context);

        // Runs after the progress check, so a tech manager never sees either button, whatever the
        // progress.
        if (savedUser.getRole().equals(AppConstants.ROLE_TECH_MANAGER)) {
            holder.tv_edit_type.setVisibility(View.GONE);
            holder.btMulai.setVisibility(View.GONE);
            holder.btSelesai.setVisibility(View.GONE);
        }

        // Problem type 1 is the only value that shows the bug icon.
        if (holder.ticket.getProblem_type() == 1) {
            holder.bug.setVisibility(View.VISIBLE);
        } else {
            holder.bug.setVisibility(View.GONE);
        }

        // The icon is shown when any of the five fields holds a non-empty JSON array;
        // hasAttachments treats text that does not parse as none.
        if (hasAttachments(holder.ticket.getFiles()) || hasAttachments(holder.ticket.getDoc_user())
                || hasAttachments(holder.ticket.getTech_file()) || hasAttachments(holder.ticket.getDoc_tech())
                || hasAttachments(holder.ticket.getFiles_tech())) {
            holder.attachment.setVisibility(View.VISIBLE);
        } else {
            holder.attachment.setVisibility(View.GONE);
        }

    }

    /**
     * Fills a visit row. It runs the steps through setActiveButton, which leaves at most one of
     * the four step buttons enabled, and later calls override earlier ones.
     */
    private void bindVisitViewHolder(final ViewHolderVisit holder, int position) {
        holder.ticket = tickets.get(position);
        TicketObject to = tickets.get(position);
        holder.ticket_id.setText(to.getTicketid());
        holder.ticket_date.setText(CommonUtils.formatDateMinute(to.getCreated_date()));
        holder.ticket_service_name.setText(to.getService_name());
        // Visit rows show the vendor name, where remote rows show the client name.
        holder.ticket_vendor_name.setText(to.getVendor_name());

        if(holder.ticket.getPriority().equalsIgnoreCase("1")){
            holder.priority_circle.setBackgroundResource(R.drawable.circle_red);
        }else if(holder.ticket.getPriority().equalsIgnoreCase("2")){
            holder.priority_circle.setBackgroundResource(R.drawable.circle_yellow);
        }else{
            holder.priority_circle.setBackgroundResource(R.drawable.circle_green);
        }

        holder.type_pekerjaan.setText(""+to.getWork_type());
        holder.target_date.setText(""+CommonUtils.formatDateMinute(to.getTarget_end_date()));

        if(!holder.ticket.getVisit_schedule().equals("null")){
            holder.tvSchedule.setText("Schedule: "+CommonUtils.formatDateMinute(holder.ticket.getVisit_schedule()));
            holder.tvSchedule.setVisibility(View.VISIBLE);
        }else{
            holder.tvSchedule.setVisibility(View.VISIBLE);
            holder.tvSchedule.setText("Schedule: -");
        }

        // Switches the schedule area from display to edit; btJadwalCancel switches it back.
        holder.tvJadwalEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.conJadwalView.setVisibility(View.GONE);
                holder.conJadwalEdit.setVisibility(View.VISIBLE);
            }
        });

        // Starts at the current time, moves to the visit schedule when that parses, and is
        // captured by the etJadwal listener so the pickers edit it.
        final Calendar calendar = Calendar.getInstance();

        // Only the exact text "null" skips parsing; any other unparsable value leaves the current
        // time.
        if(!to.getVisit_schedule().equals("null")){
            try {
                calendar.setTime(sdf.parse(to.getVisit_schedule()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Prefilled in every case, with the schedule or the current time, before the display or
        // edit panel is chosen below.
        holder.etJadwal.setText(displayDateFormat.format(calendar.getTime()));

        holder.etJadwal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(calendar, holder);
            }
        });




        // Each setActiveButton call disables all four buttons and then enables one, so the last
        // call wins. The order is start, arrival, departure, then the schedule check. With no
        // times set, btBerangkat ends enabled. With only the departure set, btTiba ends enabled.
        // With departure and arrival set but no start, btMulai ends enabled. With all three set,
        // btSelesai ends enabled.
        if(to.getStart_repair().equals("null")){
            holder.tv_start.setText("-");
            setActiveButton(holder,holder.btMulai);
        }else{
            holder.tv_start.setText(""+CommonUtils.formatDateMinute(to.getStart_repair()));
            setActiveButton(holder,holder.btSelesai);
        }

        if(to.getVisit_arrived_time().equals("null")){
            DebugLog.info(logTag, "getVisit_arrived_time 1");
            holder.tv_tiba.setText("-");
            setActiveButton(holder,holder.btTiba);
        }else{
            DebugLog.info(logTag, "getVisit_arrived_time 2");
            holder.tv_tiba.setText(CommonUtils.formatDateMinute(to.getVisit_arrived_time()));
        }

        if(to.getVisit_go_time().equals("null")){
            DebugLog.info(logTag, "getVisit_go_time 1");
            holder.tv_berangkat.setText("-");
            setActiveButton(holder,holder.btBerangkat);
        }else{
            DebugLog.info(logTag, "getVisit_go_time 1");
            holder.tv_berangkat.setText(""+CommonUtils.formatDateMinute(to.getVisit_go_time()));
        }


        // A missing schedule or one still in the future disables all four buttons. A past schedule
        // keeps the button chosen above.
        if(to.getVisit_schedule().equals("null")){
            holder.conJadwalEdit.setVisibility(View.VISIBLE);
            holder.conJadwalView.setVisibility(View.GONE);
            holder.tvJadwal.setText("-");
            setActiveButton(holder,null);
        }else{
            holder.conJadwalEdit.setVisibility(View.GONE);
            holder.conJadwalView.setVisibility(View.VISIBLE);
            holder.tvJadwal.setText(CommonUtils.formatDateMinute(to.getVisit_schedule()));
            try {
                Date date=sdf.parse(to.getVisit_schedule());
                Date now=new Date();
                DebugLog.info(logTag, "now: "+now.toString()+"|schedule: "+date.toString());
                if(now.before(date)){
                    DebugLog.info(logTag, "masuk before");
                    setActiveButton(holder,null);
                }else{
                    DebugLog.info(logTag, "masuk after");
                }
            } catch (ParseException e) {
            }
        }




        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != ticketClickListener) {
                    ticketClickListener.onTicketClicked(holder.ticket);
                }
            }
        });

        holder.iv_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before expanding, lin_bottom is measured at an exact width, the frame width
                // minus its left padding, with an unspecified height, so it reports its natural
                // height. For a width of 1080 and a left padding of 32 the width spec is exactly
                // 1048.
                if (holder.lin_bottom.getVisibility() == View.GONE) {//buka
                    int widthSpec = View.MeasureSpec.makeMeasureSpec(holder.frame_container.getWidth()
                            -holder.frame_container.getPaddingLeft(), View.MeasureSpec.EXACTLY);

                    int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

                    holder.lin_bottom.measure(widthSpec, heightSpec);
                    // The measured height is passed to CommonUtils.expandView; the collapse branch
                    // uses CommonUtils.collapseAndHide.
                    CommonUtils.expandView(holder.lin_bottom,holder.lin_bottom.getMeasuredHeight());
                    holder.iv_expand.setImageResource(R.drawable.ic_action_collapse);
                } else {
                    CommonUtils.collapseAndHide(holder.lin_bottom);
                    holder.iv_expand.setImageResource(R.drawable.ic_action_expand);
                }
            }
        });

        holder.btJadwalCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.conJadwalView.setVisibility(View.VISIBLE);
                holder.conJadwalEdit.setVisibility(View.GONE);
            }
        });

        // Like the remote row, the extra is the EditText, so the listener reads the picked
        // schedule itself.
        holder.btJadwal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != actionListener) {
                    actionListener.onAction(v, holder.ticket, holder.etJadwal);
                }
            }
        });

        // The departure, arrival, edit and both work buttons all pass an empty string; the
        // listener tells them apart by the view.
        holder.btBerangkat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != actionListener) {
                    actionListener.onAction(v, holder.ticket, "");
                }
            }
        });

        holder.btTiba.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != actionListener) {
                    actionListener.onAction(v, holder.ticket, "");
                }
            }
        });

        holder.tv_edit_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != actionListener) {
                    actionListener.onAction(v, holder.ticket, "");
                }
            }
        });

        holder.btMulai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != actionListener) {
                    actionListener.onAction(v, holder.ticket, "");
                }
            }
        });

        holder.btSelesai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != actionListener) {
                    actionListener.onAction(v, holder.ticket, "");
                }
            }
        });

        // Progress 8 or 6 disables all four buttons and makes both edit links unclickable. This
        // has to come after the setOnClickListener calls above, because setting a listener makes a
        // view clickable again. A recycled view whose next ticket has another progress becomes
        // clickable again through those same calls.
        if (holder.ticket.getTicket_progressid() == 8 || holder.ticket.getTicket_progressid() == 6) {
            holder.tv_edit_type.setClickable(false);
            holder.tvJadwalEdit.setClickable(false);
            holder.btBerangkat.setEnabled(false);
            holder.btTiba.setEnabled(false);
            holder.btMulai.setEnabled(false);
            holder.btSelesai.setEnabled(false);
        }
        // Technician managers and supervisors see no edit links or action buttons on visit rows.
        if (user.getRole().equals(AppConstants.ROLE_TECH_MANAGER) || user.getRole().equals(AppConstants.ROLE_SUPERVISOR)) {
            holder.tv_edit_type.setVisibility(View.GONE);
            holder.tvJadwalEdit.setVisibility(View.GONE);
            holder.btBerangkat.setVisibility(View.GONE);
            holder.btTiba.setVisibility(View.GONE);
            holder.btMulai.setVisibility(View.GONE);
            holder.btSelesai.setVisibility(View.GONE);
        }

        // Chooses the background from the read flag that belongs to the user's role; other roles
        // keep the background the recycled view already had.
        if(user.getRole().equals(AppConstants.ROLE_TECHNICIAN)){
            if(holder.ticket.getTeknisi_read_process()!=0){
                holder.setReadBackground();
            }else{
                holder.setUnreadBackground();
            }
        }else if(user.getRole().equals(AppConstants.ROLE_TECH_MANAGER)){
            if(holder.ticket.getTekmgr_read_process()!=0){
                holder.setReadBackground();
            }else{
                holder.setUnreadBackground();
            }
        }else if(user.getRole().equals(AppConstants.ROLE_SUPERVISOR)){
            if(holder.ticket.getSuper_read_process()!=0){
                holder.setReadBackground();
            }else{
                holder.setUnreadBackground();
            }
        }


        // Only problem type 1 shows the bug icon.
        if (holder.ticket.getProblem_type() == 1) {
            holder.bug.setVisibility(View.VISIBLE);
        } else {
            holder.bug.setVisibility(View.GONE);
        }
        // Uses the same five-field attachment check as the remote row.
        if (hasAttachments(holder.ticket.getFiles()) || hasAttachments(holder.ticket.getDoc_user())
                || hasAttachments(holder.ticket.getTech_file()) || hasAttachments(holder.ticket.getDoc_tech())
                || hasAttachments(holder.ticket.getFiles_tech())) {
            holder.attachment.setVisibility(View.VISIBLE);
        } else {
            holder.attachment.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so it matches the list as it is on each call.
        return tickets.size();
    }

    public interface OnTicketClickListener {
        void onTicketClicked(TicketObject ticket);
    }

    public interface OnItemActionListener {
        /**
         * extra is an empty string for plain action buttons and the schedule EditText for
         * btJadwal.
         */
        void onAction(View view, TicketObject ticket, Object extra);
    }

    /**
     * The click handlers read this field when clicked, so a listener set after binding still
     * reaches rows already shown.
     */
    public void setActionListener(OnItemActionListener listener) {
        this.actionListener = listener;
    }


    /**
     * Inner (non-static) class, so its background methods can read the adapter's context field.
     */
    public class ViewHolderVisit extends RecyclerView.ViewHolder {
        @BindView(R.id.con_jadwal_edit)
        LinearLayout conJadwalEdit;
        @BindView(R.id.con_jadwal_view)
        LinearLayout conJadwalView;
        @BindView(R.id.cont_item)
        LinearLayout containerItem;
        @BindView(R.id.ticket_id)
        TextView ticket_id;
        @BindView(R.id.ticket_date)
        TextView ticket_date;
        @BindView(R.id.ticket_vendor_name)
        TextView ticket_vendor_name;
        @BindView(R.id.ticket_service_name)
        TextView ticket_service_name;
        @BindView(R.id.tv_tipe_pekerjaan)
        TextView type_pekerjaan;
        @BindView(R.id.circle_priority)
        View priority_circle;
        @BindView(R.id.tv_target_date)
        TextView target_date;
        @BindView(R.id.tv_mulai)
        TextView tv_start;
        @BindView(R.id.tv_berangkat)
        TextView tv_berangkat;
        @BindView(R.id.tv_tiba)
        TextView tv_tiba;
        @BindView(R.id.tv_change)
        TextView tv_edit_type;
        @BindView(R.id.lin_bottom)
        LinearLayout lin_bottom;
        @BindView(R.id.frame_container)
        FrameLayout frame_container;
        @BindView(R.id.iv_expand)
        ImageView iv_expand;
        @BindView(R.id.bt_berangkat)
        Button btBerangkat;
        @BindView(R.id.bt_jadwal)
        TextView btJadwal;
        @BindView(R.id.bt_jadwal_cancel)
        TextView btJadwalCancel;
        @BindView(R.id.bt_tiba)
        Button btTiba;
        @BindView(R.id.bt_mulai)
        Button btMulai;
        @BindView(R.id.bt_selesai)
        Button btSelesai;
        @BindView(R.id.et_jadwal)
        EditText etJadwal;
        @BindView(R.id.tv_jadwal)
        TextView tvJadwal;
        @BindView(R.id.tv_jadwal_edit)
        TextView tvJadwalEdit;
        @BindView(R.id.ticket_schedule)
        TextView tvSchedule;
        @BindView(R.id.bug)
        ImageView bug;
        @BindView(R.id.attachment)
        ImageView attachment;

        private View itemView;
        private TicketObject ticket;

        public ViewHolderVisit(View view) {
            super(view);
            // Fills the @BindView fields through the matching view-binding class; the paint-flag
            // lines below depend on those fields already being set.
            ButterKnife.bind(this, view);
            itemView=view;
            // OR-ing adds the underline and keeps the flags already present.
            tv_edit_type.setPaintFlags(tv_edit_type.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvJadwalEdit.setPaintFlags(tvJadwalEdit.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        public void setReadBackground(){
            // Uses the adapter's context, which onCreateViewHolder set before this holder was
            // built.
            containerItem.setBackground(ContextCompat.getDrawable(context, R.drawable.bt_selector));
        }

        public void setUnreadBackground(){
            containerItem.setBackground(ContextCompat.getDrawable(context, R.drawable.bt_selector_unread));
        }

        @Override
        public String toString() {
            // Adds the ticket id text to the default description, for logs.
            return super.toString() + " '" + ticket_id.getText() + "'";
        }
    }

    /**
     * Same structure as ViewHolderVisit, without the departure and arrival views and with tvEnd
     * for the end time.
     */
    public class ViewHolderRemote extends RecyclerView.ViewHolder {
        @BindView(R.id.ticket_id)
        TextView ticket_id;
        @BindView(R.id.ticket_date)
        TextView ticket_date;
        @BindView(R.id.ticket_vendor_name)
        TextView ticket_vendor_name;
        @BindView(R.id.ticket_service_name)
        TextView ticket_service_name;
        @BindView(R.id.tv_tipe_pekerjaan)
        TextView type_pekerjaan;
        @BindView(R.id.circle_priority)
        View priority_circle;
        @BindView(R.id.tv_target_date)
        TextView target_date;
        @BindView(R.id.tv_start)
        TextView tv_start;
        @BindView(R.id.tv_change)
        TextView tv_edit_type;
        @BindView(R.id.lin_bottom)
        LinearLayout lin_bottom;
        @BindView(R.id.frame_container)
        FrameLayout frame_container;
        @BindView(R.id.iv_expand)
        ImageView iv_expand;
        @BindView(R.id.bt_mulai)
        Button btMulai;
        @BindView(R.id.bt_selesai)
        Button btSelesai;
        @BindView(R.id.et_jadwal)
        EditText etJadwal;
        @BindView(R.id.tv_jadwal)
        TextView tvJadwal;
        @BindView(R.id.ticket_schedule)
        TextView tvSchedule;
        @BindView(R.id.tv_jadwal_edit)
        TextView tvJadwalEdit;
        @BindView(R.id.con_jadwal_view)
        LinearLayout conJadwalView;
        @BindView(R.id.con_jadwal_edit)
        LinearLayout conJadwalEdit;
        @BindView(R.id.cont_item)
        LinearLayout containerItem;
        @BindView(R.id.bt_jadwal)
        TextView btJadwal;
        @BindView(R.id.bt_jadwal_cancel)
        TextView btJadwalCancel;
        @BindView(R.id.tv_selesai)
        TextView tvEnd;
        @BindView(R.id.bug)
        ImageView bug;
        @BindView(R.id.attachment)
        ImageView attachment;

        private View itemView;
        private TicketObject ticket;

        public ViewHolderRemote(View view) {
            super(view);
            // Must run before the paint-flag lines, since the fields are null until binding.
            ButterKnife.bind(this, view);
            itemView=view;
            tv_edit_type.setPaintFlags(tv_edit_type.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvJadwalEdit.setPaintFlags(tvJadwalEdit.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        public void setReadBackground(){
            containerItem.setBackground(ContextCompat.getDrawable(context, R.drawable.bt_selector));
        }

        public void setUnreadBackground(){
            containerItem.setBackground(ContextCompat.getDrawable(context, R.drawable.bt_selector_unread));
        }

        @Override
        public String toString() {
            return super.toString() + " '" + ticket_id.getText() + "'";
        }
    }

    /**
     * Opens at the calendar's current date. Choosing a date sets year, month and day while keeping
     * the time, writes the text and then chains to the time picker. Cancelling leaves the calendar
     * and text unchanged.
     */
    private void showDatePicker(final Calendar calendar, final ViewHolderRemote holder) {
        datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                holder.etJadwal.setText(displayDateFormat.format(calendar.getTime()));
                showTimePicker(calendar, holder);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private void showTimePicker(final Calendar calendar, final ViewHolderRemote holder) {
        // Opens in 24-hour mode at the calendar's hour and minute; seconds stay as they were, but
        // the display format hides them.
        timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                DebugLog.info(logTag, hourOfDay +"|"+minute);
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                holder.etJadwal.setText(displayDateFormat.format(calendar.getTime()));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    /**
     * Overload for visit rows with the same date-then-time flow as the remote version.
     */
    private void showDatePicker(final Calendar calendar, final ViewHolderVisit holder) {
        datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                holder.etJadwal.setText(displayDateFormat.format(calendar.getTime()));
                showTimePicker(calendar, holder);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Same time handling as the remote overload, writing into the visit row's etJadwal.
     */
    private void showTimePicker(final Calendar calendar, final ViewHolderVisit holder) {
        timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                DebugLog.info(logTag, hourOfDay +"|"+minute);
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                holder.etJadwal.setText(displayDateFormat.format(calendar.getTime()));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    /**
     * Returns true only for text that parses as a JSON array with at least one element: "[]" gives
     * false, a one-element array gives true, and null, "null" or any other text gives false
     * through the catch.
     */
    private boolean hasAttachments(String input) {
        boolean hasAttachments = false;
        try {
            JSONArray jsonArray = new JSONArray(input);
            if (jsonArray.length() > 0) {
                hasAttachments = true;
            }
        } catch (Exception e) {
            hasAttachments = false;
        }
        return hasAttachments;
    }

    /**
     * Disables all four step buttons and then enables btnActive if it is not null, so passing null
     * leaves all of them disabled.
     */
    private void setActiveButton(ViewHolderVisit holder, Button btnActive) {
        holder.btBerangkat.setEnabled(false);
        holder.btTiba.setEnabled(false);
        holder.btMulai.setEnabled(false);
        holder.btSelesai.setEnabled(false);
        if (btnActive != null) {
            btnActive.setEnabled(true);
        }
    }
}
