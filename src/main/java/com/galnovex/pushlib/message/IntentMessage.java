/*
 * Holds a parsed push message in final fields; extras keeps the map it was given rather than a
 * copy, so later changes to that map show through.
 */
package com.galnovex.pushlib.message;

import java.util.Map;

/**
 * A push message as the app sees it: from a notification tap or a pass-through message.
 */
public class IntentMessage {

    private final String title;
    private final String content;
    private final Map<String, String> extras;

    public IntentMessage(String title, String content, Map<String, String> extras) {
        this.title = title;
        this.content = content;
        this.extras = extras;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        // The tests compare this exact text, e.g. IntentMessage{title=Title, content=Body,
        // extras={id=7}}, so changing the format breaks them.
        return "IntentMessage{title=" + title + ", content=" + content + ", extras=" + extras + "}";
    }
}
