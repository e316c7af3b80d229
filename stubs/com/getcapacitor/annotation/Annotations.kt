/*
 * Stand-in for Capacitor's plugin annotations (com.getcapacitor.annotation); see Capacitor.kt for
 * why Capacitor itself can't be had here.
 */
package com.getcapacitor.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class CapacitorPlugin(val name: String)

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class ActivityCallback
