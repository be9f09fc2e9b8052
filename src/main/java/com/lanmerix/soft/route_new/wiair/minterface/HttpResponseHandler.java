/*
 * Receives an HTTP call's outcome: the response body text, or a bare failure.
 */
package com.lanmerix.soft.route_new.wiair.minterface;

public interface HttpResponseHandler {
    void onSuccess(String responseString);
    void onFailure();
}
