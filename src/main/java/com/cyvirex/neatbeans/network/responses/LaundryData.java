/*
 * Parcelable holder for a laundry order's service, two address IDs, token, pick-up and delivery
 * times, and a list of ServiceDesc items, so it can be passed between Android components.
 * writeToParcel writes the six strings and then the list. The Parcel constructor reads them back
 * in that exact order. The two must stay aligned, because a reordered or added field would shift
 * every later value.
 */
package com.cyvirex.neatbeans.network.responses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LaundryData implements Parcelable {
    private String serviceID, addressID1, addressID2, token;
    private String pickUpDateTime, deliveryDateTime;
    /**
     * Starts empty for a new instance. After unparcelling it holds whatever createTypedArrayList
     * returns, which is null when a null list was written.
     */
    private List<ServiceDesc> serviceDesc = new ArrayList<ServiceDesc>();

    /**
     * The no-argument constructor leaves every string null and the list empty.
     */
    public LaundryData() {
    }

    protected LaundryData(Parcel in) {
        this.serviceID = in.readString();
        this.addressID1 = in.readString();
        this.addressID2 = in.readString();
        this.token = in.readString();
        this.pickUpDateTime = in.readString();
        this.deliveryDateTime = in.readString();
        // ServiceDesc.CREATOR rebuilds each element that writeTypedList wrote.
        this.serviceDesc = in.createTypedArrayList(ServiceDesc.CREATOR);
    }

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public String getAddressID1() {
        return addressID1;
    }

    public void setAddressID1(String addressID1) {
        this.addressID1 = addressID1;
    }

    public String getAddressID2() {
        return addressID2;
    }

    public void setAddressID2(String addressID2) {
        this.addressID2 = addressID2;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPickUpDateTime() {
        return pickUpDateTime;
    }

    public void setPickUpDateTime(String pickUpDateTime) {
        this.pickUpDateTime = pickUpDateTime;
    }

    public String getDeliveryDateTime() {
        return deliveryDateTime;
    }

    public void setDeliveryDateTime(String deliveryDateTime) {
        this.deliveryDateTime = deliveryDateTime;
    }

    public List<ServiceDesc> getServiceDesc() {
        return serviceDesc;
    }

    public void setServiceDesc(List<ServiceDesc> serviceDesc) {
        this.serviceDesc = serviceDesc;
    }

    /**
     * No special contents such as file descriptors are flagged.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serviceID);
        dest.writeString(this.addressID1);
        dest.writeString(this.addressID2);
        dest.writeString(this.token);
        dest.writeString(this.pickUpDateTime);
        dest.writeString(this.deliveryDateTime);
        dest.writeTypedList(this.serviceDesc);
    }

    /**
     * Used by the Android framework to rebuild instances from a Parcel and to allocate typed
     * arrays.
     */
    public static final Parcelable.Creator<LaundryData> CREATOR = new Parcelable.Creator<LaundryData>() {
        @Override
        public LaundryData createFromParcel(Parcel source) {
            return new LaundryData(source);
        }

        @Override
        public LaundryData[] newArray(int size) {
            return new LaundryData[size];
        }
    };
}
