// Stand-in for the app's push back end (the server behind appBaseUrl), which can't be had here: a
// loopback HTTP server that knows one app, issues user tokens and stores device tokens in memory.
package pushbackend

import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class PushBackend(private val appKey: String, private val appSecret: String, port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val userTokens = ConcurrentHashMap<String, String>()

    /** Stored device tokens, each with the upload that stored it. */
    val deviceTokens = ConcurrentHashMap<String, Map<String, String?>>()

    val url get() = "http://127.0.0.1:${server.address.port}/"

    init {
        handle("userToken") { body ->
            if (body["appKey"] != appKey || body["appSecret"] != appSecret || body["userId"].isNullOrEmpty()) {
                "unknown app or user"
            } else {
                val token = UUID.randomUUID().toString()
                userTokens[token] = body["userId"]!!
                mapOf("userToken" to token)
            }
        }
        handle("deviceToken") { body ->
            if (!userTokens.containsKey(body["userToken"] ?: "") || body["deviceToken"].isNullOrEmpty()) {
                "unknown userToken"
            } else {
                deviceTokens[body["deviceToken"]!!] = body
                emptyMap<String, String>()
            }
        }
        handle("deviceToken/delete") { body ->
            val stored = deviceTokens[body["deviceToken"] ?: ""]
            if (stored == null || stored["userToken"] != body["userToken"]) {
                "nothing stored"
            } else {
                deviceTokens.remove(body["deviceToken"])
                emptyMap<String, String>()
            }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    /** The answer is a map of fields on success, or the reason it was refused. */
    private fun handle(path: String, answer: (Map<String, String?>) -> Any) {
        server.createContext("/push/$path") { exchange ->
            val body = exchange.requestBody.reader().readText()
            @Suppress("UNCHECKED_CAST")
            val result = answer(Gson().fromJson(body, Map::class.java) as Map<String, String?>? ?: mapOf())
            val (status, json) = if (result is String) 400 to mapOf("success" to false, "errorMsg" to result)
                else 200 to mapOf("success" to true) + (result as Map<*, *>)
            val bytes = Gson().toJson(json).toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }
}
