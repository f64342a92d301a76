/*
 * Sends a registration call built from name, email, password, phone and device details, and
 * delivers the result through an AbstractApiCallback keyed by the request tag. execute checks
 * connectivity first, then either posts the no-internet message or enqueues the call
 * asynchronously. cancel invalidates that same callback.
 */
package com.cyvirex.neatbeans.network.requests;

import android.content.Context;

import com.cyvirex.neatbeans.NeatBeansApp;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.network.APIService;
import com.cyvirex.neatbeans.network.response.AbstractApiCallback;
import com.cyvirex.neatbeans.network.responses.AuthenticationResponse;
import com.cyvirex.neatbeans.utils.Helper;

import retrofit2.Call;

public class RegisterRequest extends AbstractApiRequest{

    private static final String LOGTAG = RegisterRequest.class.getSimpleName();
    /**
     * Static, so every instance shares it; each constructor reassigns it to the application
     * context.
     */
    private static Context mContext;
    private AbstractApiCallback<AuthenticationResponse> callback;
    private String name, email, pwd, phone, deviceName, deviceId;

    public RegisterRequest(APIService apiService, String tag, String name, String email, String pwd, String phone, String deviceName, String deviceId) {
        super(apiService, tag);
        mContext = NeatBeansApp.getAppContext();
        this.name = name;
        this.email = email;
        this.pwd = pwd;
        this.phone = phone;
        this.deviceName = deviceName;
        this.deviceId = deviceId;
    }

    public void execute() {
        callback = new AbstractApiCallback<AuthenticationResponse>(tag);
        if (!isInternetActive()) {
            callback.postUnexpectedError(mContext.getString(R.string.error_no_internet));
        }
        else {
            // The arguments go to postRegister in the same order the constructor received them.
            Call<AuthenticationResponse> call = apiService.postRegister(name, email, pwd, phone, deviceName, deviceId);
            call.enqueue(callback);
        }
    }

    /**
     * callback is assigned only in execute, so execute must run before cancel.
     */
    @Override
    public void cancel() {
        callback.invalidate();
    }


    @Override
    public boolean isInternetActive() {
        return Helper.isInternetActive(mContext);
    }
}
