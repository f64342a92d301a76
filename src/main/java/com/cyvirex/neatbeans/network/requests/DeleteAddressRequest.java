/*
 * Deletes one saved address by sending the token and the address id, and expects an
 * AddressStatusResponse. execute checks connectivity before building the call; when offline it
 * reports the no-internet text through the new callback instead of sending anything.
 */
package com.cyvirex.neatbeans.network.requests;

import android.content.Context;

import com.cyvirex.neatbeans.NeatBeansApp;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.network.APIService;
import com.cyvirex.neatbeans.network.response.AbstractApiCallback;
import com.cyvirex.neatbeans.network.responses.AddressStatusResponse;
import com.cyvirex.neatbeans.utils.Helper;

import retrofit2.Call;

public class DeleteAddressRequest extends AbstractApiRequest{

    private static Context mContext;
    /**
     * Assigned only by execute; cancel reads it, so calling cancel before execute finds it null.
     */
    private AbstractApiCallback<AddressStatusResponse> callback;
    private String token, addressID;

    public DeleteAddressRequest(APIService apiService, String tag, String token, String addressID) {
        super(apiService, tag);
        mContext = NeatBeansApp.getAppContext();
        this.token = token;
        this.addressID = addressID;
    }

    public void execute() {
        callback = new AbstractApiCallback<AddressStatusResponse>(tag);
        if (!isInternetActive()) {
            callback.postUnexpectedError(mContext.getString(R.string.error_no_internet));
        }
        else {
            // enqueue returns at once, and the result reaches the callback later; that callback
            // was built with this request's tag.
            Call<AddressStatusResponse> call = apiService.deleteAddress(token, addressID);
            call.enqueue(callback);
        }
    }

    @Override
    public void cancel() {
        callback.invalidate();
    }

    @Override
    public boolean isInternetActive() {
        return Helper.isInternetActive(mContext);
    }
}
