package com.cyvirex.neatbeans.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Details of one order of any kind. total is an amount, or "Pending" while the price is not yet
 * known; paymentType is "CASH", "CARD" or empty.
 */
public class LaundryOrderDetailsResponse extends AbstractApiResponse {

    @SerializedName("orderDetails")
    @Expose
    private OrderDetails orderDetails;
    @SerializedName("total")
    @Expose
    private String total;
    @SerializedName("paymentType")
    @Expose
    private String paymentType;

    public OrderDetails getOrderDetails() {
        return orderDetails;
    }

    public String getTotal() {
        return total;
    }

    public String getPaymentType() {
        return paymentType;
    }
}
