/*
 * Lets the script layer install an APK from a path or open the uninstall screen for a package.
 * install resolves the path with makeRealPath, checks the file, and starts an ACTION_VIEW intent
 * for the package-archive MIME type. Before Android 7.0 it uses a file URI; from 7.0 it uses a
 * content URI with a read grant. From 8.0, an app targeting 8.0 or later without install
 * permission is sent to the unknown-sources settings screen instead. Errors go back through
 * MouleUtil; a started install or uninstall sends no success.
 */
package com.dorrobex.apkinstall

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import com.dorrobex.apkinstall.Utils.MouleUtil
import com.uzmap.pkg.uzcore.UZWebView
import com.uzmap.pkg.uzcore.uzmodule.UZModule
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import com.uzmap.pkg.uzkit.UZUtility
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ApkInstallKTModule(webView: UZWebView) : UZModule(webView) {
    fun jsmethod_test(uzModuleContext: UZModuleContext) {
        GlobalScope.launch {

        }

        MouleUtil.succes(uzModuleContext)
    }

    fun jsmethod_install(uzModuleContext: UZModuleContext) {
        // A null from makeRealPath gives an error callback, and install is skipped.
        val apkPath = makeRealPath(uzModuleContext.optString("apkPath"))
        if (apkPath != null) {
            install(uzModuleContext, apkPath)
        } else {
            MouleUtil.error(uzModuleContext, "not found apkPath")
        }
    }

    private fun install(uzModuleContext: UZModuleContext, apkPath: String) {
        val apkFile = File(apkPath)
        // Checking first gives a clear error instead of handing the installer a missing file.
        if (!apkFile.exists()) {
            MouleUtil.error(uzModuleContext, "apk not exists")
            return
        }
        val i = Intent(Intent.ACTION_VIEW)

        try {
            // 由于没有在Activity环境下启动Activity,设置下面的标签
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive")
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            } else {
                i.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
                // From Android 7.0 the APK is shared through a content URI, and the read grant
                // lets the installer open it; the new task is needed here too.
                val apkUri = UZUtility.getUriForFile(context(), apkFile)
                i.setDataAndType(apkUri, "application/vnd.android.package-archive")
                // Both checks must hold: device on 8.0 or later and the app targeting 8.0 or
                // later, and the permission not yet granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (context().applicationInfo.targetSdkVersion>=Build.VERSION_CODES.O
                        && !context().packageManager.canRequestPackageInstalls()) {
                        // 注意这个是8.0新API
                        startInstallPermissionSettingActivity()
                        // Returning here skips startActivity, so the installer is not opened and
                        // no result reaches the caller.
                        return
                    }
                }

            }
            context().startActivity(i)
        } catch (e: Throwable) {
            e.printStackTrace()
            MouleUtil.error(uzModuleContext, e.toString())
        }
    }

    /**
     * 申请安装权限
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun startInstallPermissionSettingActivity() {
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context().startActivity(intent)
    }


    fun jsmethod_unInstall(uzModuleContext: UZModuleContext) {
        val packageName = uzModuleContext.optString("packageName")
        // Null and empty names both give a parameter error.
        if(TextUtils.isEmpty(packageName)) {
            MouleUtil.paramterError(uzModuleContext)
            return
        }
        uninstallApk(context(), packageName)

    }

    protected fun uninstallApk(context: Context, packageName: String) {
        // For a name like com.example.app this builds package:com.example.app, which ACTION_DELETE
        // uses to pick the package.
        val packageURI = Uri.parse("package:$packageName")
        val uninstallIntent = Intent(Intent.ACTION_DELETE, packageURI)
        uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
         // The uninstall result is not reported to the caller.
         context.startActivity(uninstallIntent)
    }
}
