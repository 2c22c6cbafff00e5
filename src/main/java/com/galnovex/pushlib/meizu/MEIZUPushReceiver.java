/*
 * Turns the SDK's broadcast callbacks into handler messages: a registration status gives its push
 * id as what 2, and a pass-through string is sent as what 5.
 */
package com.galnovex.pushlib.meizu;

import android.content.Context;

import com.galnovex.pushlib.MTLPushServiceFactory;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.RegisterStatus;

/**
 * 魅族注册结果 (what 2) 和透传消息 (what 5)
 */
public class MEIZUPushReceiver extends MzPushMessageReceiver {

    @Override
    public void onRegisterStatus(Context context, RegisterStatus status) {
        // The push id is forwarded without checking any status code, unlike the register paths for
        // the other makers.
        MTLPushServiceFactory.mHandler.obtainMessage(2, status.getPushId()).sendToTarget();
    }

    @Override
    public void onMessage(Context context, String message) {
        MTLPushServiceFactory.mHandler.obtainMessage(5, message).sendToTarget();
    }
}
