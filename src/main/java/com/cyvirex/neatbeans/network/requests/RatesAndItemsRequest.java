/*
 * Request subclass whose constructor only stores the service and tag; cancel does nothing and
 * isInternetActive always returns false.
 */
package com.cyvirex.neatbeans.network.requests;

import com.cyvirex.neatbeans.network.APIService;

public class RatesAndItemsRequest extends AbstractApiRequest{

    protected RatesAndItemsRequest(APIService apiService, String tag) {
        super(apiService, tag);
    }

    @Override
    public void cancel() {}


    @Override
    public boolean isInternetActive() {
        return false;
    }
}
