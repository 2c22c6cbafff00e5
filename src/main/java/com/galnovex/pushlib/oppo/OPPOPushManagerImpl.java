/*
 * Registers through the maker's static manager with the certificate's key and secret, and forwards
 * a successful register id to the shared handler as what 2; pausing and unregistering take no
 * arguments.
 */
package com.galnovex.pushlib.oppo;

import android.content.Context;

import com.galnovex.pushlib.BasePushManager;
import com.galnovex.pushlib.MTLPushServiceFactory;
import com.galnovex.pushlib.http.model.AppCertificate;
import com.heytap.msp.push.HeytapPushManager;

/**
 * OPPO 推送: registers with the vendor key and secret; the register id is the device token.
 */
public class OPPOPushManagerImpl extends BasePushManager {

    @Override
    public void init(Context context, AppCertificate appCertificate) {
        // Stores the context and certificate first, because turnOnPush reads both from the base
        // class.
        super.init(context, appCertificate);
        HeytapPushManager.init(context, false);
    }

    @Override
    public void turnOnPush() {
        HeytapPushManager.register(mContext, mCertificate.getVendorKey(), mCertificate.getVendorSecret(),
                (responseCode, registerID) -> {
                    // Only code 0 sends a token; any other code is dropped without an error
                    // callback.
                    if (responseCode == 0) {
                        MTLPushServiceFactory.mHandler.obtainMessage(2, registerID).sendToTarget();
                    }
                });
    }

    @Override
    public void turnOffPush() {
        HeytapPushManager.pausePush();
    }

    @Override
    public void unRegisterPush() {
        HeytapPushManager.unRegister();
    }
}
