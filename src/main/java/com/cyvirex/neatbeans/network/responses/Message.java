package com.cyvirex.neatbeans.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One chat line. userType is "user" or "admin" for a message, or "date" for a day separator that
 * only the screen adds. dateTime reads like "2024-05-01 14:30:00".
 */
public class Message {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("dateTime")
    @Expose
    private String dateTime;
    @SerializedName("userType")
    @Expose
    private String userType;
    @SerializedName("serviceID")
    @Expose
    private String serviceID;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getServiceID() {
        return serviceID;
    }
}
