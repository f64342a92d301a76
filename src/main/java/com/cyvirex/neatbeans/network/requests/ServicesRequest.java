/*
 * Loads the service catalog. execute creates a new callback, then either posts the no-connection
 * message through it or enqueues getServices, whose ServicesResponse comes back tagged with this
 * request's tag. cancel silences that callback and needs execute to have run first.
 */
package com.cyvirex.neatbeans.network.requests;

import android.content.Context;

import com.cyvirex.neatbeans.NeatBeansApp;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.network.APIService;
import com.cyvirex.neatbeans.network.response.AbstractApiCallback;
import com.cyvirex.neatbeans.network.responses.ServicesResponse;
import com.cyvirex.neatbeans.utils.Helper;

import retrofit2.Call;

public class ServicesRequest extends AbstractApiRequest{

    private static Context mContext;
    private AbstractApiCallback<ServicesResponse> callback;

    public ServicesRequest(APIService apiService, String tag) {
        super(apiService, tag);
        mContext = NeatBeansApp.getAppContext();
    }

    public void execute() {
        // Each execute makes a new callback, so cancel silences only the most recent run.
        callback = new AbstractApiCallback<ServicesResponse>(tag);
        if (!isInternetActive()) {
            callback.postUnexpectedError(mContext.getString(R.string.error_no_internet));
        }
        else {
            Call<ServicesResponse> call = apiService.getServices();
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
