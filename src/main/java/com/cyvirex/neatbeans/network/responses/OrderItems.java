/*
 * Carries the child services that Gson parses from a JSON response, and lets them be passed
 * between Android components as a Parcel. The parcel constructor reads back exactly the one typed
 * list that writeToParcel writes.
 */
package com.cyvirex.neatbeans.network.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class OrderItems implements Parcelable
{

    @SerializedName("childServices")
    @Expose
    private List<ChildService> childServices = new ArrayList<>();
    public final static Parcelable.Creator<OrderItems> CREATOR = new Creator<OrderItems>() {


        @SuppressWarnings({
                "unchecked"
        })
        public OrderItems createFromParcel(Parcel in) {
            return new OrderItems(in);
        }

        public OrderItems[] newArray(int size) {
            return (new OrderItems[size]);
        }

    };

    protected OrderItems(Parcel in) {
        // Must mirror writeToParcel, which writes only this list. Any new field has to be written
        // and read in the same order in both places.
        this.childServices = in.createTypedArrayList(ChildService.CREATOR);
    }

    public OrderItems() {
    }

    public List<ChildService> getChildServices() {
        return childServices;
    }

    public void setChildServices(List<ChildService> childServices) {
        this.childServices = childServices;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(childServices);

    }
}
