// Stand-in for PictureSelector v2's tools.SdkVersionUtils (v3.11.1, in the build, has it under utils): Android version checks.
package com.luck.picture.lib.tools;

import android.os.Build;

public final class SdkVersionUtils {
    private SdkVersionUtils() {
    }

    /** True from Android 10 (Q) on, where picked files are read through content URIs. */
    public static boolean checkedAndroid_Q() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
