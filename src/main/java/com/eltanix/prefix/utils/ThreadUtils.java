/*
 * Both methods post to one handler bound to the main looper, so the runnables run on the main
 * thread whatever thread calls them.
 */
package com.eltanix.prefix.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread from any thread.
 */
public class ThreadUtils {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void executeOnMain(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    /**
     * Runs the runnable on the main thread after delay milliseconds.
     */
    public static void queueOnMain(Runnable runnable, long delay) {
        sMainHandler.postDelayed(runnable, delay);
    }

}
