/*
 * Picks the push service of the phone maker that the device reports, and links it to an app push
 * server under a user id. getMetaTCertificate reads Build.MANUFACTURER or Build.BRAND and the
 * manifest meta-data into an AppCertificate. getPushManager maps that certificate's type to a
 * vendor IPushManager, and init stores both in static fields next to a PushHandler. registerPush
 * then fetches a user token on a ThreadPool thread and turns vendor push on only when that
 * succeeds. A message with what 2 carries a device token for upload through setDeviceToken, and
 * results reach the registered IPushServerCallBack. An init overload must run first, because
 * several methods use mMetaCertificate or mHandler directly.
 */
package com.galnovex.pushlib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.deepe.sdk.WebShare;
import com.google.gson.Gson;
import com.galnovex.pushlib.honor.HonorPushMangerImpl;
import com.galnovex.pushlib.http.HttpUtils;
import com.galnovex.pushlib.http.model.AppCertificate;
import com.galnovex.pushlib.http.response.TokenResponse;
import com.galnovex.pushlib.hw.HWPushMangerImpl;
import com.galnovex.pushlib.meizu.MEIZUPushManagerImpl;
import com.galnovex.pushlib.message.BuildMessage;
import com.galnovex.pushlib.message.IntentMessage;
import com.galnovex.pushlib.mi.MIPushManagerImpl;
import com.galnovex.pushlib.oppo.OPPOPushManagerImpl;
import com.galnovex.pushlib.vivo.VIVOPushManagerImpl;

public class MTLPushServiceFactory {

    /**
     * Vendor manager chosen by getPushManager, which writes this field itself; null when init
     * found no certificate.
     */
    public static IPushManager mPushManager;

    /**
     * Single factory, created lazily by instance() and shared by every PushManagerPlugin entry
     * point.
     */
    private static MTLPushServiceFactory mInstance;

    private static final String TAG = "MTL_MTLPushServiceFactory";

    /**
     * Filled only by the six-argument init or, when still empty, from the push_appKey meta-data.
     * Because it lives on the singleton, a value once set is kept for later certificate reads.
     */
    private String appKey;
    private String appSecret;

    /**
     * Last parsed user-token response, overwritten on every successful token reply.
     */
    private static TokenResponse mUserTokenResponse;

    /**
     * 厂商
     */
    public static final String PHONE_HONOR = "honor";
    public static final String PHONE_HUAWEI = "huawei";
    public static final String PHONE_XIAOMI = "xiaomi";
    public static final String PHONE_VIVO = "vivo";
    public static final String PHONE_OPPO = "oppo";
    /**
     * The aliases oneplus and realme here, and nova and hinova below, are matched only inside
     * getPlatform, which maps them to the canonical oppo or huawei values; the other switches see
     * only the canonical names.
     */
    public static final String PHONE_OPPO1 = "oneplus";
    public static final String PHONE_OPPO2 = "realme";
    public static final String PHONE_MEIZU = "meizu";
    public static final String PHONE_NOVA = "nova";
    public static final String PHONE_HINOVA = "hinova";
    public Context mContext;

    /**
     * Shared certificate that setUserId, setDomain and setUserToken change in place. PushHandler
     * keeps the reference it was given at construction, so replacing this field later does not
     * change the handler's copy.
     */
    public static AppCertificate mMetaCertificate;

    public static PushHandler mHandler;
    /**
     * Set together with the certificate in getMetaTCertificate and reported with each uploaded
     * device token.
     */
    private static DeviceType mDeviceType;

    /**
     * Builds a certificate from the manifest only when none exists yet, and then always overwrites
     * its user id.
     */
    public void setMetaCertificate(Context context, String userId, String ftaUrl) {
        LogUtils.logd("[setMetaCertificate]  userId === " + userId);
        if (mMetaCertificate == null) {
            LogUtils.logd("[setMetaCertificate]  mMetaCertificate === " + userId);
            mMetaCertificate = getMetaTCertificate(context);
        }
        mMetaCertificate.setUserId(userId);
        LogUtils.logd("[setMetaCertificate]  mMetaCertificate === " + mMetaCertificate.toString());
    }

