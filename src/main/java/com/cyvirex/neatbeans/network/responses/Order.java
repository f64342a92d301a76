/*
 * Holds one order summary as both a Gson model and a Parcelable. The server's orderID fills id,
 * and the four strings are written and read back in the same order so an Order can be passed to
 * another screen. Only the id can be changed after loading.
 */
package com.cyvirex.neatbeans.network.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of the order list; the details screen loads the rest by the id.
 */
public class Order implements Parcelable {

    /**
     * Named id here while the JSON key is orderID; the annotation keeps the mapping if the field
     * is renamed.
     */
    @SerializedName("orderID")
    @Expose
    private String id;
    @SerializedName("serviceName")
    @Expose
    private String serviceName;
    @SerializedName("orderStatus")
    @Expose
    private String orderStatus;
    @SerializedName("createdDate")
    @Expose
    private String createdDate;

    public Order() {
    }

    /**
     * Must read id, serviceName, orderStatus and createdDate in exactly the order writeToParcel
     * writes them.
     */
    protected Order(Parcel in) {
        this.id = in.readString();
        this.serviceName = in.readString();
        this.orderStatus = in.readString();
        this.createdDate = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.serviceName);
        dest.writeString(this.orderStatus);
        dest.writeString(this.createdDate);
    }

    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
