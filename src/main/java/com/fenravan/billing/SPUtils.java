/*
 * Keeps a single static Context that callers set through SetCurrentContext.
 */
package com.fenravan.billing;

import android.content.Context;

public class SPUtils {
    private static Context currentContext;

    public static void SetCurrentContext(Context context) {
        currentContext = context;
    }
}
