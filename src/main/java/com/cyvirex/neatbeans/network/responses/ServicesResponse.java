package com.cyvirex.neatbeans.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The service catalog: services in the server's order, each with its child services and, for
 * laundry, its items.
 */
public class ServicesResponse extends AbstractApiResponse {

    @SerializedName("services")
    @Expose
    private List<Service> services = new ArrayList<>();

    public List<Service> getServices() {
        return services;
    }
}
