/*
 * Holds the user's string fields, an isLive flag and the assigned services, with a getter and a
 * setter for each. The Parcel constructor and writeToParcel must list the fields in the same order
 * and with matching read and write calls, since a Parcel stores values without names.
 */
package com.dalvefen.desktech.object;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The logged-in technician, manager or supervisor, built from the login response. CommonUtils
 * saves it as Gson JSON in the preferences; fragments pass it on as a Parcelable.
 */
public class UserObject implements Parcelable {

    /**
     * Gson uses these field names as JSON keys by default, so renaming one leaves that value
     * unread in a user saved earlier.
     */
    String userid, token, role, name, email, phone, profilePicture, bdate, vendorName, vendorParentName, status, sex, job, gps;
    /**
     * Stays 0 when the user is built with the no-argument constructor and the value is never set.
     */
    int isLive;
    ArrayList<ServiceObject> serviceObjects;

    /**
     * Builds an empty user that is filled in through the setters; Gson can also create instances
     * through it.
     */
    public UserObject() {}

    /**
     * Reads in the order writeToParcel writes: the fourteen strings, then isLive, then the service
     * list.
     */
    protected UserObject(Parcel in) {
        userid = in.readString();
        token = in.readString();
        role = in.readString();
        name = in.readString();
        email = in.readString();
        phone = in.readString();
        profilePicture = in.readString();
        bdate = in.readString();
        vendorName = in.readString();
        vendorParentName = in.readString();
        status = in.readString();
        sex = in.readString();
        job = in.readString();
        gps = in.readString();
        isLive = in.readInt();
        // Returns null when a null list was written, so getServiceObjects can be null after a
        // round trip as well as before.
        serviceObjects = in.createTypedArrayList(ServiceObject.CREATOR);
    }

    public static final Creator<UserObject> CREATOR = new Creator<UserObject>() {
        @Override
        public UserObject createFromParcel(Parcel in) {
            return new UserObject(in);
        }

        @Override
        public UserObject[] newArray(int size) {
            return new UserObject[size];
        }
    };

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getBdate() {
        return bdate;
    }

    public void setBdate(String bdate) {
        this.bdate = bdate;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getVendorParentName() {
        return vendorParentName;
    }

    public void setVendorParentName(String vendorParentName) {
        this.vendorParentName = vendorParentName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public int getIsLive() {
        return isLive;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public ArrayList<ServiceObject> getServiceObjects() {
        // Returns the stored list itself, so changes the caller makes also change this user.
        return serviceObjects;
    }

    public void setServiceObjects(ArrayList<ServiceObject> serviceObjects) {
        this.serviceObjects = serviceObjects;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userid);
        dest.writeString(token);
        dest.writeString(role);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(profilePicture);
        dest.writeString(bdate);
        dest.writeString(vendorName);
        dest.writeString(vendorParentName);
        dest.writeString(status);
        dest.writeString(sex);
        dest.writeString(job);
        dest.writeString(gps);
        dest.writeInt(isLive);
        // Each service is written through its own writeToParcel, and ServiceObject.CREATOR reads
        // it back on the other side.
        dest.writeTypedList(serviceObjects);
    }
}
