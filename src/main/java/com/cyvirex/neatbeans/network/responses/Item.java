package com.cyvirex.neatbeans.network.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A laundry item as the screens use it: WashItem's name, category and prices, plus the
 * wash-and-fold price, an image and the count the user picked. A count also comes from the server
 * for the items of an order.
 */
public class Item extends WashItem implements Parcelable, Cloneable {

    @SerializedName("washAndFold")
    @Expose
    private String washAndFold;
    @SerializedName("itemImage")
    @Expose
    private String itemImage;
    @SerializedName("itemCount")
    @Expose
    private int itemCount;

    public Item() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them, WashItem's first.
     */
    protected Item(Parcel in) {
        setId(in.readString());
        setItemName(in.readString());
        setCategory(in.readString());
        setDryCleaning(in.readString());
        setPressing(in.readString());
        setWashAndIron(in.readString());
        this.washAndFold = in.readString();
        this.itemImage = in.readString();
        this.itemCount = in.readInt();
    }

    public String getWashAndFold() {
        return washAndFold;
    }

    public String getItemImage() {
        return itemImage;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * A field-by-field copy; all fields are text or numbers, so the copy shares nothing that
     * changes.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getId());
        dest.writeString(getItemName());
        dest.writeString(getCategory());
        dest.writeString(getDryCleaning());
        dest.writeString(getPressing());
        dest.writeString(getWashAndIron());
        dest.writeString(this.washAndFold);
        dest.writeString(this.itemImage);
        dest.writeInt(this.itemCount);
    }

    public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
