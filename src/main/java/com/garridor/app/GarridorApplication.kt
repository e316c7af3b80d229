/*
 * Configures and starts the Airbridge SDK at app launch only when the shared tracking switch is
 * on, with automatic tracking started and GAID, OAID and app set ID excluded.
 */
package com.garridor.app

import android.app.Application
import co.ab180.airbridge.Airbridge
import co.ab180.airbridge.AirbridgeOptionBuilder
import co.ab180.airbridge.common.AirbridgeTrackingBlocklist

class GarridorApplication : Application() {
  override fun onCreate() {
    super.onCreate()
    // With tracking off the SDK stays uninitialized, matching the plugin, which then resolves
    // every accepted event with sent false.
    if (!trackingEnabled()) return

    val options = AirbridgeOptionBuilder("YOUR_AIRBRIDGE_APP_NAME", "")
      .setAutoStartTrackingEnabled(true)
      .setTrackingBlocklist(
        listOf(
          AirbridgeTrackingBlocklist.GAID,
          AirbridgeTrackingBlocklist.OAID,
          AirbridgeTrackingBlocklist.APP_SET_ID,
        ),
      )
      .build()

    Airbridge.initializeSDK(this, options)
    Airbridge.trackEvent("garridor_sdk_ready")
  }

  companion object {
    // Tracking is switched off; the SDK is never initialized.
    fun trackingEnabled(): Boolean = false
  }
}
