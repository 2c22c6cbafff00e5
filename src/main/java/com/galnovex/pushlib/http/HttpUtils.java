/*
 * Builds the three back-end requests from certificate fields and sends them all through post. post
 * captures the base URL when it is called and runs the exchange on the shared ThreadPool.
 * Certificate fields are read on the calling thread while the body is built, so later changes to
 * the certificate do not reach a request that is already queued. Callbacks fire on a pool thread.
 */
package com.galnovex.pushlib.http;

import com.galnovex.pushlib.ThreadPool;
import com.galnovex.pushlib.http.model.AppCertificate;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Talks to the app's push back end: JSON over HTTP, always on the ThreadPool. 2xx bodies go to
 * onResponse; any other status, or the IOException's message, goes to onError.
 */
public class HttpUtils {

    /**
     * Eager singleton whose baseUrl is shared by every caller, so setBaseUrl redirects all later
     * requests.
     */
    private static final HttpUtils mInstance = new HttpUtils();

    private String baseUrl;

    public static HttpUtils getInstance() {
        return mInstance;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Sends appKey, appSecret and userId as one flat JSON object, e.g.
     * {"appKey":"k","appSecret":"s","userId":"u1"}; key order follows HashMap iteration and can
     * vary.
     */
    public void getUserToken(String appKey, String appSecret, String userId, RequestCallback callback) {
        Map<String, String> body = new HashMap<>();
        body.put("appKey", appKey);
        body.put("appSecret", appSecret);
        body.put("userId", userId);
        post("push/userToken", body, callback);
    }

    /**
     * Uploads the token fields plus androidType, packageName and domain; the tests read
     * androidType back from the entry the back end stores under the device token.
     */
    public void setDeviceToken(AppCertificate certificate, RequestCallback callback) {
        Map<String, String> body = tokens(certificate);
        body.put("androidType", certificate.getAndroidType());
        body.put("packageName", certificate.getPackageName());
        body.put("domain", certificate.getDomain());
        post("push/deviceToken", body, callback);
    }

    /**
     * Sends only the token fields; the tests show a second delete of the same token refused with
     * 400, which reaches onError.
     */
    public void deleteDeviceToken(AppCertificate certificate, RequestCallback callback) {
        post("push/deviceToken/delete", tokens(certificate), callback);
    }

    /**
     * userToken is left out of the map until setUserToken has stored a response, while deviceToken
     * is always put, even if appendDeviceToken was never called.
     */
    private Map<String, String> tokens(AppCertificate certificate) {
        Map<String, String> body = new HashMap<>();
        if (certificate.getmUserTokenResponse() != null) {
            body.put("userToken", certificate.getmUserTokenResponse().getUserToken());
        }
        body.put("deviceToken", certificate.getDeviceToken());
        return body;
    }

    private void post(String path, Map<String, String> body, RequestCallback callback) {
        // Built before the task is queued, so a setBaseUrl call after this point does not redirect
        // this request.
        String url = baseUrl + path;
        ThreadPool.getInstance().execRunnable(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    // Encoded as UTF-8 to match the charset declared in Content-Type.
                    out.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                // Any 2xx counts as success: 200 / 100 and 204 / 100 both give 2, while 302 gives
                // 3 and 400 gives 4, and those go to onError.
                if (code / 100 == 2) {
                    callback.onResponse(read(connection.getInputStream()));
                } else {
                    // Error text is the status, a space and the error body, e.g. "400 bad secret";
                    // with no error body it is "400 ".
                    callback.onError(code + " " + read(connection.getErrorStream()));
                }
            } catch (IOException e) {
                // Covers unreachable hosts and stream failures; the exception message may be null
                // and is passed on as is.
                callback.onError(e.getMessage());
            }
        });
    }

    /**
     * A null stream gives "", so a status with no body still yields text; a non-null stream is
     * closed here once it has been drained.
     */
    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            stream.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8.name());
        }
    }

    /**
     * Both methods run on a ThreadPool thread, so callers must post any UI work back to the main
     * thread themselves.
     */
    public interface RequestCallback {

        void onError(String responseContent);

        void onResponse(String responseContent);
    }
}
