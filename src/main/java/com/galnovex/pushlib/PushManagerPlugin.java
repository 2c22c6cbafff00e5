package com.galnovex.pushlib;

import android.content.Context;

import com.galnovex.pushlib.http.model.AppCertificate;
import com.galnovex.pushlib.message.IntentMessage;

/**
 * Static entry points. Each one delegates to the MTLPushServiceFactory singleton.
 */
public class PushManagerPlugin {

    private static final String TAG = "MTL_PushManager";

    private PushManagerPlugin() {

    }

    /** 
     * 初始化推送相关的环境
     * @param context 当前上下文
     * @param userId 当前用户的Id
     * @param appBaseUrl 服务器地址
     * @param ftaBaseUrl FTA地址
     * @param appCertificate 厂商证书
     */
    public static void init(Context context, String userId, String appBaseUrl, String ftaBaseUrl, AppCertificate appCertificate) {
        MTLPushServiceFactory.instance().init(context, userId, appBaseUrl, ftaBaseUrl, appCertificate);
    }

    /**
     * 初始化推送相关的环境，厂商证书从 AndroidManifest meta-data 读取
     * @param context 当前上下文
     * @param userId 当前用户的Id
     * @param appBaseUrl 服务器地址
     * @param ftaBaseUrl FTA地址
     */
    public static void init(Context context, String userId, String appBaseUrl, String ftaBaseUrl) {
        MTLPushServiceFactory.instance().init(context, userId, appBaseUrl, ftaBaseUrl);
    }

    /**
     * Unregisters from the vendor and deletes the device token on the server. The outcome arrives
     * via unRegistPush or onResultError.
     */
    public static void unRegisterPush() {
        MTLPushServiceFactory.instance().unRegisterPush();
    }

    /**
     * 向厂商及服务器注册推送。
     * 如果userId为空，只向厂商注册。
     *
     * @param userId 当前用户的Id
     */
    public static void registerPush(String userId) {
        MTLPushServiceFactory.instance().registerPush(userId);
    }

    /**
     * 设置基础路径
     * @param appBaseUrl 服务器地址
     */
    public static void setPushBaseUrl(String appBaseUrl){
        MTLPushServiceFactory.instance().setBaseUrl(appBaseUrl);
    }

    /**
     * 不带userId注册，只向厂商注册推送
     */
    public static void registerPush() {
        // A null userId makes registerPush turn on vendor push directly, with no server token
        // request.
        MTLPushServiceFactory.instance().registerPush(null);
    }

    /**
     * 关闭厂商推送
     *
     * @param context 当前上下文
     */
    public static void turnOffPush(Context context) {
        // The context argument is not used; the manager chosen at init is switched off.
        MTLPushServiceFactory.instance().turnOffPush();
    }

    /**
     * 注册推送服务，用于监听消息回调和注册的相关信息，必须注册监听
     *
     * @param pushServerBack 推送结果回调
     */
    public static void registerServerCallBack(IPushServerCallBack pushServerBack) {
        // The upload callbacks call this listener directly; a device token uploaded before it is
        // set is not reported.
        MTLPushServiceFactory.instance().setIPushServerCallBack(pushServerBack);
    }

    /**
     * 解析通知点击或透传数据
     *
     * @param intent 收到的推送数据
     */
    public static IntentMessage parseMessage(Object intent) {
        return MTLPushServiceFactory.instance().parseMessage(intent);
    }

}
