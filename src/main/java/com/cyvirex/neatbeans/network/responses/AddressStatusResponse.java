package com.cyvirex.neatbeans.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to saving or deleting an address; a save returns the address's id.
 */
public class AddressStatusResponse extends AbstractApiResponse {

    @SerializedName("addressID")
    @Expose
    private String addressID;

    public String getAddressID() {
        return addressID;
    }
}
