/*
 * Plain stand-in for the Airbridge attribution SDK, not served here: it sends nothing.
 */
package co.ab180.airbridge

import android.app.Application
import co.ab180.airbridge.common.AirbridgeTrackingBlocklist

class AirbridgeOption

class AirbridgeOptionBuilder(appName: String, appToken: String) {
    fun setAutoStartTrackingEnabled(enabled: Boolean) = this
    fun setTrackingBlocklist(blocklist: List<AirbridgeTrackingBlocklist>) = this
    fun build() = AirbridgeOption()
}

object Airbridge {
    fun initializeSDK(app: Application, option: AirbridgeOption) {}
    fun trackEvent(category: String) {}
}
