package com.cyvirex.neatbeans.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to sign-up, login and password change: the session token and, for Google or Facebook
 * accounts, the social type.
 */
public class AuthenticationResponse extends AbstractApiResponse {

    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("socialType")
    @Expose
    private String socialType;

    public String getToken() {
        return token;
    }

    public String getSocialType() {
        return socialType;
    }

    public void setSocialType(String socialType) {
        this.socialType = socialType;
    }
}
