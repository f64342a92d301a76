/*
 * Holds one catalog service for Gson and for passing between screens. The two strings and the two
 * typed lists go into a Parcel in one order and come back in the same order. Each list entry
 * parcels itself through its own class, ChildService or Item, so a whole service with its items
 * travels as one object.
 */
package com.cyvirex.neatbeans.network.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A top-level service of the catalog with its sub-services; laundry also lists its items, each
 * priced per laundry sub-service.
 */
public class Service implements Parcelable {

    @SerializedName("serviceID")
    @Expose
    private String serviceID;
    @SerializedName("serviceName")
    @Expose
    private String serviceName;
    /**
     * Both lists start empty, so a service sent without childService or items keys still yields
     * empty lists.
     */
    @SerializedName("childService")
    @Expose
    private List<ChildService> childService = new ArrayList<>();
    @SerializedName("items")
    @Expose
    private List<Item> items = new ArrayList<>();

    public Service() {
    }

    protected Service(Parcel in) {
        this.serviceID = in.readString();
        this.serviceName = in.readString();
        // createTypedArrayList builds each entry with the given CREATOR, so the lists must be read
        // in the order written: child services first, then items.
        this.childService = in.createTypedArrayList(ChildService.CREATOR);
        this.items = in.createTypedArrayList(Item.CREATOR);
    }

    public String getServiceID() {
        return serviceID;
    }

    public String getServiceName() {
        return serviceName;
    }

    public List<ChildService> getChildService() {
        return childService;
    }

    public List<Item> getItems() {
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serviceID);
        dest.writeString(this.serviceName);
        dest.writeTypedList(this.childService);
        dest.writeTypedList(this.items);
    }

    public static final Parcelable.Creator<Service> CREATOR = new Parcelable.Creator<Service>() {
        @Override
        public Service createFromParcel(Parcel source) {
            return new Service(source);
        }

        @Override
        public Service[] newArray(int size) {
            return new Service[size];
        }
    };
}
