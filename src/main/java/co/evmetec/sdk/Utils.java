package co.evmetec.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.Keep;

@Keep
public class Utils {
    /**
     * Utility method to check if an application is installed
     *
     * @param context     The context of the application
     * @param packageName The package name of the selected application
     * @return true if app installed - otherwise false
     */
    public static boolean isAppInstalled(Context context, String packageName) {

        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            // The returned info is discarded. Only whether the lookup throws NameNotFoundException
            // decides the result.
            pm.getPackageInfo(
                    packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
}