    private MTLPushServiceFactory() {
    }

    /**
     * Double-checked creation locked on PushManagerPlugin.class, so concurrent first calls still
     * produce one instance.
     */
    public static MTLPushServiceFactory instance() {
        if (mInstance == null) {
            synchronized (PushManagerPlugin.class) {
                if (mInstance == null) {
                    mInstance = new MTLPushServiceFactory();
                }
            }
        }
        return mInstance;
    }

    /**
     * Reads the certificate from the manifest itself, so the five-argument init gets a non-null
     * certificate and does not read it a second time.
     */
    public void init(Context context, String userId, String url, String ftaUrl) {
        mContext = context;
        AppCertificate metaCertificate = getMetaTCertificate(context);
        mMetaCertificate = metaCertificate;
        init(context, userId, url, ftaUrl, metaCertificate);
    }

    /**
     * Stores the explicit key and secret before the manifest read, so getMetaTCertificate uses
     * them in place of the push_appKey and push_appSecret meta-data.
     */
    public void init(Context context, String userId, String pushAPPBaseUrl, String appKey, String appSecret, String ftaUrl) {
        mContext = context;
        this.appKey = appKey;
        this.appSecret = appSecret;
        AppCertificate metaCertificate = getMetaTCertificate(context);
        mMetaCertificate = metaCertificate;
        init(context, userId, pushAPPBaseUrl, ftaUrl, metaCertificate);
    }

