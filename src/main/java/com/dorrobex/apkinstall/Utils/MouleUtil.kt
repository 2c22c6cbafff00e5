/*
 * Builds the two JSON replies the module sends back to script callers, so every jsmethod answers
 * in one shape; paramterError is error with a fixed message, which the tests read back as err.msg.
 */
package com.dorrobex.apkinstall.Utils

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import org.json.JSONObject

/**
 * 回调 JS：成功为 {"status":true}，失败为 {"status":false} 加 {"msg":...}
 */
object MouleUtil {
    fun succes(uzModuleContext: UZModuleContext) {
        uzModuleContext.success(JSONObject().put("status", true), true)
    }

    fun error(uzModuleContext: UZModuleContext, msg: String) {
        uzModuleContext.error(JSONObject().put("status", false), JSONObject().put("msg", msg), true)
    }

    fun paramterError(uzModuleContext: UZModuleContext) {
        error(uzModuleContext, "parameter error")
    }
}
