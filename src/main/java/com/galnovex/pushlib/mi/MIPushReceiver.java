/*
 * Narrows the client's command results to a successful registration and forwards its first
 * argument as the token, what 2; pass-through messages are forwarded as their content string, what
 * 5.
 */
package com.galnovex.pushlib.mi;

import android.content.Context;

import com.galnovex.pushlib.MTLPushServiceFactory;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * 小米注册结果 (what 2) 和透传消息 (what 5)
 */
public class MIPushReceiver extends PushMessageReceiver {

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // Other commands and nonzero result codes are dropped, so a failed registration gives
        // neither a token nor an error callback here.
        if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand()) && message.getResultCode() == 0) {
            MTLPushServiceFactory.mHandler.obtainMessage(2, message.getCommandArguments().get(0)).sendToTarget();
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        MTLPushServiceFactory.mHandler.obtainMessage(5, message.getContent()).sendToTarget();
    }
}
