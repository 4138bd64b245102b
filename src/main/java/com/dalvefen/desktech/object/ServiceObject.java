/*
 * Holds an id, a name, a vendor and a tickets text, and writes them to a Parcel in that order,
 * which the Parcel constructor reads back in the same order.
 */
package com.dalvefen.desktech.object;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A service the technician is assigned to, with its client, as the login and profile responses
 * list it. Parcelable because it travels inside UserObject.
 */
public class ServiceObject implements Parcelable {

    int id;
    String name, vendor, tickets;

    public ServiceObject(int id, String name, String vendor) {
        // Tickets defaults to an empty string rather than null.
        this(id, name, vendor, "");
    }

    public ServiceObject(int id, String name, String vendor, String tickets) {
        this.id = id;
        this.name = name;
        this.vendor = vendor;
        this.tickets = tickets;
    }

    protected ServiceObject(Parcel in) {
        // Reads in writeToParcel's order; changing one side without the other mixes up the fields.
        this(in.readInt(), in.readString(), in.readString(), in.readString());
    }

    public static final Creator<ServiceObject> CREATOR = new Creator<ServiceObject>() {
        @Override
        public ServiceObject createFromParcel(Parcel in) {
            return new ServiceObject(in);
        }

        @Override
        public ServiceObject[] newArray(int size) {
            return new ServiceObject[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getVendor() {
        return vendor;
    }

    public String getTickets() {
        return tickets;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(vendor);
        dest.writeString(tickets);
    }
}
