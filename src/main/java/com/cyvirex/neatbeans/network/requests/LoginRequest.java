/*
 * Sends ten values (email, pwd, deviceName, socialType, deviceId, id, firstName, lastName, gender,
 * mobile) to postLogin and expects an AuthenticationResponse. execute builds a new callback with
 * this request's tag and checks connectivity. When offline it reports the no-internet text through
 * that callback; when online it enqueues the call so the response reaches the callback
 * asynchronously.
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

public class LoginRequest extends AbstractApiRequest{

    private static Context mContext;
    private AbstractApiCallback<AuthenticationResponse> callback;
    private String email, pwd, deviceName, socialType, deviceId, id, firstName, lastName, gender, mobile;

    /**
     * The ten Strings are stored and forwarded in this same order, so callers must keep that
     * order; a swapped pair would still compile.
     */
    public LoginRequest(APIService apiService, String tag, String email, String pwd, String deviceName, String socialType, String deviceId, String id, String firstName, String lastName, String gender, String mobile) {
        super(apiService, tag);
        mContext = NeatBeansApp.getAppContext();
        this.email = email;
        this.pwd = pwd;
        this.deviceName = deviceName;
        this.socialType = socialType;
        this.deviceId = deviceId;
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.gender = gender;
        this.mobile = mobile;
    }

    public void execute() {
        callback = new AbstractApiCallback<AuthenticationResponse>(tag);
        if (!isInternetActive()) {
            callback.postUnexpectedError(mContext.getString(R.string.error_no_internet));
        }
        else {
            Call<AuthenticationResponse> call = apiService.postLogin(email, pwd, deviceName, socialType, deviceId, id, firstName, lastName, gender, mobile);
            call.enqueue(callback);
        }
    }

    @Override
    public void cancel() {
        // Needs execute to have run first, because callback is assigned only there.
        callback.invalidate();
    }

    @Override
    public boolean isInternetActive() {
        return Helper.isInternetActive(mContext);
    }
}
