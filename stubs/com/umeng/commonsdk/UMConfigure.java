/*
 * Stand-in for Umeng's analytics SDK (the served one fails the JVM's bytecode verifier): it sends
 * nothing and logs what it is given under the tag "Umeng".
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i("Umeng", "init " + context.getPackageName() + " device type " + deviceType);
    }
}
