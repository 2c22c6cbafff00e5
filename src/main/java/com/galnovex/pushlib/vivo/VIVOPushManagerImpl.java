/*
 * Keeps the single client obtained in init for every later call, so calling turnOnPush or
 * turnOffPush first would find mPushClient null. The certificate is ignored. turnOffPush only logs
 * the state it gets back, and unRegisterPush reuses it.
 */
package com.galnovex.pushlib.vivo;

import android.content.Context;

import com.galnovex.pushlib.IPushManager;
import com.galnovex.pushlib.LogUtils;
import com.galnovex.pushlib.MTLPushServiceFactory;
import com.galnovex.pushlib.http.model.AppCertificate;
import com.vivo.push.PushClient;

/**
 * vivo 推送: the reg id is read once push is on (state 0). vivo has no unregister.
 */
public class VIVOPushManagerImpl implements IPushManager {

    private PushClient mPushClient;

    @Override
    public void init(Context context, AppCertificate appCertificate) {
        mPushClient = PushClient.getInstance(context);
        mPushClient.initialize();
    }

    @Override
    public void turnOnPush() {
        mPushClient.turnOnPush(state -> {
            // Any other state sends nothing, so a failed switch-on gives no token.
            if (state == 0) {
                MTLPushServiceFactory.mHandler.obtainMessage(2, mPushClient.getRegId()).sendToTarget();
            }
        });
    }

    @Override
    public void turnOffPush() {
        mPushClient.turnOffPush(state -> LogUtils.logd("[VIVOPushManagerImpl] turnOffPush state=" + state));
    }

    @Override
    public void unRegisterPush() {
        turnOffPush();
    }
}
