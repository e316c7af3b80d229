/*
 * Stand-in for Capacitor's Android core (com.getcapacitor), which is served only as Gradle source
 * built on androidx AARs that Maven cannot put on a class path. It keeps the members this app calls:
 * the bridge dispatches the web layer's postMessage calls to the registered plugins and answers
 * the page through the WebView.
 */
package com.getcapacitor

import android.content.Context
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
@Target(AnnotationTarget.FUNCTION)
annotation class PluginMethod

class JSObject @JvmOverloads constructor(json: String = "{}") : JSONObject(json) {
    override fun put(name: String, value: Boolean): JSObject { super.put(name, value); return this }
    override fun put(name: String, value: Any?): JSObject { super.put(name, value); return this }
}

class JSArray : JSONArray()

class PluginCall(
    private val bridge: Bridge,
    val callbackId: String,
    val pluginId: String,
    val methodName: String,
    val data: JSObject,
) {
    fun getString(name: String): String? = data.opt(name) as? String
    fun resolve() = resolve(JSObject())
    fun resolve(data: JSObject) = bridge.answer(this, JSObject().put("data", data), true)
    fun reject(message: String) = bridge.answer(this, JSObject().put("error", JSObject().put("message", message)), false)
}

open class Plugin {
    lateinit var bridge: Bridge
    val activity: AppCompatActivity get() = bridge.activity
    val context: Context get() = bridge.activity

    protected fun startActivityForResult(call: PluginCall, intent: Intent, callbackName: String) =
        bridge.startActivityForResult(this, call, intent, callbackName)

    open fun handleOnDestroy() {}
}

/** Holds one instance of each registered plugin, keyed by its @CapacitorPlugin name. */
class Bridge(val activity: AppCompatActivity, pluginClasses: List<Class<out Plugin>>) {
    val webView = WebView(activity)
    val plugins: Map<String, Plugin> = pluginClasses.associate {
        it.getAnnotation(CapacitorPlugin::class.java)!!.name to it.getDeclaredConstructor().newInstance().also { p -> p.bridge = this }
    }
    private val pending = HashMap<Int, Triple<Plugin, PluginCall, String>>()
    private var lastRequestCode = 0

    init {
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(this, "androidBridge")
        activity.setContentView(webView)
    }

    /** Takes {callbackId, pluginId, methodName, options} from the page. */
    @JavascriptInterface
    fun postMessage(json: String) {
        val message = JSONObject(json)
        val call = PluginCall(
            this, message.getString("callbackId"), message.getString("pluginId"), message.getString("methodName"),
            JSObject(message.optJSONObject("options")?.toString() ?: "{}"),
        )
        val plugin = plugins[call.pluginId] ?: return call.reject("Plugin ${call.pluginId} is not implemented")
        val method = plugin.javaClass.methods.find { it.name == call.methodName && it.isAnnotationPresent(PluginMethod::class.java) }
            ?: return call.reject("Method ${call.methodName} of ${call.pluginId} is not implemented")
        try {
            method.invoke(plugin, call)
        } catch (e: InvocationTargetException) {
            call.reject(e.targetException.toString())
        }
    }

    internal fun answer(call: PluginCall, result: JSObject, success: Boolean) {
        result.put("callbackId", call.callbackId).put("pluginId", call.pluginId)
            .put("methodName", call.methodName).put("success", success)
        activity.runOnUiThread { webView.evaluateJavascript("window.Capacitor.fromNative($result)", null) }
    }

    internal fun startActivityForResult(plugin: Plugin, call: PluginCall, intent: Intent, callbackName: String) {
        pending[++lastRequestCode] = Triple(plugin, call, callbackName)
        activity.startActivityForResult(intent, lastRequestCode)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val (plugin, call, name) = pending.remove(requestCode) ?: return
        val callback = plugin.javaClass.declaredMethods.first { it.name == name && it.isAnnotationPresent(ActivityCallback::class.java) }
        callback.isAccessible = true
        callback.invoke(plugin, call, ActivityResult(resultCode, data))
    }

    fun onDestroy() = plugins.values.forEach { it.handleOnDestroy() }
}

open class BridgeActivity : AppCompatActivity() {
    private val pluginClasses = ArrayList<Class<out Plugin>>()
    lateinit var bridge: Bridge

    /** Called before onCreate, which creates the bridge with every registered plugin. */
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
        bridge.onDestroy()
        super.onDestroy()
    }
}
