/*
 * Handles only notification taps: the tapped message's content string goes to the shared handler
 * as what 5, the same path other makers use for pass-through messages.
 */
package com.galnovex.pushlib.vivo;

import android.content.Context;

import com.galnovex.pushlib.MTLPushServiceFactory;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.vivo.push.sdk.UPSNotificationMessage;

/**
 * vivo 通知点击，内容交给 handler (what 5)
 */
public class VIVOPushReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        MTLPushServiceFactory.mHandler.obtainMessage(5, message.getContent()).sendToTarget();
    }
}
