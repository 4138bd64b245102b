/*
 * Carries one record of the fields below and moves it between Android components as a Parcelable.
 * writeToParcel flattens the fields in a fixed sequence, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same sequence, so the two methods together form the
 * wire format. That sequence differs from the declaration order: birthdate, gender and tech_file
 * come before the vendor names, and isLive sits between layananstr and gps.
 */
package com.dalvefen.desktech.object;

import android.os.Parcel;
import android.os.Parcelable;

public class TeknisiObject implements Parcelable {

    String tech_id;
    String tech_name;
    String tech_email;
    String tech_phone;
    String tech_status;
    String vendor_name;
    String vendor_parent_name;
    String birthdate;
    String gender;
    String tech_file;
    /**
     * Stored as an int, not a boolean, and 0 on an object made with the no-argument constructor.
     */
    int isLive;
    String layananstr;
    String gps;
    String job;

    /**
     * Leaves every String null and isLive at 0; the setters fill the fields one by one.
     */
    public TeknisiObject(){}

    /**
     * Parcel reads are positional, so each read here must mirror the write at the same position in
     * writeToParcel; moving, adding or dropping a line on only one side shifts every later value
     * into the wrong field.
     */
    protected TeknisiObject(Parcel in) {
        tech_id = in.readString();
        tech_name = in.readString();
        tech_email = in.readString();
        tech_phone = in.readString();
        tech_status = in.readString();
        birthdate = in.readString();
        gender = in.readString();
        tech_file = in.readString();
        vendor_name = in.readString();
        vendor_parent_name = in.readString();
        layananstr = in.readString();
        // Pairs with the writeInt of isLive; turning either side into a string call would push gps
        // and job out of step.
        isLive = in.readInt();
        gps = in.readString();
        job = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR when unparceling, so it has to stay
     * public, static and final under that name.
     */
    public static final Creator<TeknisiObject> CREATOR = new Creator<TeknisiObject>() {
        @Override
        public TeknisiObject createFromParcel(Parcel in) {
            return new TeknisiObject(in);
        }

        @Override
        public TeknisiObject[] newArray(int size) {
            return new TeknisiObject[size];
        }
    };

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

    public String getVendor_name() {
        return vendor_name;
    }

    public void setVendor_name(String vendor_name) {
        this.vendor_name = vendor_name;
    }

    public String getVendor_parent_name() {
        return vendor_parent_name;
    }

    public void setVendor_parent_name(String vendor_parent_name) {
        this.vendor_parent_name = vendor_parent_name;
    }

    public String getTech_id() {
        return tech_id;
    }

    public void setTech_id(String tech_id) {
        this.tech_id = tech_id;
    }

    public String getTech_name() {
        return tech_name;
    }

    public void setTech_name(String tech_name) {
        this.tech_name = tech_name;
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

    public int getIsLive() {
        return isLive;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public String getLayananstr() {
        return layananstr;
    }

    public void setLayananstr(String layananstr) {
        this.layananstr = layananstr;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tech_id);
        dest.writeString(tech_name);
        dest.writeString(tech_email);
        dest.writeString(tech_phone);
        dest.writeString(tech_status);
        dest.writeString(birthdate);
        dest.writeString(gender);
        dest.writeString(tech_file);
        dest.writeString(vendor_name);
        dest.writeString(vendor_parent_name);
        dest.writeString(layananstr);
        dest.writeInt(isLive);
        dest.writeString(gps);
        dest.writeString(job);
    }
}
