/*
 * Holds one ticket as a flat set of fields and passes it between Android components as a
 * Parcelable. Technician details appear twice: as plain strings and as a nested TeknisiObject.
 * writeToParcel writes every declared field in one fixed sequence, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same sequence, so the pair defines the wire
 * format and changes to one need the same change in the other. That sequence follows neither
 * declaration nor getter order, with ints and the nested object placed among the strings. The
 * getters and setters only read and assign fields.
 */
package com.dalvefen.desktech.object;

import android.os.Parcel;
import android.os.Parcelable;

public class TicketObject implements Parcelable {

    /**
     * Each of these Strings is null on an object from the no-argument constructor until set, and a
     * null survives a parcel round trip because writeString and readString keep it. Dates, times,
     * durations and file fields are held as raw text; nothing in this class parses or checks them.
     */
    String ticketid, priority, created_date, target_end_date, durasi, description,
            vendor_name, service_name, problem_name, tech_name, work_type, notes,
            cause, solution, target_info, overdue_info, timeline, tech_phone,
            tech_id, tech_email, birthdate, gender, tech_file, progress, files , files_tech, tech_status,
            tech_available, by_user_id, by_user_name, by_user_email,
            by_user_phone, by_user_status, visit_schedule, visit_go_time, visit_arrived_time,
            start_repair, end_repair, ticket_progress, client_name, client_id, service_id, ticketDuration, remote_schedule, gps,
    pending_item, workaround, doc_user, doc_tech, start_repair_1, ref_ticket;
    /**
     * These three are numeric and start at 0, unlike the String ticket_progress that sits beside
     * ticket_progressid in the stream.
     */
    int status, problem_limit_hours, ticket_progressid;
    /**
     * Kept as an int next to the String overdue_info; the two are separate fields and nothing here
     * keeps them in step.
     */
    int overdue;
    /**
     * These counters start at 0 and problem_type at 1 only on objects built with the no-argument
     * constructor; the Parcel constructor overwrites all nine with the values that were written.
     */
    int user_read = 0,
             usermgr_read = 0,
             teknisi_read = 0,
             tekmgr_read = 0,
             super_read = 0,
             teknisi_read_process = 0,
             tekmgr_read_process = 0,
             super_read_process = 0,
            problem_type = 1;
    /**
     * The tech_id, tech_name, tech_email and other technician Strings above are stored apart from
     * this nested object, so setting one leaves the other unchanged.
     */
    TeknisiObject teknisiObject;

    /**
     * Leaves every reference field null, status and the other plain ints at 0, and problem_type at
     * 1.
     */
    public TicketObject(){
    }

