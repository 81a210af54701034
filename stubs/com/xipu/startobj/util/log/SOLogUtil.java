/* Stand-in for the channel SDK's log helper: writes to Android's debug log. */
package com.xipu.startobj.util.log;

import android.util.Log;

public class SOLogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
