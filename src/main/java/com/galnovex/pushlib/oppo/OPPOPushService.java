/*
 * Forwards each data message's content string to the shared handler as what 5, from the service
 * callback the maker's SDK invokes.
 */
package com.galnovex.pushlib.oppo;

import android.content.Context;

import com.galnovex.pushlib.MTLPushServiceFactory;
import com.heytap.msp.push.DataMessage;
import com.heytap.msp.push.DataMessageCallbackService;

/**
 * OPPO 透传消息，交给 handler (what 5)
 */
public class OPPOPushService extends DataMessageCallbackService {

    @Override
    public void processMessage(Context context, DataMessage message) {
        MTLPushServiceFactory.mHandler.obtainMessage(5, message.getContent()).sendToTarget();
    }
}
