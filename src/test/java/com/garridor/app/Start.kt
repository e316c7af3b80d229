/*
 * The start: launches MainActivity under Robolectric from the manifest, then posts each call given
 * in the system property calls, as "pluginId methodName optionsJson" triples, and prints each answer.
 * Run it with the README's start command; surefire doesn't pick it up as a test.
 */
package com.garridor.app

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val activity = launch().get()
        System.getProperty("calls").orEmpty().trim().split(Regex("\\s+")).filter { it.isNotEmpty() }.chunked(3)
            .forEach { (pluginId, methodName, options) ->
                println("$pluginId.$methodName $options -> ${activity.post(pluginId, methodName, options) ?: "no answer yet"}")
            }
    }
}
