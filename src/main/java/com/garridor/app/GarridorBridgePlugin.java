/*
 * Answers the web layer's GarridorBridge getInfo call with bridge and app version details, the
 * platform name and a list of capability names.
 */
package com.garridor.app;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "GarridorBridge")
public class GarridorBridgePlugin extends Plugin {

    /**
     * Version of this bridge, separate from the app version, so 1.0.0 is reported beside
     * appVersion 1.0.2.
     */
    private static final String BRIDGE_VERSION = "1.0.0";

    @PluginMethod
    public void getInfo(PluginCall call) {
        // The list is hard-coded and rebuilt on each call, so it does not change with device state
        // or registered plugins.
        JSArray capabilities = new JSArray();
        capabilities.put("app.runtime-info");
        capabilities.put("app.external-link");
        capabilities.put("app.share");
        capabilities.put("app.haptic");
        capabilities.put("auth.kakao");
        capabilities.put("auth.session");
        capabilities.put("notification.local");
        capabilities.put("notification.push-token");
        capabilities.put("camera.photo");
        capabilities.put("health.steps");
        capabilities.put("health.active-energy");

        JSObject result = new JSObject();
        result.put("bridgeVersion", BRIDGE_VERSION);
        result.put("appVersion", BuildConfig.VERSION_NAME);
        // Sent as a string, so VERSION_CODE 3 arrives as "3".
        result.put("buildNumber", String.valueOf(BuildConfig.VERSION_CODE));
        result.put("platform", "android");
        result.put("capabilities", capabilities);

        call.resolve(result);
    }
}
