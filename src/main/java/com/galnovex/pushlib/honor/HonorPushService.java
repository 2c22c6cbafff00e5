/*
 * Forwards each data message's payload to the shared handler as what 5; sendToTarget queues it to
 * the handler's own thread rather than handling it in the service callback.
 */
package com.galnovex.pushlib.honor;

import com.galnovex.pushlib.MTLPushServiceFactory;
import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;

/**
 * 荣耀透传消息，交给 handler (what 5)
 */
public class HonorPushService extends HonorMessageService {

    @Override
    public void onMessageReceived(HonorPushDataMsg message) {
        MTLPushServiceFactory.mHandler.obtainMessage(5, message.getData()).sendToTarget();
    }
}
