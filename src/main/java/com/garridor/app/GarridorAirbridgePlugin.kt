/*
 * Lets JavaScript send one of three fixed event categories to Airbridge, gated by the
 * application's tracking switch, and resolves with whether the event was sent.
 */
package com.garridor.app

import co.ab180.airbridge.Airbridge
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin

@CapacitorPlugin(name = "GarridorAirbridge")
class GarridorAirbridgePlugin : Plugin() {
  private val allowed = setOf(
    "catalog_search_completed",
    "food_cart_item_added",
    "meal_record_created",
  )

  @PluginMethod
  fun trackEvent(call: PluginCall) {
    val category = call.getString("category")
    // Only a payload holding just the category passes: {category, extra} has length 2 and is
    // rejected, and a missing category is null, so it is not in the set and is rejected too.
    if (category !in allowed || call.data.length() != 1) {
      call.reject("Unsupported analytics event")
      return
    }

    activity.runOnUiThread {
      val enabled = GarridorApplication.trackingEnabled()
      if (enabled) Airbridge.trackEvent(category!!)
      call.resolve(JSObject().put("sent", enabled))
    }
  }
}
