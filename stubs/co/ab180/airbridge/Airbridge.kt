/*
 * Plain stand-in for the Airbridge attribution SDK, which no registry here serves: it takes its
 * options and events and sends nothing, as there is no attribution service to reach.
 */
package co.ab180.airbridge

import android.app.Application
import co.ab180.airbridge.common.AirbridgeTrackingBlocklist

class AirbridgeOption internal constructor()

class AirbridgeOptionBuilder(appName: String, appToken: String) {
    fun setAutoStartTrackingEnabled(enabled: Boolean) = this
    fun setTrackingBlocklist(blocklist: List<AirbridgeTrackingBlocklist>) = this
    fun build() = AirbridgeOption()
}

object Airbridge {
    fun initializeSDK(app: Application, option: AirbridgeOption) {}
    fun trackEvent(category: String) {}
}
