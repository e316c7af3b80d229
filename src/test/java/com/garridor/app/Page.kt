/*
 * Plays the web layer's part: posts a plugin call into the bridge's JavaScript interface, as the
 * page does, and reads the answer that the bridge evaluates into the WebView.
 */
package com.garridor.app

import android.os.Looper
import com.getcapacitor.Bridge
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

private var lastCallbackId = 0

fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup()

/** The answer to this call, or null while none has come back. */
fun MainActivity.post(pluginId: String, methodName: String, options: String = "{}"): JSONObject? {
    val callbackId = "${++lastCallbackId}"
    val page = shadowOf(bridge.webView)
    val message = JSONObject().put("callbackId", callbackId).put("pluginId", pluginId)
        .put("methodName", methodName).put("options", JSONObject(options))
    (page.getJavascriptInterface("androidBridge") as Bridge).postMessage(message.toString())
    shadowOf(Looper.getMainLooper()).idle()
    val answer = page.lastEvaluatedJavascript?.let { JSONObject(it.substringAfter('(').substringBeforeLast(')')) }
    return answer?.takeIf { it.getString("callbackId") == callbackId }
}
