/* Stand-in for the channel SDK's XiPuUtil: only its log tag. */
package com.xipu.msdk.util;

public class XiPuUtil {
    public static final String TAG = "XiPuSDK";
}
