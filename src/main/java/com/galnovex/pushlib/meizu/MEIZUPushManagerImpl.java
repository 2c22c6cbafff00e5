/*
 * Calls the maker SDK's static PushManager with the certificate's app id and key, so init must
 * store the certificate first; none of the three calls hands back a result here.
 */
package com.galnovex.pushlib.meizu;

import com.galnovex.pushlib.BasePushManager;
import com.meizu.cloud.pushsdk.PushManager;

/**
 * 魅族推送: the push id arrives in MEIZUPushReceiver.
 */
public class MEIZUPushManagerImpl extends BasePushManager {

    @Override
    public void turnOnPush() {
        PushManager.register(mContext, mCertificate.getVendorAppId(), mCertificate.getVendorKey());
    }

    @Override
    public void turnOffPush() {
        // Passes the push id the SDK holds at this moment, so it acts on the id the last
        // registration produced.
        PushManager.switchPush(mContext, mCertificate.getVendorAppId(), mCertificate.getVendorKey(),
                PushManager.getPushId(mContext), 0, false);
    }

    @Override
    public void unRegisterPush() {
        PushManager.unRegister(mContext, mCertificate.getVendorAppId(), mCertificate.getVendorKey());
    }
}
