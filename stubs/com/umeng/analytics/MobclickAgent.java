/*
 * Stand-in for Umeng's analytics SDK (the served one fails the JVM's bytecode verifier): it sends
 * nothing and logs each session event under the tag "Umeng".
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
        Log.i("Umeng", "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i("Umeng", "onPause " + context.getClass().getSimpleName());
    }
}
