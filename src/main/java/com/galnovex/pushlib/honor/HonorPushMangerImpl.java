/*
 * Wraps the maker's push client behind IPushManager without keeping a context or certificate,
 * since every call goes through the client singleton. Turning push on asks for the token
 * asynchronously and forwards it to the shared handler as what 2, the code every maker uses for a
 * token. Turning push off and deleting the token only log their outcome.
 */
package com.galnovex.pushlib.honor;

import android.content.Context;

import com.galnovex.pushlib.IPushManager;
import com.galnovex.pushlib.LogUtils;
import com.galnovex.pushlib.MTLPushServiceFactory;
import com.galnovex.pushlib.http.model.AppCertificate;
import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;

/**
 * 荣耀推送: the app id comes from the manifest, read by the SDK itself.
 */
public class HonorPushMangerImpl implements IPushManager {

    /**
     * Shared by turnOffPush and unRegisterPush, so the log line does not tell which call finished.
     */
    private final HonorPushCallback<Void> logCallback = result -> LogUtils.logd("[HonorPushMangerImpl] done");

    @Override
    public void init(Context context, AppCertificate appCertificate) {
        HonorPushClient.getInstance().init(context, true);
    }

    @Override
    public void turnOnPush() {
        HonorPushClient.getInstance().getPushToken(
                token -> MTLPushServiceFactory.mHandler.obtainMessage(2, token).sendToTarget());
    }

    @Override
    public void turnOffPush() {
        HonorPushClient.getInstance().turnOffNotificationCenter(logCallback);
    }

    @Override
    public void unRegisterPush() {
        HonorPushClient.getInstance().deletePushToken(logCallback);
    }
}
