// Stand-in for the Facebook SDK's GraphResponse (Facebook login cannot be had here).
package com.facebook;

/**
 * The reply to a Graph request; the JSON object itself is handed to the request's callback.
 */
public class GraphResponse {

    GraphResponse() {
    }
}
