/* Stand-in for the channel SDK's privacy callback. */
package com.xipu.msdk.callback;

public interface XiPuPrivacyCallback {
    void onAgreePrivacy();
}
