/*
 * Describes one order line that the app fills through setters and that maps to JSON under
 * childServiceID, itemID and quantity. Its three strings are parceled in a fixed order, and the
 * Serializable form lets a list of them ride in an intent extra.
 */
package com.cyvirex.neatbeans.network.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One line of a laundry order: how many of an item under one laundry sub-service. Serializable for
 * the intent extra that carries the list, Parcelable inside LaundryData.
 */
public class ServiceDesc implements Parcelable, Serializable {

    /**
     * Fixes the serialized form's version, so a change to the class's members does not by itself
     * break reading a copy written earlier.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("childServiceID")
    @Expose
    private String childServiceID;
    @SerializedName("itemID")
    @Expose
    private String itemID;
    /**
     * The count travels as text, such as "3"; nothing here checks that it is numeric.
     */
    @SerializedName("quantity")
    @Expose
    private String quantity;

    public ServiceDesc() {
    }

    /**
     * Reads the three strings in the order writeToParcel writes them.
     */
    protected ServiceDesc(Parcel in) {
        this.childServiceID = in.readString();
        this.itemID = in.readString();
        this.quantity = in.readString();
    }

    public void setChildServiceID(String childServiceID) {
        this.childServiceID = childServiceID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.childServiceID);
        dest.writeString(this.itemID);
        dest.writeString(this.quantity);
    }

    public static final Parcelable.Creator<ServiceDesc> CREATOR = new Parcelable.Creator<ServiceDesc>() {
        @Override
        public ServiceDesc createFromParcel(Parcel source) {
            return new ServiceDesc(source);
        }

        @Override
        public ServiceDesc[] newArray(int size) {
            return new ServiceDesc[size];
        }
    };
}