    /**
     * Reads positionally: every line must match the write at the same position in writeToParcel,
     * with the same kind of call, or each later field receives a shifted value.
     */
    protected TicketObject(Parcel in) {
        ticketid = in.readString();
        priority = in.readString();
        // status is written as an int right after priority, so it is read here among the Strings
        // rather than with the other ints.
        status = in.readInt();
        created_date = in.readString();
        vendor_name = in.readString();
        service_name = in.readString();
        problem_name = in.readString();
        tech_name = in.readString();
        description = in.readString();
        work_type = in.readString();
        cause = in.readString();
        solution = in.readString();
        notes = in.readString();
        target_end_date = in.readString();
        // Matches the writeInt placed straight after target_end_date.
        problem_limit_hours = in.readInt();
        durasi = in.readString();
        target_info = in.readString();
        overdue_info = in.readString();
        // overdue travels immediately after overdue_info, mirroring the write order.
        overdue = in.readInt();
        timeline = in.readString();
        tech_id = in.readString();
        tech_email = in.readString();
        tech_phone = in.readString();
        tech_status = in.readString();
        birthdate = in.readString();
        gender = in.readString();
        tech_file = in.readString();
        progress = in.readString();
        files = in.readString();
        files_tech = in.readString();
        tech_available = in.readString();
        by_user_id = in.readString();
        by_user_name = in.readString();
        by_user_email = in.readString();
        by_user_phone = in.readString();
        by_user_status = in.readString();
        visit_schedule = in.readString();
        visit_go_time = in.readString();
        visit_arrived_time = in.readString();
        start_repair = in.readString();
        end_repair = in.readString();
        // start_repair_1 is declared last among the Strings but travels right after end_repair,
        // just before the nested technician.
        start_repair_1 = in.readString();
        // May yield null, since writeParcelable writes a null marker for a null object; the
        // TeknisiObject class loader is passed so the nested class can be found and rebuilt
        // through its own CREATOR.
        teknisiObject = in.readParcelable(TeknisiObject.class.getClassLoader());
        // The int ticket_progressid precedes the String ticket_progress in the stream, the reverse
        // of how they might be expected to pair.
        ticket_progressid = in.readInt();
        ticket_progress = in.readString();
        remote_schedule = in.readString();
        // The eight counters come back in the order they are written: user_read, usermgr_read,
        // teknisi_read, tekmgr_read, super_read, then the three _process values.
        user_read = in.readInt();
        usermgr_read = in.readInt();
        teknisi_read = in.readInt();
        tekmgr_read = in.readInt();
        super_read = in.readInt();
        teknisi_read_process = in.readInt();
        tekmgr_read_process = in.readInt();
        super_read_process = in.readInt();
        // From here the Strings resume with client_name, followed by ticketDuration and gps.
        client_name = in.readString();
        ticketDuration = in.readString();
        gps = in.readString();
        client_id = in.readString();
        service_id = in.readString();
        pending_item = in.readString();
        workaround = in.readString();
        doc_user = in.readString();
        doc_tech = in.readString();
        // problem_type is restored from the stream, so its default of 1 never applies to a ticket
        // rebuilt from a parcel.
        problem_type = in.readInt();
        // ref_ticket is the last value in the stream; a new value added here needs its matching
        // write after ref_ticket in writeToParcel.
        ref_ticket = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when rebuilding a TicketObject or an array of
     * them, so it has to stay public, static and final.
     */
    public static final Creator<TicketObject> CREATOR = new Creator<TicketObject>() {
        @Override
        public TicketObject createFromParcel(Parcel in) {
            return new TicketObject(in);
        }

        @Override
        public TicketObject[] newArray(int size) {
            return new TicketObject[size];
        }
    };

    /**
     * A String id, null until set or read from a parcel.
     */
    public String getTicketid() {
        return ticketid;
    }

    public void setTicketid(String ticketid) {
        this.ticketid = ticketid;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    /**
     * Returns 1 unless it was set or read from a parcel with another value.
     */
    public int getProblem_type() {
        return problem_type;
    }

    public void setProblem_type(int problem_type) {
        this.problem_type = problem_type;
    }

    /**
     * Plain int; 0 on an object built without a parcel and never set.
     */
    public int getProblem_limit_hours() {
        return problem_limit_hours;
    }

    public void setProblem_limit_hours(int problem_limit_hours) {
        this.problem_limit_hours = problem_limit_hours;
    }

    public String getTimeline() {
        return timeline;
    }

    public void setTimeline(String timeline) {
        this.timeline = timeline;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getTarget_end_date() {
        return target_end_date;
    }

    public void setTarget_end_date(String target_end_date) {
        this.target_end_date = target_end_date;
    }

    public String getDurasi() {
        return durasi;
    }

    public void setDurasi(String durasi) {
        this.durasi = durasi;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVendor_name() {
        return vendor_name;
    }

    public void setVendor_name(String vendor_name) {
        this.vendor_name = vendor_name;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getProblem_name() {
        return problem_name;
    }

    public void setProblem_name(String problem_name) {
        this.problem_name = problem_name;
    }

    public String getTech_name() {
        return tech_name;
    }

    public void setTech_name(String tech_name) {
        this.tech_name = tech_name;
    }

    public String getWork_type() {
        return work_type;
    }

    public void setWork_type(String work_type) {
        this.work_type = work_type;
    }

    public String getTech_id() {
        return tech_id;
    }

    public void setTech_id(String tech_id) {
        this.tech_id = tech_id;
    }

    public String getTech_email() {
        return tech_email;
    }

    public void setTech_email(String tech_email) {
        this.tech_email = tech_email;
    }

    public String getTech_phone() {
        return tech_phone;
    }

    public void setTech_phone(String tech_phone) {
        this.tech_phone = tech_phone;
    }

    public String getTech_status() {
        return tech_status;
    }

    public void setTech_status(String tech_status) {
        this.tech_status = tech_status;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getFiles() {
        return files;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    public String getTech_available() {
        return tech_available;
    }

    public void setTech_available(String tech_available) {
        this.tech_available = tech_available;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public String getBy_user_id() {
        return by_user_id;
    }

    public void setBy_user_id(String by_user_id) {
        this.by_user_id = by_user_id;
    }

    public String getBy_user_name() {
        return by_user_name;
    }

    public void setBy_user_name(String by_user_name) {
        this.by_user_name = by_user_name;
    }

    public String getBy_user_email() {
        return by_user_email;
    }

    public void setBy_user_email(String by_user_email) {
        this.by_user_email = by_user_email;
    }

    public String getBy_user_phone() {
        return by_user_phone;
    }

    public void setBy_user_phone(String by_user_phone) {
        this.by_user_phone = by_user_phone;
    }


    /**
     * status is an int, while priority and progress are Strings; this class applies no range to
     * it.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTarget_info() {
        return target_info;
    }

    public void setTarget_info(String target_info) {
        this.target_info = target_info;
    }

    /**
     * Numeric and independent of getOverdue_info; changing one does not touch the other.
     */
    public int getOverdue() {
        return overdue;
    }

    public void setOverdue(int overdue) {
        this.overdue = overdue;
    }

    public String getOverdue_info() {
        return overdue_info;
    }

    public void setOverdue_info(String overdue_info) {
        this.overdue_info = overdue_info;
    }

    public String getFiles_tech() {
        return files_tech;
    }

    public void setFiles_tech(String files_tech) {
        this.files_tech = files_tech;
    }

    public String getVisit_schedule() {
        return visit_schedule;
    }

    public void setVisit_schedule(String visit_schedule) {
        this.visit_schedule = visit_schedule;
    }

    public String getVisit_go_time() {
        return visit_go_time;
    }

    public void setVisit_go_time(String visit_go_time) {
        this.visit_go_time = visit_go_time;
    }

    public String getVisit_arrived_time() {
        return visit_arrived_time;
    }

    public void setVisit_arrived_time(String visit_arrived_time) {
        this.visit_arrived_time = visit_arrived_time;
    }


    public String getStart_repair() {
        return start_repair;
    }

    public void setStart_repair(String start_repair) {
        this.start_repair = start_repair;
    }

    public String getEnd_repair() {
        return end_repair;
    }

    public void setEnd_repair(String end_repair) {
        this.end_repair = end_repair;
    }

    /**
     * Returns null when no technician was set, including after a round trip of an object whose
     * nested technician was null.
     */
    public TeknisiObject getTeknisiObject() {
        return teknisiObject;
    }

    /**
     * Replaces only the nested object; the separate technician Strings on this ticket keep their
     * values.
     */
    public void setTeknisiObject(TeknisiObject teknisiObject) {
        this.teknisiObject = teknisiObject;
    }

    /**
     * Numeric companion to the String ticket_progress; the two are set and stored separately.
     */
    public int getTicket_progressid() {
        return ticket_progressid;
    }

    public void setTicket_progressid(int ticket_progressid) {
        this.ticket_progressid = ticket_progressid;
    }

    public String getTicket_progress() {
        return ticket_progress;
    }

    public void setTicket_progress(String ticket_progress) {
        this.ticket_progress = ticket_progress;
    }

    public String getRemote_schedule() {
        return remote_schedule;
    }

    public void setRemote_schedule(String remote_schedule) {
        this.remote_schedule = remote_schedule;
    }

    /**
     * Returns 0 until set or restored from a parcel; the other seven counters behave the same way.
     */
    public int getUser_read() {
        return user_read;
    }

    public void setUser_read(int user_read) {
        this.user_read = user_read;
    }

    public int getUsermgr_read() {
        return usermgr_read;
    }

    public void setUsermgr_read(int usermgr_read) {
        this.usermgr_read = usermgr_read;
    }

    public int getTeknisi_read() {
        return teknisi_read;
    }

    public void setTeknisi_read(int teknisi_read) {
        this.teknisi_read = teknisi_read;
    }

    public int getTekmgr_read() {
        return tekmgr_read;
    }

    public void setTekmgr_read(int tekmgr_read) {
        this.tekmgr_read = tekmgr_read;
    }

    public int getSuper_read() {
        return super_read;
    }

    public void setSuper_read(int super_read) {
        this.super_read = super_read;
    }

    public int getTeknisi_read_process() {
        return teknisi_read_process;
    }

    public void setTeknisi_read_process(int teknisi_read_process) {
        this.teknisi_read_process = teknisi_read_process;
    }

    public int getTekmgr_read_process() {
        return tekmgr_read_process;
    }

    public void setTekmgr_read_process(int tekmgr_read_process) {
        this.tekmgr_read_process = tekmgr_read_process;
    }

    public int getSuper_read_process() {
        return super_read_process;
    }

    public void setSuper_read_process(int super_read_process) {
        this.super_read_process = super_read_process;
    }

    /**
     * A separate String from durasi; neither is computed from the stored dates here.
     */
    public String getTicketDuration() {
        return ticketDuration;
    }

    public void setTicketDuration(String ticketDuration) {
        this.ticketDuration = ticketDuration;
    }

    public String getBy_user_status() {
        return by_user_status;
    }

    public void setBy_user_status(String by_user_status) {
        this.by_user_status = by_user_status;
    }

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getTech_file() {
        return tech_file;
    }

    public void setTech_file(String tech_file) {
        this.tech_file = tech_file;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public String getPending_item() {
        return pending_item;
    }

    public void setPending_item(String pending_item) {
        this.pending_item = pending_item;
    }

    public String getWorkaround() {
        return workaround;
    }

    public void setWorkaround(String workaround) {
        this.workaround = workaround;
    }

    public String getDoc_user() {
        return doc_user;
    }

    public void setDoc_user(String doc_user) {
        this.doc_user = doc_user;
    }

    public String getDoc_tech() {
        return doc_tech;
    }

    public void setDoc_tech(String doc_tech) {
        this.doc_tech = doc_tech;
    }

    /**
     * Kept apart from start_repair; both are plain Strings and neither is derived from the other.
     */
    public String getStart_repair_1() {
        return start_repair_1;
    }

    public void setStart_repair_1(String start_repair_1) {
        this.start_repair_1 = start_repair_1;
    }

    /**
     * Null until set or read from a parcel; it is the last value in the stream.
     */
    public String getRef_ticket() {
        return ref_ticket;
    }

    public void setRef_ticket(String ref_ticket) {
        this.ref_ticket = ref_ticket;
    }

    /**
     * Returns 0 since nothing written here, including the nested technician, holds a file
     * descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is used only for the nested writeParcelable; every other value is written directly,
     * one call per field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ticketid);
        dest.writeString(priority);
        dest.writeInt(status);
        dest.writeString(created_date);
        dest.writeString(vendor_name);
        dest.writeString(service_name);
        dest.writeString(problem_name);
        dest.writeString(tech_name);
        dest.writeString(description);
        dest.writeString(work_type);
        dest.writeString(cause);
        dest.writeString(solution);
        dest.writeString(notes);
        dest.writeString(target_end_date);
        dest.writeInt(problem_limit_hours);
        dest.writeString(durasi);
        dest.writeString(target_info);
        dest.writeString(overdue_info);
        dest.writeInt(overdue);
        dest.writeString(timeline);
        dest.writeString(tech_id);
        dest.writeString(tech_email);
        dest.writeString(tech_phone);
        dest.writeString(tech_status);
        dest.writeString(birthdate);
        dest.writeString(gender);
        dest.writeString(tech_file);
        dest.writeString(progress);
        dest.writeString(files);
        dest.writeString(files_tech);
        dest.writeString(tech_available);
        dest.writeString(by_user_id);
        dest.writeString(by_user_name);
        dest.writeString(by_user_email);
        dest.writeString(by_user_phone);
        dest.writeString(by_user_status);
        dest.writeString(visit_schedule);
        dest.writeString(visit_go_time);
        dest.writeString(visit_arrived_time);
        dest.writeString(start_repair);
        dest.writeString(end_repair);
        dest.writeString(start_repair_1);
        // Writes the nested object's class name and then its own fields in place, or a null marker
        // when teknisiObject is null; the Parcel constructor reads it with readParcelable at the
        // same position.
        dest.writeParcelable(teknisiObject, flags);
        dest.writeInt(ticket_progressid);
        dest.writeString(ticket_progress);
        dest.writeString(remote_schedule);
        // The eight counters are written one after another in this order, mirrored exactly by the
        // reads in the Parcel constructor.
        dest.writeInt(user_read);
        dest.writeInt(usermgr_read);
        dest.writeInt(teknisi_read);
        dest.writeInt(tekmgr_read);
        dest.writeInt(super_read);
        dest.writeInt(teknisi_read_process);
        dest.writeInt(tekmgr_read_process);
        dest.writeInt(super_read_process);
        dest.writeString(client_name);
        dest.writeString(ticketDuration);
        dest.writeString(gps);
        dest.writeString(client_id);
        dest.writeString(service_id);
        dest.writeString(pending_item);
        dest.writeString(workaround);
        dest.writeString(doc_user);
        dest.writeString(doc_tech);
        // Written whatever value it holds, including its default of 1, just before ref_ticket.
        dest.writeInt(problem_type);
        // Last value written; it pairs with the final read in the Parcel constructor.
        dest.writeString(ref_ticket);
    }


}
