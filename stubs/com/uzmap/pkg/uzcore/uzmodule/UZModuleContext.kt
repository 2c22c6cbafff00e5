// Stand-in for the APICloud engine's call context: the JavaScript arguments of one call, and the
// answer given to its callback, kept for the engine (here the example and tests) to read.
package com.uzmap.pkg.uzcore.uzmodule

import org.json.JSONObject

class UZModuleContext(json: String) : JSONObject(json) {
    var ret: JSONObject? = null
    var err: JSONObject? = null

    /**
     * Stores ret only, while APICloud's success calls back into JavaScript.
     */
    fun success(ret: JSONObject, delete: Boolean) { this.ret = ret }

    fun error(ret: JSONObject?, err: JSONObject?, delete: Boolean) { this.ret = ret; this.err = err }
}
