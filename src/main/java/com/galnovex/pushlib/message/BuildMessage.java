/*
 * Turns what the app is handed into an IntentMessage. A pass-through string becomes content alone,
 * a notification Intent is read according to the maker type, and anything else gives null. The
 * androidType argument chooses the Intent layout, so callers must pass the certificate's type.
 */
package com.galnovex.pushlib.message;

import android.content.Intent;
import android.os.Bundle;

import com.galnovex.pushlib.MTLPushServiceFactory;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析通知点击的 Intent 或透传消息
 */
public class BuildMessage {

    public static IntentMessage parseMessage(Object msg, String androidType) {
        // A string is a pass-through body, giving a null title, the string as content and empty
        // extras; e.g. "pass" gives content "pass".
        if (msg instanceof String) {
            return new IntentMessage(null, (String) msg, new HashMap<>());
        }
        // Null and any other type end here with null, so callers must check the result.
        if (!(msg instanceof Intent)) {
            return null;
        }
        Intent intent = (Intent) msg;
        if (MTLPushServiceFactory.PHONE_XIAOMI.equals(androidType)) {
            // 小米的通知点击把消息放在 PushMessageHelper.KEY_MESSAGE 下
            MiPushMessage miMessage = (MiPushMessage) intent.getSerializableExtra(PushMessageHelper.KEY_MESSAGE);
            return miMessage == null ? null
                    : new IntentMessage(miMessage.getTitle(), miMessage.getDescription(), miMessage.getExtra());
        }
        // Every extra is turned into text with String.valueOf, so an int 7 becomes "7" and a null
        // value becomes "null". Title and content are then read from the same map, so they also
        // stay among the extras.
        Map<String, String> extras = new HashMap<>();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                extras.put(key, String.valueOf(bundle.get(key)));
            }
        }
        // A missing title or content key gives a null field, not an empty string.
        return new IntentMessage(extras.get("title"), extras.get("content"), extras);
    }
}
