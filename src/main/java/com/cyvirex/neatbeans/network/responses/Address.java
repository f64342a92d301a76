/*
 * Carries one saved address between the server's JSON and the screens. Gson fills the seven fields
 * by their serialized names, and the Parcelable half lets an Address travel in an Intent or
 * Bundle. writeToParcel and the Parcel constructor must keep the same field order, because a
 * Parcel stores values without names. CREATOR is the entry Android uses to rebuild an Address.
 */
package com.cyvirex.neatbeans.network.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One saved address of the user. lat and lng are decimal degrees as text, empty when unknown.
 */
public class Address implements Parcelable {

    /**
     * The id the server assigned; AddressStatusResponse returns it after a save.
     */
    @SerializedName("addressID")
    @Expose
    private String addressID;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lng")
    @Expose
    private String lng;

    /**
     * Gson builds instances through this no-argument constructor; the setters let an address be
     * filled field by field.
     */
    public Address() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Address(Parcel in) {
        this.addressID = in.readString();
        this.name = in.readString();
        this.address = in.readString();
        this.city = in.readString();
        this.mobile = in.readString();
        this.lat = in.readString();
        this.lng = in.readString();
    }

    public String getAddressID() {
        return addressID;
    }

    public void setAddressID(String addressID) {
        this.addressID = addressID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A field added on only one side makes each later read take its neighbour's value, so
        // that, for example, lat would land in lng.
        dest.writeString(this.addressID);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeString(this.city);
        dest.writeString(this.mobile);
        dest.writeString(this.lat);
        dest.writeString(this.lng);
    }

    /**
     * Used by Parcel when an Address is unpacked; newArray serves the typed-array case.
     */
    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
