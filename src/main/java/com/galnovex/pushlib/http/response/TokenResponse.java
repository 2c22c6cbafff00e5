/*
 * Holds the back end's user-token answer; success defaults to false and userToken to null until
 * they are filled.
 */
package com.galnovex.pushlib.http.response;

/**
 * The push back end's answer to a user-token request.
 */
public class TokenResponse {

    private boolean success;
    public String errorMsg;
    private String userToken;

    public boolean isSuccess() {
        return success;
    }

    public String getUserToken() {
        return userToken;
    }
}
