/*
 * Plain stand-in for androidx.core's splash screen (an AAR Maven can't put on a class path): the
 * launch theme's window background shows the splash.
 */
package androidx.core.splashscreen

import android.app.Activity

class SplashScreen private constructor() {
    companion object {
        @JvmStatic
        fun installSplashScreen(activity: Activity) = SplashScreen()
    }
}
