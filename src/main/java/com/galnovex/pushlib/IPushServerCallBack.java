/*
 * Defines how the library reports back to the app: token, error and unregister results follow
 * back-end calls, and notices carry whatever object a maker's receiver forwarded.
 */
package com.galnovex.pushlib;

/**
 * 推送结果回调，由应用实现并通过 PushManagerPlugin.registerServerCallBack 注册
 */
public interface IPushServerCallBack {

    /** The device token was uploaded to the push back end. */
    void onResultToken(String deviceToken, DeviceType deviceType);

    void onResultError(String error);

    /** The device token was deleted on the push back end. */
    void unRegistPush(String responseContent);

    /** A pass-through message from the maker's push. */
    void onNoticeMessage(Object message);
}
