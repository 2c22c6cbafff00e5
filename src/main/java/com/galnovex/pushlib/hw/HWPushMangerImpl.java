/*
 * Drives the maker's messaging and instance-id APIs with the context and certificate kept by
 * BasePushManager. Turning push on enables delivery at once and fetches the token in the
 * background. Unregistering deletes the token in the background as well, and reports no result.
 */
package com.galnovex.pushlib.hw;

import com.galnovex.pushlib.BasePushManager;
import com.galnovex.pushlib.MTLPushServiceFactory;
import com.galnovex.pushlib.ThreadPool;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.push.HmsMessaging;

/**
 * 华为推送: getToken blocks, so it runs on the ThreadPool; the token goes to the handler as what 2.
 */
public class HWPushMangerImpl extends BasePushManager {

    /**
     * getToken and deleteToken are given the same scope.
     */
    private static final String SCOPE = "HCM";

    @Override
    public void turnOnPush() {
        HmsMessaging.getInstance(mContext).turnOnPush();
        ThreadPool.getInstance().execRunnable(() -> {
            // mCertificate is read on the pool thread, so init must have stored it before
            // turnOnPush is called.
            String token = HmsInstanceId.getInstance(mContext).getToken(mCertificate.getVendorAppId(), SCOPE);
            MTLPushServiceFactory.mHandler.obtainMessage(2, token).sendToTarget();
        });
    }

    @Override
    public void turnOffPush() {
        HmsMessaging.getInstance(mContext).turnOffPush();
    }

    @Override
    public void unRegisterPush() {
        ThreadPool.getInstance().execRunnable(() ->
                HmsInstanceId.getInstance(mContext).deleteToken(mCertificate.getVendorAppId(), SCOPE));
    }
}
