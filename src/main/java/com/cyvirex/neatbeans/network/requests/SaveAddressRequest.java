/*
 * Sends an address with the token, the addressID, name, address, city, state, mobile, lat and lng
 * to saveAddress, and expects an AddressStatusResponse. execute builds a new callback with this
 * request's tag and checks connectivity. When offline it reports the no-internet text through that
 * callback; when online it enqueues the call on it.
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

public class SaveAddressRequest extends AbstractApiRequest{

    private static Context mContext;
    private AbstractApiCallback<AddressStatusResponse> callback;
    private String token, addressID, name, address, city, state, mobile, lat, lng;

    /**
     * lat and lng are Strings, so any formatting of the coordinates is done by the caller.
     */
    public SaveAddressRequest(APIService apiService, String tag, String token, String addressID, String name, String address, String city, String state, String mobile, String lat, String lng) {
        super(apiService, tag);
        mContext = NeatBeansApp.getAppContext();
        this.token = token;
        this.addressID = addressID;
        this.name = name;
        this.address = address;
        this.city = city;
        this.state = state;
        this.mobile = mobile;
        this.lat = lat;
        this.lng = lng;
    }

    public void execute() {
        callback = new AbstractApiCallback<AddressStatusResponse>(tag);
        if (!isInternetActive()) {
            callback.postUnexpectedError(mContext.getString(R.string.error_no_internet));
        }
        else {
            // The nine Strings go by position in constructor order, so a swapped pair such as city
            // and state would still compile.
            Call<AddressStatusResponse> call = apiService.saveAddress(token, addressID, name, address, city, state, mobile, lat, lng);
            call.enqueue(callback);
        }
    }

    @Override
    public void cancel() {
        // Needs execute first, since callback is null until execute assigns it.
        callback.invalidate();
    }

    @Override
    public boolean isInternetActive() {
        return Helper.isInternetActive(mContext);
    }
}
