package com.cyvirex.neatbeans.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AddressResponse extends AbstractApiResponse {

    /**
     * Stays an empty list when the reply has none, for example on a refusal.
     */
    @SerializedName("address")
    @Expose
    private List<Address> address = new ArrayList<>();

    public List<Address> getAddress() {
        return address;
    }
}
