/*
 * Base for API requests: holds the shared APIService and a tag, and requires subclasses to supply
 * cancellation and a connectivity check.
 */
package com.cyvirex.neatbeans.network.requests;

import com.cyvirex.neatbeans.network.APIService;

public abstract class AbstractApiRequest {

    protected final APIService apiService;

    protected final String tag;

    protected AbstractApiRequest(APIService apiService, String tag) {
        this.apiService = apiService;
        this.tag = tag;
    }

    public abstract void cancel();

    public abstract boolean isInternetActive();
}
