/*
 * Registers with the maker's client using the certificate's app id and key; disabling and
 * unregistering take only the context.
 */
package com.galnovex.pushlib.mi;

import com.galnovex.pushlib.BasePushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 小米推送: the registration result arrives in MIPushReceiver.
 */
public class MIPushManagerImpl extends BasePushManager {

    @Override
    public void turnOnPush() {
        MiPushClient.registerPush(mContext, mCertificate.getVendorAppId(), mCertificate.getVendorKey());
    }

    @Override
    public void turnOffPush() {
        MiPushClient.disablePush(mContext);
    }

    @Override
    public void unRegisterPush() {
        MiPushClient.unregisterPush(mContext);
    }
}