    /**
     * Order matters: certificate, handler and vendor manager first, then vendor init, then the
     * base URL, and only then registration. The token request that registerPush starts uses
     * whatever base URL HttpUtils holds at that point.
     */
    public void init(Context context, String userId, String pushAPPBaseUrl, String ftaUrl, AppCertificate appCertificate) {
        mContext = context;
        // A null argument falls back to the manifest meta-data.
        mMetaCertificate = appCertificate == null ? getMetaTCertificate(context) : appCertificate;
        mHandler = new PushHandler(mMetaCertificate);

        // The Error is thrown and caught only so that a stack trace is printed; init continues
        // with a null certificate.
        if (mMetaCertificate == null) {
            // 未获取到当前平台的凭证，只打印提示
            try {
                throw new Error("请检查 androidManifest meta-data 文件配置");
            } catch (Error e) {
                e.printStackTrace();
            }
        }

        // Also assigns the static mPushManager as a side effect. Without a certificate there is none.
        mPushManager = mMetaCertificate == null ? null : getPushManager(mMetaCertificate);

        // With no vendor manager, the method stops here. The handler already exists, so a callback
        // can still be registered.
        if (mPushManager == null) {
            return;
        }

        // 初始化厂商推送管理器
        mPushManager.init(mContext, mMetaCertificate);

        // An empty userId leaves the vendor SDK initialised but does not turn push on, because
        // turnOnPush is only reached through registerPush.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (!TextUtils.isEmpty(pushAPPBaseUrl)) {
            setBaseUrl(pushAPPBaseUrl);
        }
        // 有 userId 时申请注册推送
        registerPush(userId);
        mMetaCertificate.setDomain(ftaUrl);
    }

    /**
     * Sets up only the certificate and handler. mPushManager keeps whatever value it had, so after
     * this call alone checkInitFinish still reports and registerPush() turns nothing on.
     */
    public void init(Context context) {
        mContext = context;
        mMetaCertificate = getMetaTCertificate(context);
        mHandler = new PushHandler(mMetaCertificate);
        if (mMetaCertificate == null) {
            // 未获取到当前平台的凭证，只打印提示
            try {
                throw new Error("请检查 androidManifest meta-data 文件配置");
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Without a userId, push is switched on with the vendor at once. With a userId, the id is
     * stored and the token is fetched off the calling thread, and vendor push is turned on only
     * after a successful reply (see setAppCertificate). Exceptions thrown while starting that
     * request are logged, not rethrown.
     */
    public void registerPush(String userId) {

        checkInitFinish();

        if (TextUtils.isEmpty(userId)) {
            // 没有 userId 时只向厂商注册，不获取 userToken
            if (mPushManager != null) {
                mPushManager.turnOnPush();
            }
        } else {
            mMetaCertificate.setUserId(userId);
            ThreadPool.getInstance().execRunnable(() -> {
                try {
                    getUserToken();
                } catch (Exception e) {
                    LogUtils.logd("[registerPush] get token failed: " + e);
                }
            });
        }
    }

    /**
     * 关闭厂商推送
     */
    public void turnOffPush() {
        checkInitFinish();
        if (mPushManager != null) {
            mPushManager.turnOffPush();
        }
    }

    /**
     * Unregisters from the vendor first, then asks the server to delete the device token for the
     * current certificate. The outcome is posted to mHandler as what 3 (error) or 4 (success), so
     * the listener runs on the handler's thread.
     */
    public void unRegisterPush() {

        LogUtils.logd("[unRegisterPush] mMetaCertificate ===========" + mMetaCertificate.toString());
        checkInitFinish();
        if (mPushManager != null) {
            mPushManager.unRegisterPush();
        }
        
        LogUtils.logd("[unRegisterPush] mMetaCertificate ===" + mMetaCertificate.toString());
        WebShare.deliverLog(Log.INFO,"mtlPush_removeDeviceToken start:"+ mMetaCertificate.toString());
        HttpUtils.getInstance().deleteDeviceToken(mMetaCertificate, new HttpUtils.RequestCallback() {
            @Override
            public void onError(String responseContent) {
                Log.v(TAG, "deleteDeviceToken: 请求： " + responseContent);
                WebShare.deliverLog(Log.INFO,"mtlPush_removeDeviceToken error:"+ responseContent);
                if (mHandler != null) {
                    // Message.obtain takes a pooled message already targeted at mHandler;
                    // sendMessage queues it, so the callback leaves the HTTP callback thread.
                    Message message = Message.obtain(mHandler);
                    message.what = 3;
                    message.obj = responseContent;
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onResponse(String responseContent) {
                Log.v(TAG, "deleteDeviceToken: ： 请求" + responseContent);
                WebShare.deliverLog(Log.INFO,"mtlPush_removeDeviceToken success");
                if (mHandler != null) {
                    Message message = Message.obtain(mHandler);
                    message.what = 4;
                    message.obj = responseContent;
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Stores the listener in the handler. Messages 3, 4 and 5, and device-token upload results,
     * are dropped while no listener is set.
     */
    public void setIPushServerCallBack(IPushServerCallBack pushServerCallBack) {
        checkInitFinish();
        mHandler.setPushServerCallBack(pushServerCallBack);
    }

    /**
     * Only prints a stack trace. It neither throws nor returns a status, so the caller's next line
     * still runs; callers skip the vendor manager while it is missing.
     */
    private void checkInitFinish() {

        // Either a missing vendor manager or a missing handler triggers the printout.
        if (mPushManager == null || mHandler == null) {
            try {
                throw new Error("------------------>>>>请先初始化 PushManagerPlugin.init<<<<<<<----------- ");
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取 userToken 之后开启厂商推送
     */
    private void setAppCertificate() {
        if (mPushManager != null) {
            mPushManager.turnOnPush();
        }
    }

    /**
     * The certificate's platform type tells BuildMessage which vendor payload layout to parse.
     */
    public IntentMessage parseMessage(Object msg) {
        checkInitFinish();
        return BuildMessage.parseMessage(msg, mMetaCertificate.getAndroidType());
    }

    /**
     * Sets the base URL on the HttpUtils singleton; later requests, including the token and
     * device-token calls, use it.
     */
    public void setBaseUrl(String baseUrl) {
        HttpUtils.getInstance().setBaseUrl(baseUrl);
    }

    /**
     * Runs on a ThreadPool thread, started by registerPush. It sends the key, secret and user id
     * held in mMetaCertificate.
     */
    private void getUserToken() {
        HttpUtils.getInstance().getUserToken(mMetaCertificate.getAppKey(), mMetaCertificate.getAppSecret(), mMetaCertificate.getUserId(), new HttpUtils.RequestCallback() {
            @Override
            public void onError(String responseContent) {
                LogUtils.logd("[MTLPushServiceFactory] getUserToken  获取失败： " + responseContent);
                WebShare.deliverLog(Log.INFO,"mtlPush_getUserToken error:"+ responseContent);
                // Token failures reach the listener as what 3, that is onResultError.
                if (mHandler != null) {
                    Message message = Message.obtain(mHandler);
                    message.what = 3;
                    message.obj = responseContent;
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onResponse(String responseContent) {
                LogUtils.logd("[MTLPushServiceFactory] getUserToken  response ===" + responseContent);
                // Parsed afresh for each reply; isSuccess decides between enabling push and only
                // logging errorMsg.
                mUserTokenResponse = new Gson().fromJson(responseContent, TokenResponse.class);
                if (mUserTokenResponse.isSuccess()) {
                    LogUtils.logd("[MTLPushServiceFactory] getUserToken user_token: 获取成功");
                    // 只有证书完整时才设置 userToken 并开启推送
                    if (mMetaCertificate != null && mMetaCertificate.isOk()) {
                        LogUtils.logd("[MTLPushServiceFactory] user_token ----> received");
                        // setDeviceToken uploads only once the certificate it receives carries a
                        // token response. init gives the handler this same certificate object, so
                        // from here on device tokens in message 2 are uploaded.
                        mMetaCertificate.setUserToken(mUserTokenResponse);
                        WebShare.deliverLog(Log.INFO,"mtlPush_getUserToken success:"+ mMetaCertificate.toString());
                        setAppCertificate();
                    } else {
                        LogUtils.logd("[MTLPushServiceFactory] Certificate: 获取失败");
                        WebShare.deliverLog(Log.INFO,"mtlPush_getUserToken 证书信息不完整");
                    }
                } else {
                    LogUtils.logd("[MTLPushServiceFactory] getUserToken： " + mUserTokenResponse.errorMsg);
                    WebShare.deliverLog(Log.INFO,"mtlPush_getUserToken error:"+ mUserTokenResponse.errorMsg);
                }
            }
        });
    }

    /**
     * Two-step mapping from androidType to a flag and from the flag to an implementation; for
     * example, huawei becomes flag 1, which creates HWPushMangerImpl. For a type outside the six
     * canonical names, neither switch assigns, so the previous mPushManager value is returned
     * unchanged.
     */
    public IPushManager getPushManager(AppCertificate vendorInfo) {
        int flag = -1;


        switch (vendorInfo.getAndroidType()) {
            case PHONE_HONOR: {
                flag = 0;
                break;
            }

            case PHONE_HUAWEI: {
                flag = 1;
                break;
            }

            case PHONE_XIAOMI: {
                flag = 2;
                break;
            }

            case PHONE_VIVO: {
                flag = 3;
                break;
            }

            case PHONE_OPPO: {
                flag = 4;
                break;
            }

            case PHONE_MEIZU: {
                flag = 5;
                break;
            }
        }

        switch (flag) {
            case 0: {
                mPushManager = new HonorPushMangerImpl();
                break;
            }
            case 1: {
                mPushManager = new HWPushMangerImpl();
                break;
            }
            case 2: {
                mPushManager = new MIPushManagerImpl();
                break;
            }
            case 3: {
                mPushManager = new VIVOPushManagerImpl();
                break;
            }
            case 4: {
                mPushManager = new OPPOPushManagerImpl();
                break;
            }
            case 5: {
                mPushManager = new MEIZUPushManagerImpl();
                break;
            }
        }
        return mPushManager;
    }

    /**
     * 获取当前平台推送信息
     * 1. packageName
     * 2. appId
     * 3. platform
     *
     * @param context 当前上下文
     * @return 当前平台的证书，获取失败时为 null
     */
    private AppCertificate getMetaTCertificate(Context context) {
        // Stays null whenever any step below throws, and the caller treats null as a missing
        // certificate.
        AppCertificate result = null;
        try {
            //获取应用包名
            String PACKAGE_NAME = context.getPackageName();
            //获取应用名 appName
            PackageManager pm = context.getPackageManager();
            // GET_META_DATA is what fills info.metaData. A missing meta-data block or key makes
            // the reads below throw inside this try, which ends in the catch and a null result.
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The app label is read from its resource, or taken as it is when given as a plain string.
            String APP_NAME = pm.getApplicationLabel(info).toString();

            // An explicit value from the six-argument init takes precedence over the manifest.
            if (TextUtils.isEmpty(appKey)) {
                appKey = info.metaData.getString("push_appKey").trim();
            }
            if (TextUtils.isEmpty(appSecret)) {
                appSecret = info.metaData.getString("push_appSecret").trim();
            }


            // Manufacturer is tried first and brand second; see checkCurrentPlatform.
            String platform = checkCurrentPlatform();

            int flag = -1;

            switch (platform) {
                case PHONE_HONOR: {
                    flag = 0;
                    break;
                }

                case PHONE_HUAWEI: {
                    flag = 1;
                    break;
                }

                case PHONE_XIAOMI: {
                    flag = 2;
                    break;
                }
                case PHONE_VIVO: {
                    flag = 3;
                    break;
                }
                case PHONE_OPPO: {
                    flag = 4;
                    break;
                }
                case PHONE_MEIZU: {
                    flag = 5;
                    break;
                }
            }

            // For an unrecognised platform the flag stays -1 and result stays null, so setCommon
            // below throws, and the catch logs the platform and null is returned.
            switch (flag) {
                case 0: {
                    result = getHNCertificate(PACKAGE_NAME, APP_NAME, info);
                    mDeviceType = DeviceType.honor;
                    break;
                }

                case 1: {
                    result = getHWCertificate(PACKAGE_NAME, APP_NAME, info);
                    mDeviceType = DeviceType.huawei;
                    break;
                }
                case 2: {
                    mDeviceType = DeviceType.xiaomi;
                    result = getXMCertificate(PACKAGE_NAME, APP_NAME, info);
                    break;
                }
                case 3: {
                    mDeviceType = DeviceType.vivo;
                    result = getViVoCertificate(PACKAGE_NAME, APP_NAME, info);
                    break;
                }
                case 4: {
                    mDeviceType = DeviceType.oppo;
                    result = getOPPOCertificate(PACKAGE_NAME, APP_NAME, info);
                    break;
                }
                case 5: {
                    mDeviceType = DeviceType.meizu;
                    result = getMeiZuCertificate(PACKAGE_NAME, APP_NAME, info);
                    break;
                }
            }
            // Adds the app-level key and secret to the vendor-specific certificate.
            result.setCommon(appKey, appSecret);

        } catch (Exception e) {
            Log.v(TAG, "初始化平台信息：  " + e.getMessage());
            LogUtils.logd("[MTLPushServiceFactory] getMetaTCertificate error == 未获取到当前平台信息 ");
            WebShare.deliverLog(Log.INFO,"mtlPush_getMetaTCertificate error："+ checkCurrentPlatform()+"平台");
        }
        return result;
    }

    private AppCertificate getMeiZuCertificate(String PACKAGE_NAME, String APP_NAME, ApplicationInfo info) {
        // get().toString() accepts a manifest value parsed as a number as well as a string, while
        // getString for the key needs a string value.
        String meizuPushId = info.metaData.get("meizu_push_id").toString().trim();
        String meizuPushKey = info.metaData.getString("meizu_push_key").trim();
        AppCertificate meizuMetaCertificate = AppCertificate.build(APP_NAME, PACKAGE_NAME, PHONE_MEIZU);
        // The third slot is the vendor secret; vendors without one pass an empty string.
        return meizuMetaCertificate.append(meizuPushId, meizuPushKey, "");
    }

    private AppCertificate getViVoCertificate(String PACKAGE_NAME, String APP_NAME, ApplicationInfo info) {
        String vivoPushID = info.metaData.get("com.vivo.push.app_id").toString().trim();
        String vivoPushKey = info.metaData.get("com.vivo.push.api_key").toString().trim();
        AppCertificate vivoMetaCertificate = AppCertificate.build(APP_NAME, PACKAGE_NAME, PHONE_VIVO);
        return vivoMetaCertificate.append(vivoPushID, vivoPushKey, "");
    }

    private AppCertificate getOPPOCertificate(String PACKAGE_NAME, String APP_NAME, ApplicationInfo info) {
        String oppoPushID = info.metaData.get("oppo_push_id").toString().trim();
        String oppoPushKey = info.metaData.get("oppo_push_key").toString().trim();
        String oppoPushSecret = info.metaData.get("oppo_push_secret").toString().trim();
        AppCertificate oppoMetaCertificate = AppCertificate.build(APP_NAME, PACKAGE_NAME, PHONE_OPPO);
        return oppoMetaCertificate.append(oppoPushID, oppoPushKey, oppoPushSecret);
    }


    private AppCertificate getXMCertificate(String PACKAGE_NAME, String APP_NAME, ApplicationInfo info) {
        // Any copy of the key's own name inside the value is removed before trimming, so a value
        // "mi_push_id 123" becomes "123".
        String miPid = info.metaData.get("mi_push_id").toString().replace("mi_push_id", "").trim();
        String miPk = info.metaData.get("mi_push_key").toString().replace("mi_push_key", "").trim();
        LogUtils.logd("[MTLPushServiceFactory] getXMCertificate miPid===" + miPid);
        LogUtils.logd("[MTLPushServiceFactory] getXMCertificate miPk===" + miPk);
        AppCertificate xiaoMiMetaCertificate = AppCertificate.build(APP_NAME, PACKAGE_NAME, PHONE_XIAOMI);
        return xiaoMiMetaCertificate.append(miPid, miPk, "");
    }

    /**
     * Huawei and Honor certificates carry only an app id; the key and secret slots are empty.
     */
    private AppCertificate getHWCertificate(String PACKAGE_NAME, String APP_NAME, ApplicationInfo info) {
        String hwPid = info.metaData.get("com.huawei.hms.client.appid").toString().trim();
        AppCertificate huaWeiMetaCertificate = AppCertificate.build(APP_NAME, PACKAGE_NAME, PHONE_HUAWEI);
        return huaWeiMetaCertificate.append(hwPid, "", "");
    }

    private AppCertificate getHNCertificate(String PACKAGE_NAME, String APP_NAME, ApplicationInfo info) {
        String hnPid = info.metaData.get("com.hihonor.push.app_id").toString().trim();
        AppCertificate honorMetaCertificate = AppCertificate.build(APP_NAME, PACKAGE_NAME, PHONE_HONOR);
        return honorMetaCertificate.append(hnPid, "", "");
    }


    /**
     * 校验当前平台，先按厂商再按品牌匹配
     *
     * @return 平台标识，未识别时为空字符串
     */
    private String checkCurrentPlatform() {
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        Log.v(TAG, "------------------------------------------------- ");
        Log.v(TAG, "--------当前平台的系统标识brand： " + manufacturer + "-------------");
        Log.v(TAG, "--------当前平台的系统标识brand1： " + brand + "-------------");
        Log.v(TAG, "-------------------------------------------------");
        String platform = getPlatform(manufacturer);
        if (TextUtils.isEmpty(platform)) {
            return getPlatform(brand);
        }
        return platform;
    }

    /**
     * Matching is on the lowercased name, so case differences in Build values do not matter;
     * unknown names return "".
     */
    private String getPlatform(String name) {
        switch (name.toLowerCase()) {
            case PHONE_HONOR: {
                return PHONE_HONOR;
            }
            case PHONE_HUAWEI:
            case PHONE_NOVA:
            case PHONE_HINOVA: {
                return PHONE_HUAWEI;
            }
            case PHONE_XIAOMI: {
                return PHONE_XIAOMI;
            }
            case PHONE_MEIZU: {
                return PHONE_MEIZU;
            }
            case PHONE_OPPO:
            case PHONE_OPPO1:
            case PHONE_OPPO2: {
                return PHONE_OPPO;
            }
            case PHONE_VIVO: {
                return PHONE_VIVO;
            }
        }
        return "";
    }

    /**
     * Turns queued messages into listener calls by what value. Its certificate is fixed at
     * construction, and any what value outside 2 to 5 is ignored.
     */
    public static class PushHandler extends Handler {

        private final AppCertificate certificate;
        private IPushServerCallBack pushServerCallBack;

        /**
         * The implicit no-argument Handler constructor binds to the Looper of the thread that
         * calls init, so that thread needs a Looper.
         */
        public PushHandler(AppCertificate appCertificate) {
            this.certificate = appCertificate;
        }

        @Override
        public void handleMessage(Message msg) {

            LogUtils.logd("[MTLPushServiceFactory] handleMessage msg.what============" + msg.what);

            switch (msg.what) {
                // A device token is dropped while the certificate has no user id, that is, before
                // registerPush has been called with one.
                case 2:
                    String deviceToken = (String) msg.obj;
                    LogUtils.logd("[MTLPushServiceFactory] handleMessage certificate.getUserId()============" + certificate.getUserId());
                    if (TextUtils.isEmpty(certificate.getUserId())) {
                        return;
                    }
                    LogUtils.logd("[MTLPushServiceFactory] handleMessage appCertificate.getmUserTokenResponse() ====" + certificate.getmUserTokenResponse());
                    setDeviceToken(certificate.appendDeviceToken(deviceToken));
                    LogUtils.logd("[MTLPushServiceFactory] handleMessage certificate.appendDeviceToken============" + deviceToken);
                    break;

                // Cases 3 to 5 only forward to the listener when one is registered; with none, the
                // message is discarded.
                case 3:
                    String data = (String) msg.obj;
                    if (pushServerCallBack != null) {
                        pushServerCallBack.onResultError(data);
                    }
                    break;

                case 4:
                    String responseContent = (String) msg.obj;
                    if (pushServerCallBack != null) {
                        pushServerCallBack.unRegistPush(responseContent);
                    }
                    break;

                case 5:
                    Object noticeMessage = msg.obj;
                    if (pushServerCallBack != null) {
                        pushServerCallBack.onNoticeMessage(noticeMessage);
                    }
                    break;
            }
        }

        public void setPushServerCallBack(IPushServerCallBack pushServerCallBack) {
            this.pushServerCallBack = pushServerCallBack;
        }
    }

    /**
     * Uploads only when a user token is present; without one it only logs. The outcome goes to
     * mHandler's registered callback, and is dropped when none is registered yet.
     */
    public static void setDeviceToken(AppCertificate appCertificate) {

        if (appCertificate.getmUserTokenResponse() == null) {
            LogUtils.logd("[MTLPushServiceFactory] setDeviceToken userToken----> 为空请先去注册 PushManagerPlugin.registerPush ");
        } else {
            LogUtils.logd("[MTLPushServiceFactory] setDeviceToken userToken----> present");
            WebShare.deliverLog(Log.INFO,"mtlPush_setDeviceToken start:"+ appCertificate.toString());
            HttpUtils.getInstance().setDeviceToken(appCertificate, new HttpUtils.RequestCallback() {
                @Override
                public void onError(String responseContent) {
                    WebShare.deliverLog(Log.INFO,"mtlPush_setDeviceToken error:"+ responseContent);
                    // Called directly rather than posted through mHandler, so the listener runs on
                    // whatever thread HttpUtils uses for this callback.
                    if (MTLPushServiceFactory.mHandler.pushServerCallBack != null) {
                        MTLPushServiceFactory.mHandler.pushServerCallBack.onResultError(responseContent);
                    }

                    LogUtils.logd("[MTLPushServiceFactory] setDeviceToken" + appCertificate.getAndroidType() + "平台 setDeviceToken error=" + responseContent);
                }

                @Override
                public void onResponse(String responseContent) {
                    if (MTLPushServiceFactory.mHandler.pushServerCallBack != null) {
                        // mDeviceType comes from the most recent getMetaTCertificate call.
                        MTLPushServiceFactory.mHandler.pushServerCallBack
                                .onResultToken(appCertificate.getDeviceToken(), mDeviceType);
                    }
                    WebShare.deliverLog(Log.INFO,"mtlPush_setDeviceToken success");
                    LogUtils.logd("[MTLPushServiceFactory] setDeviceToken " + appCertificate.getAndroidType() + " 平台 setDeviceToken response=" + responseContent);
                }
            });
        }
    }

}
