// Stand-in for Huawei's HMS push SDK (token part): Huawei's push server can't be reached here, so
// the token is made from the app id and package name.
package com.huawei.hms.aaid

import android.content.Context
import com.huawei.hms.push.HmsMessaging

class HmsInstanceId private constructor(private val context: Context) {
    /**
     * Returns at once, unlike HMS's getToken, which blocks and can throw.
     */
    fun getToken(appId: String, scope: String) = "$appId:${context.packageName}"

    fun deleteToken(appId: String, scope: String) = HmsMessaging.getInstance(context).turnOffPush()

    companion object {
        @JvmStatic fun getInstance(context: Context) = HmsInstanceId(context)
    }
}
