/*
 * Forwards each data message's payload to the shared handler as what 5, the code every maker's
 * message path uses.
 */
package com.galnovex.pushlib.hw;

import com.galnovex.pushlib.MTLPushServiceFactory;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

/**
 * 华为透传消息，交给 handler (what 5)
 */
public class HWPushService extends HmsMessageService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        MTLPushServiceFactory.mHandler.obtainMessage(5, message.getData()).sendToTarget();
    }
}
