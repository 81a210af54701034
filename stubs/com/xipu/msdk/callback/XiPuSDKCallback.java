/* Stand-in for the channel SDK's callback: its results and its own UI events. */
package com.xipu.msdk.callback;

import java.util.HashMap;

public interface XiPuSDKCallback {
    void loginSuccess(HashMap<String, Object> res);

    void changeAccount();

    void exit();

    void paySuccess();

    void payFailure(String statusParams);
}
