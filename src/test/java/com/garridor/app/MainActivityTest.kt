package com.garridor.app

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startCreatesBridgeWithFourPluginsAndNoActionBar() {
        val activity = launch().get()
        assertTrue(activity.application is GarridorApplication)
        assertEquals(
            setOf("GarridorAirbridge", "GarridorBridge", "GarridorHealthActivity", "GarridorSession"),
            activity.bridge.plugins.keys,
        )
        assertNull(activity.supportActionBar)
    }
}
