/*
 * Holds one item record as Gson maps it from JSON: its name, its category and three service
 * fields, each read and set through plain getters and setters.
 */
package com.cyvirex.neatbeans.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class WashItem {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("itemName")
    @Expose
    private String itemName;
    @SerializedName("category")
    @Expose
    private String category;
    /**
     * The three service fields stay strings exactly as the JSON gives them, and nothing in this
     * class parses them into numbers.
     */
    @SerializedName("dryCleaning")
    @Expose
    private String dryCleaning;
    @SerializedName("pressing")
    @Expose
    private String pressing;
    @SerializedName("washAndIron")
    @Expose
    private String washAndIron;

    /**
     * Gson can build the object through this no-argument constructor, so any key missing from the
     * JSON leaves its field null.
     */
    public WashItem() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDryCleaning() {
        return dryCleaning;
    }

    public void setDryCleaning(String dryCleaning) {
        this.dryCleaning = dryCleaning;
    }

    public String getPressing() {
        return pressing;
    }

    public void setPressing(String pressing) {
        this.pressing = pressing;
    }

    public String getWashAndIron() {
        return washAndIron;
    }

    public void setWashAndIron(String washAndIron) {
        this.washAndIron = washAndIron;
    }

    @Override
    public String toString() {
        // Reflection lists every field with its value, so a new field appears in this output
        // without any change here.
        return ToStringBuilder.reflectionToString(this);
    }

}
