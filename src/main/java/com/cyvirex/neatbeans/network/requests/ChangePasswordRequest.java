/*
 * Sends a password change with the token, device name, newPassword and password, and expects an
 * AuthenticationResponse through a callback built with this request's tag. Connectivity is checked
 * first; without it the no-internet text goes to the callback and nothing is sent.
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

public class ChangePasswordRequest extends AbstractApiRequest{

    private static Context mContext;
    private AbstractApiCallback<AuthenticationResponse> callback;
    private String token, deviceName, newPassword, password;

    public ChangePasswordRequest(APIService apiService, String tag, String token, String deviceName, String newPassword, String password) {
        super(apiService, tag);
        mContext = NeatBeansApp.getAppContext();
        this.token = token;
        this.deviceName = deviceName;
        this.newPassword = newPassword;
        this.password = password;
    }

    public void execute() {
        callback = new AbstractApiCallback<AuthenticationResponse>(tag);
        if (!isInternetActive()) {
            callback.postUnexpectedError(mContext.getString(R.string.error_no_internet));
        }
        else {
            // All four arguments are Strings passed by position, so swapping newPassword and
            // password would still compile.
            Call<AuthenticationResponse> call = apiService.postChangePassword(token, deviceName, newPassword, password);
            call.enqueue(callback);
        }
    }

    @Override
    public void cancel() {
        // callback is null until execute has run, so cancel needs execute first.
        callback.invalidate();
    }

    @Override
    public boolean isInternetActive() {
        return Helper.isInternetActive(mContext);
    }
}
