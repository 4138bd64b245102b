/*
 * Groups a name (sName) with a list of SLAObject entries and makes both Parcelable, writing the
 * name and then the list, and reading them back in that order.
 */
package com.dalvefen.desktech.object;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SummaryVendorObject implements Parcelable {

    public static final Creator<SummaryVendorObject> CREATOR = new Creator<SummaryVendorObject>() {
        @Override
        public SummaryVendorObject createFromParcel(Parcel in) {
            return new SummaryVendorObject(in);
        }

        @Override
        public SummaryVendorObject[] newArray(int size) {
            return new SummaryVendorObject[size];
        }
    };
    String sName;
    List<SLAObject> slaObjects;

    public SummaryVendorObject() {
    }

    public SummaryVendorObject(String sName, List<SLAObject> slaObjects) {
        this.sName = sName;
        this.slaObjects = slaObjects;
    }

    protected SummaryVendorObject(Parcel in) {
        sName = in.readString();
        // createTypedArrayList rebuilds each entry with SLAObject.CREATOR into a new ArrayList, so
        // the restored list is not the instance that was written.
        slaObjects = in.createTypedArrayList(SLAObject.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<SLAObject> getSlaObjects() {
        return slaObjects;
    }

    public String getsName() {
        return sName;
    }

    public void setSlaObjects(List<SLAObject> slaObjects) {
        this.slaObjects = slaObjects;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    @Override
    public String toString() {
        // Concatenation turns a null name into the text null instead of returning null.
        return "" + sName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sName);
        dest.writeTypedList(slaObjects);
    }
}
