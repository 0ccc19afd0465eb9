package app.plugin

import android.app.Activity
import android.content.pm.PackageManager

class AppInfoUtils(private val activity: Activity) {
    /**
     * Starts the app's launch activity; false when it is not installed or has none.
     */
    fun openApp(packageName: String): Boolean {
        // A package with no launchable activity answers null here, as does one that is not
        // installed.
        val intent = activity.packageManager.getLaunchIntentForPackage(packageName) ?: return false
        activity.startActivity(intent)
        return true
    }

    fun isInstallApp(packageName: String): Boolean {
        return try {
            // Only NameNotFoundException counts as not installed; any other exception reaches the
            // caller.
            activity.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
