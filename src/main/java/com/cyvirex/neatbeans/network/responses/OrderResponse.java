/*
 * Reply holding the user's orders; the list starts empty, so an answer without an orders key still
 * gives an empty list.
 */
package com.cyvirex.neatbeans.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrderResponse extends AbstractApiResponse {

    @SerializedName("orders")
    @Expose
    private List<Order> orders = new ArrayList<>();

    public List<Order> getOrders() {
        return orders;
    }
}
