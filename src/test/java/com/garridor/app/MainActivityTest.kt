/*
 * Checks MainActivity's bridge wiring under Robolectric: which plugins are registered, the error
 * answers for unknown targets, and the replies of the GarridorBridge, GarridorAirbridge and
 * GarridorSession plugins. The activity launches lazily on first use, and each call goes through
 * post, which returns the answer the page would receive.
 */
package com.garridor.app

import android.webkit.CookieManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity by lazy { launch().get() }

    @Test
    fun startCreatesBridgeWithFourPluginsAndNoActionBar() {
        assertTrue(activity.application is GarridorApplication)
        assertEquals(
            setOf("GarridorAirbridge", "GarridorBridge", "GarridorHealthActivity", "GarridorSession"),
            activity.bridge.plugins.keys,
        )
        // The stub gives null only when the window has no action bar, so the theme must provide
        // none.
        assertNull(activity.supportActionBar)
    }

    @Test
    fun unknownPluginOrMethodAnswersError() {
        // An unknown plugin and an unknown method on a known plugin are each rejected by the
        // bridge before any plugin code runs.
        assertFalse(activity.post("GarridorNone", "getInfo")!!.getBoolean("success"))
        assertFalse(activity.post("GarridorBridge", "getNone")!!.getBoolean("success"))
    }

    @Test
    fun getInfoAnswersVersionsAndCapabilities() {
        val data = activity.post("GarridorBridge", "getInfo")!!.getJSONObject("data")
        assertEquals(
            listOf("1.0.0", "1.0.2", "3", "android"),
            listOf("bridgeVersion", "appVersion", "buildNumber", "platform").map(data::getString),
        )
        assertEquals(
            "[\"app.runtime-info\",\"app.external-link\",\"app.share\",\"app.haptic\",\"auth.kakao\",\"auth.session\"," +
                "\"notification.local\",\"notification.push-token\",\"camera.photo\",\"health.steps\",\"health.active-energy\"]",
            data.getJSONArray("capabilities").toString(),
        )
    }

    @Test
    fun trackEventResolvesAllowedCategoryUnsent() {
        val answer = activity.post("GarridorAirbridge", "trackEvent", """{"category":"food_cart_item_added"}""")!!
        // An allowed category resolves with success but reports sent as false.
        assertFalse(answer.getJSONObject("data").getBoolean("sent"))
    }

    @Test
    fun trackEventRejectsUnknownOrMissingCategoryAndExtraKeys() {
        // Rejected cases: a category not on the allowed list, no category at all, and an allowed
        // category with an extra key.
        for (options in listOf("""{"category":"app_opened"}""", "{}", """{"category":"meal_record_created","x":1}""")) {
            assertEquals("Unsupported analytics event", activity.post("GarridorAirbridge", "trackEvent", options)!!.error())
        }
    }

    @Test
    fun sessionClearEmptiesCookies() {
        val cookies = CookieManager.getInstance()
        cookies.setCookie("https://garridor.app", "session=1")
        assertTrue(activity.post("GarridorSession", "clear")!!.getBoolean("success"))
        // Null means no cookie is left for that URL after clear.
        assertNull(cookies.getCookie("https://garridor.app"))
    }
}
