/*
 * Plays the page: posts plugin calls into the bridge's JavaScript interface, reads the answers.
 */
package com.garridor.app

import android.os.Looper
import com.getcapacitor.Bridge
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

private var lastCallbackId = 0

fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup()

/** The last answer that reached the page, once the main looper has run. */
fun MainActivity.answer(): JSONObject? {
    shadowOf(Looper.getMainLooper()).idle()
    val js = shadowOf(bridge.webView).lastEvaluatedJavascript ?: return null
    return JSONObject(js.substringAfter('(').substringBeforeLast(')'))
}

/** The answer to this call, or null while none has come back. */
fun MainActivity.post(pluginId: String, methodName: String, options: String = "{}"): JSONObject? {
    val callbackId = "${++lastCallbackId}"
    val message = JSONObject().put("callbackId", callbackId).put("pluginId", pluginId)
        .put("methodName", methodName).put("options", JSONObject(options))
    (shadowOf(bridge.webView).getJavascriptInterface("androidBridge") as Bridge).postMessage(message.toString())
    return answer()?.takeIf { it.getString("callbackId") == callbackId }
}

fun JSONObject.error(): String = getJSONObject("error").getString("message")
