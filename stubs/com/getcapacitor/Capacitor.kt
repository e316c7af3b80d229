/*
 * Stand-in for Capacitor's Android core, served only as Gradle source built on androidx AARs:
 * the bridge runs the page's postMessage calls on the registered plugins and answers through the
 * WebView.
 */
package com.getcapacitor

import android.content.Intent
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import com.getcapacitor.annotation.ActivityCallback
import com.getcapacitor.annotation.CapacitorPlugin
import java.lang.reflect.InvocationTargetException
import org.json.JSONArray
import org.json.JSONObject

@Retention(AnnotationRetention.RUNTIME)
annotation class PluginMethod

class JSObject @JvmOverloads constructor(json: String = "{}") : JSONObject(json) {
    override fun put(name: String, value: Boolean): JSObject { super.put(name, value); return this }
    override fun put(name: String, value: Any?): JSObject { super.put(name, value); return this }
}

class JSArray : JSONArray()

class PluginCall(private val bridge: Bridge, private val message: JSONObject, val data: JSObject) {
    fun getString(name: String) = data.opt(name) as? String
    fun resolve() = resolve(JSObject())
    fun resolve(data: JSObject) = answer(true, "data", data)
    fun reject(message: String) = answer(false, "error", JSObject().put("message", message))

    private fun answer(success: Boolean, key: String, value: JSObject) {
        val out = JSObject(message.toString()).put("success", success).put(key, value)
        out.remove("options")
        bridge.activity.runOnUiThread { bridge.webView.evaluateJavascript("window.Capacitor.fromNative($out)", null) }
    }
}

open class Plugin {
    lateinit var bridge: Bridge
    val activity get() = bridge.activity
    val context get() = bridge.activity

    /**
     * Capacitor launches these through ActivityResultLaunchers registered per callback; this stub
     * uses Activity request codes instead.
     */
    protected fun startActivityForResult(call: PluginCall, intent: Intent, callbackName: String) {
        bridge.pending += Triple(this, call, callbackName)
        activity.startActivityForResult(intent, bridge.pending.size)
    }

    open fun handleOnDestroy() {}
}

class Bridge(val activity: AppCompatActivity, pluginClasses: List<Class<out Plugin>>) {
    /**
     * This WebView loads no page, unlike Capacitor's bridge, which serves the app's web assets
     * into it.
     */
    val webView = WebView(activity)
    val plugins = pluginClasses.associate {
        it.getAnnotation(CapacitorPlugin::class.java)!!.name to it.getDeclaredConstructor().newInstance().also { p -> p.bridge = this }
    }
    /** Calls waiting for an activity result; the request code is the position plus one. */
    internal val pending = ArrayList<Triple<Plugin, PluginCall, String>?>()

    init {
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(this, "androidBridge")
        activity.setContentView(webView)
    }

    /** Takes {callbackId, pluginId, methodName, options}; the answer repeats all but the options. */
    @JavascriptInterface
    fun postMessage(json: String) {
        val message = JSONObject(json)
        val call = PluginCall(this, message, JSObject(message.optJSONObject("options")?.toString() ?: "{}"))
        val plugin = plugins[message.getString("pluginId")] ?: return call.reject("Plugin not implemented")
        val method = plugin.javaClass.methods.find {
            it.name == message.getString("methodName") && it.isAnnotationPresent(PluginMethod::class.java)
        } ?: return call.reject("Method not implemented")
        try {
            method.invoke(plugin, call)
        } catch (e: InvocationTargetException) {
            call.reject(e.targetException.toString())
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val (plugin, call, name) = pending.getOrNull(requestCode - 1) ?: return
        pending[requestCode - 1] = null
        val callback = plugin.javaClass.declaredMethods.first { it.name == name && it.isAnnotationPresent(ActivityCallback::class.java) }
        callback.isAccessible = true
        callback.invoke(plugin, call, ActivityResult(resultCode, data))
    }
}

open class BridgeActivity : AppCompatActivity() {
    private val pluginClasses = ArrayList<Class<out Plugin>>()
    lateinit var bridge: Bridge

    fun registerPlugin(plugin: Class<out Plugin>) { pluginClasses += plugin }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bridge = Bridge(this, pluginClasses)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        bridge.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        bridge.plugins.values.forEach { it.handleOnDestroy() }
        super.onDestroy()
    }
}
