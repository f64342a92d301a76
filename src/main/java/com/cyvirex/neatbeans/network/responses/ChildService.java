package com.cyvirex.neatbeans.network.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A sub-service such as "Wash & Iron" or "Plumbing". In the catalog, prices is the rate text of a
 * bookable service; in an order, a laundry sub-service holds the ordered items with their counts
 * and prices is their subtotal.
 */
public class ChildService implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("itemName")
    @Expose
    private String itemName;
    @SerializedName("prices")
    @Expose
    private String prices;
    @SerializedName("items")
    @Expose
    private List<Item> items = new ArrayList<>();

    public ChildService() {
    }

    protected ChildService(Parcel in) {
        this.id = in.readString();
        this.itemName = in.readString();
        this.prices = in.readString();
        this.items = in.createTypedArrayList(Item.CREATOR);
    }

    public String getId() {
        return id;
    }

    public String getItemName() {
        return itemName;
    }

    public String getPrices() {
        return prices;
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
        dest.writeString(this.id);
        dest.writeString(this.itemName);
        dest.writeString(this.prices);
        dest.writeTypedList(this.items);
    }

    public static final Parcelable.Creator<ChildService> CREATOR = new Parcelable.Creator<ChildService>() {
        @Override
        public ChildService createFromParcel(Parcel source) {
            return new ChildService(source);
        }

        @Override
        public ChildService[] newArray(int size) {
            return new ChildService[size];
        }
    };
}
