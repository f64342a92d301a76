/*
 * Loads the user's orders for a token as an OrderResponse. execute stores a new callback built
 * with this request's tag, then either reports the no-internet text through it or enqueues
 * getMyOrders so the result arrives on that callback asynchronously.
 */
package com.cyvirex.neatbeans.network.requests;

import android.content.Context;

import com.cyvirex.neatbeans.NeatBeansApp;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.network.APIService;
import com.cyvirex.neatbeans.network.response.AbstractApiCallback;
import com.cyvirex.neatbeans.network.responses.OrderResponse;
import com.cyvirex.neatbeans.utils.Helper;

import retrofit2.Call;

public class MyOrdersRequest extends AbstractApiRequest{

    private static Context mContext;
    private AbstractApiCallback<OrderResponse> callback;
    private String token;

    public MyOrdersRequest(APIService apiService, String tag, String token) {
        super(apiService, tag);
        mContext = NeatBeansApp.getAppContext();
        this.token = token;
    }

    public void execute() {
        callback = new AbstractApiCallback<OrderResponse>(tag);
        if (!isInternetActive()) {
            callback.postUnexpectedError(mContext.getString(R.string.error_no_internet));
        }
        else {
            Call<OrderResponse> call = apiService.getMyOrders(token);
            call.enqueue(callback);
        }
    }

    @Override
    public void cancel() {
        // Invalidates only the callback from the latest execute; it is null before any execute.
        callback.invalidate();
    }

    @Override
    public boolean isInternetActive() {
        return Helper.isInternetActive(mContext);
    }
}
