/*
 * Starts the Capacitor web activity with a splash screen and edge-to-edge layout, registers four
 * native plugins, then hides any action bar.
 */
package com.garridor.app;

import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.core.splashscreen.SplashScreen;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    SplashScreen.installSplashScreen(this);
    EdgeToEdge.enable(this);
    // Plugins are registered before super.onCreate, which creates the bridge that uses them.
    registerPlugin(GarridorAirbridgePlugin.class);
    registerPlugin(GarridorBridgePlugin.class);
    registerPlugin(GarridorHealthActivityPlugin.class);
    registerPlugin(GarridorSessionPlugin.class);
    super.onCreate(savedInstanceState);
    if (getSupportActionBar() != null) {
      getSupportActionBar().hide();
    }
  }
}
