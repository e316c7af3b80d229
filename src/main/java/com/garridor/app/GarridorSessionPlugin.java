/*
 * Clears WebView cookies and web storage when the web layer calls GarridorSession clear.
 */
package com.garridor.app;

import android.webkit.CookieManager;
import android.webkit.WebStorage;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "GarridorSession")
public class GarridorSessionPlugin extends Plugin {

    @PluginMethod
    public void clear(PluginCall call) {
        // CookieManager work runs on the UI thread, and the call resolves inside the removal
        // callback, so the caller waits until cookies are gone.
        getActivity().runOnUiThread(() -> {
            CookieManager cookies = CookieManager.getInstance();
            cookies.removeAllCookies(ignored -> {
                // Flush persists the emptied cookie store before storage is wiped.
                cookies.flush();
                WebStorage.getInstance().deleteAllData();
                call.resolve(new JSObject());
            });
        });
    }
}
