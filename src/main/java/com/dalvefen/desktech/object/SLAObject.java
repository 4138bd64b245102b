/*
 * Carries SLA figures for one named entry. These are the counts of new, in-progress, closed,
 * overdue, canceled and total items, a yearly SLA percentage with yearly and remaining hours, an
 * SLA note and type, and the contract id, name, start, end, status and note. It implements
 * Parcelable by writing every field in writeToParcel and reading each back in the Parcel
 * constructor in the same sequence. CREATOR uses that constructor to rebuild instances, and
 * SummaryVendorObject uses it to restore its list of them.
 */
package com.dalvefen.desktech.object;

import android.os.Parcel;
import android.os.Parcelable;

public class SLAObject implements Parcelable {

    /**
     * Used by Parcel to rebuild single objects and arrays; SummaryVendorObject passes it to
     * createTypedArrayList.
     */
    public static final Creator<SLAObject> CREATOR = new Creator<SLAObject>() {
        @Override
        public SLAObject createFromParcel(Parcel in) {
            return new SLAObject(in);
        }

        @Override
        public SLAObject[] newArray(int size) {
            return new SLAObject[size];
        }
    };
    String sName;
    int iNew;
    int iInProgress;
    int iClose;
    int iOverdue;
    int iTotal;
    int iCanceled;

    /**
     * Yearly SLA percentage kept as a float, unlike the int hour values beside it.
     */
    float slaPercentYear;
    int slaHourYear;
    int slaHourRemain;

    String contract_id;
    String contract_name;
    String contract_start;
    String contract_end;
    String contract_status;
    String contract_sla_note;

    String slaNote;
    String slaType;

    public SLAObject() {
    }

    public SLAObject(String sName) {
        this.sName = sName;
    }

    /**
     * Reads in the same order that writeToParcel writes, which is not field declaration order:
     * iCanceled comes after slaType. Adding a field means adding its read and its write at the
     * same position on both sides, or every later value shifts into the wrong field.
     */
    protected SLAObject(Parcel in) {
        sName = in.readString();
        iNew = in.readInt();
        iInProgress = in.readInt();
        iClose = in.readInt();
        iOverdue = in.readInt();
        iTotal = in.readInt();
        slaPercentYear = in.readFloat();
        slaHourYear = in.readInt();
        slaHourRemain = in.readInt();
        slaNote = in.readString();
        slaType = in.readString();
        iCanceled = in.readInt();
        contract_id = in.readString();
        contract_name = in.readString();
        contract_start = in.readString();
        contract_end = in.readString();
        contract_status = in.readString();
        contract_sla_note = in.readString();
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getContract_end() {
        return contract_end;
    }

    public String getContract_id() {
        return contract_id;
    }

    public String getContract_name() {
        return contract_name;
    }

    public String getContract_sla_note() {
        return contract_sla_note;
    }

    public String getContract_start() {
        return contract_start;
    }

    public String getContract_status() {
        return contract_status;
    }

    public int getSlaHourRemain() {
        return slaHourRemain;
    }

    public int getSlaHourYear() {
        return slaHourYear;
    }

    public String getSlaNote() {
        return slaNote;
    }

    public float getSlaPercentYear() {
        return slaPercentYear;
    }

    public String getSlaType() {
        return slaType;
    }

    public int getiCanceled() {
        return iCanceled;
    }

    public int getiClose() {
        return iClose;
    }

    public int getiInProgress() {
        return iInProgress;
    }

    public int getiNew() {
        return iNew;
    }

    public int getiOverdue() {
        return iOverdue;
    }

    public int getiTotal() {
        return iTotal;
    }

    public String getsName() {
        return sName;
    }

    public void setContract_end(String contract_end) {
        this.contract_end = contract_end;
    }

    public void setContract_id(String contract_id) {
        this.contract_id = contract_id;
    }

    public void setContract_name(String contract_name) {
        this.contract_name = contract_name;
    }

    public void setContract_sla_note(String contract_sla_note) {
        this.contract_sla_note = contract_sla_note;
    }

    public void setContract_start(String contract_start) {
        this.contract_start = contract_start;
    }

    public void setContract_status(String contract_status) {
        this.contract_status = contract_status;
    }

    public void setSlaHourRemain(int slaHourRemain) {
        this.slaHourRemain = slaHourRemain;
    }

    public void setSlaHourYear(int slaHourYear) {
        this.slaHourYear = slaHourYear;
    }

    public void setSlaNote(String slaNote) {
        this.slaNote = slaNote;
    }

    public void setSlaPercentYear(float slaPercentYear) {
        this.slaPercentYear = slaPercentYear;
    }

    public void setSlaType(String slaType) {
        this.slaType = slaType;
    }

    public void setiCanceled(int iCanceled) {
        this.iCanceled = iCanceled;
    }

    public void setiClose(int iClose) {
        this.iClose = iClose;
    }

    public void setiInProgress(int iInProgress) {
        this.iInProgress = iInProgress;
    }

    public void setiNew(int iNew) {
        this.iNew = iNew;
    }

    public void setiOverdue(int iOverdue) {
        this.iOverdue = iOverdue;
    }

    public void setiTotal(int iTotal) {
        this.iTotal = iTotal;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    /**
     * Returns sName itself, so it is null when no name was set.
     */
    @Override
    public String toString() {
        return getsName();
    }

    /**
     * Order here must match the Parcel constructor; Parcel.writeString accepts null, and
     * readString returns it as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sName);
        dest.writeInt(iNew);
        dest.writeInt(iInProgress);
        dest.writeInt(iClose);
        dest.writeInt(iOverdue);
        dest.writeInt(iTotal);
        dest.writeFloat(slaPercentYear);
        dest.writeInt(slaHourYear);
        dest.writeInt(slaHourRemain);
        dest.writeString(slaNote);
        dest.writeString(slaType);
        dest.writeInt(iCanceled);
        dest.writeString(contract_id);
        dest.writeString(contract_name);
        dest.writeString(contract_start);
        dest.writeString(contract_end);
        dest.writeString(contract_status);
        dest.writeString(contract_sla_note);
    }
}
