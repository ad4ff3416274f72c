// Stand-in for the commoncore library's Utils: keeps the application context.
package tech.com.commoncore.utils;

import android.content.Context;

public class Utils {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
