/*
 * Carries everything a registration needs in one mutable object. build fills the app and maker
 * type, append adds the maker credentials, setCommon adds the back-end key pair, and the setters
 * fill user, domain and tokens as registration proceeds. HttpUtils reads the getters when it
 * builds each request, so fields must be set before that. isOk checks only the back-end key pair,
 * the user id and the maker app id.
 */
package com.galnovex.pushlib.http.model;

import android.text.TextUtils;

import com.galnovex.pushlib.http.response.TokenResponse;
import com.google.gson.Gson;

/**
 * 厂商证书: the app, its maker's push id, key and secret, the push back end's app key and secret,
 * and what registration adds (userId, user token, device token).
 */
public class AppCertificate {

    private String appName;
    private String packageName;
    /**
     * BuildMessage compares it with MTLPushServiceFactory.PHONE_XIAOMI to pick the Intent layout,
     * and HttpUtils uploads it as androidType.
     */
    private String androidType;
    private String vendorAppId;
    private String vendorKey;
    private String vendorSecret;
    private String appKey;
    private String appSecret;
    private String userId;
    /**
     * Uploaded with the device token but not checked by isOk, so it may stay null.
     */
    private String domain;
    /**
     * Set by appendDeviceToken once the maker reports a token; both the upload and the delete send
     * it.
     */
    private String deviceToken;
    /**
     * Null until setUserToken is called; while it is null, HttpUtils leaves userToken out of token
     * requests.
     */
    private TokenResponse mUserTokenResponse;

    /**
     * Starts a certificate with every credential null; chain append to add the maker ones, e.g.
     * build("Push Demo", "com.example.pushdemo", "huawei").append("900", "", "").
     */
    public static AppCertificate build(String appName, String packageName, String androidType) {
        AppCertificate certificate = new AppCertificate();
        certificate.appName = appName;
        certificate.packageName = packageName;
        certificate.androidType = androidType;
        return certificate;
    }

    /**
     * Overwrites all three maker credentials at once and returns this for chaining; empty strings
     * are stored as given.
     */
    public AppCertificate append(String vendorAppId, String vendorKey, String vendorSecret) {
        this.vendorAppId = vendorAppId;
        this.vendorKey = vendorKey;
        this.vendorSecret = vendorSecret;
        return this;
    }

    /**
     * Returns nothing, unlike append, so it cannot end a build chain.
     */
    public void setCommon(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    /**
     * Huawei and Honor have no vendor key or secret, so only the vendor app id is required.
     */
    public boolean isOk() {
        // TextUtils.isEmpty treats null and "" alike, so a userId of either kind makes this false
        // even when every key is set.
        return !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret)
                && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(vendorAppId);
    }

    /**
     * Returns this so the token can be stored and the certificate passed on in one expression.
     */
    public AppCertificate appendDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
        return this;
    }

    public void setUserToken(TokenResponse userTokenResponse) {
        this.mUserTokenResponse = userTokenResponse;
    }

    public TokenResponse getmUserTokenResponse() {
        return mUserTokenResponse;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAndroidType() {
        return androidType;
    }

    public String getVendorAppId() {
        return vendorAppId;
    }

    public String getVendorKey() {
        return vendorKey;
    }

    public String getVendorSecret() {
        return vendorSecret;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    @Override
    public String toString() {
        // Serializes the fields through Gson, nested user-token response included; the tests look
        // for the app label in this text.
        return new Gson().toJson(this);
    }
}
