/* Stand-in for the XiPu channel SDK, a sign-in and billing service that can't be had here.
 * Every call logs what it got. welcome agrees at once; login signs in a local guest at once; pay
 * answers unpaid unless a test has called setPaid(true); exitShow answers as if the player confirmed.
 * getCallback hands a test the init callback, to fire the SDK's own UI events such as changeAccount. */
package com.xipu.msdk;

import android.app.Activity;
import android.content.Intent;

import com.xipu.msdk.callback.XiPuPrivacyCallback;
import com.xipu.msdk.callback.XiPuSDKCallback;
import com.xipu.msdk.model.RoleModel;
import com.xipu.msdk.util.XiPuUtil;
import com.xipu.startobj.util.log.SOLogUtil;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

public class XiPuSDK {
    private static XiPuSDK instance;
    private XiPuSDKCallback callback;
    private String guestId;
    private boolean paid;

    public static XiPuSDK getInstance() {
        if (instance == null) {
            instance = new XiPuSDK();
        }
        return instance;
    }

    public XiPuSDKCallback getCallback() {
        return callback;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    private static void log(String msg) {
        SOLogUtil.d(XiPuUtil.TAG, msg);
    }

    public void welcome(Activity activity, int orientation, XiPuPrivacyCallback privacyCallback) {
        log("welcome " + orientation);
        privacyCallback.onAgreePrivacy();
    }

    public void init(Activity activity, XiPuSDKCallback callback, int orientation, String[] permissions) {
        log("init " + orientation + " " + Arrays.toString(permissions));
        this.callback = callback;
    }

    public void onCreate(Activity activity, Intent intent) { log("onCreate " + intent); }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode + " " + data);
    }
    public void onStart() { log("onStart"); }
    public void onRestart(Activity activity) { log("onRestart"); }
    public void onPause(Activity activity) { log("onPause"); }
    public void onResume(Activity activity) { log("onResume"); }
    public void onStop(Activity activity) { log("onStop"); }
    public void onDestroy(Activity activity) { log("onDestroy"); }
    public void onNewIntent(Intent intent) { log("onNewIntent " + intent); }

    public void login(Activity activity) {
        if (guestId == null) {
            guestId = "guest-" + UUID.randomUUID();
        }
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        log("login " + guestId);
        HashMap<String, Object> res = new HashMap<>();
        res.put("openid", guestId);
        res.put("timestamp", timestamp);
        res.put("sign", md5(guestId + timestamp));
        callback.loginSuccess(res);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void pay(Activity activity, RoleModel role, HashMap params) {
        log("pay " + role + " " + params);
        if (paid) {
            callback.paySuccess();
        } else {
            callback.payFailure("unpaid");
        }
    }

    public void loginRole(Activity activity, RoleModel role) { log("loginRole " + role); }
    public void createRole(Activity activity, RoleModel role) { log("createRole " + role); }
    public void upgradeRole(Activity activity, RoleModel role) { log("upgradeRole " + role); }

    public void logout() {
        log("logout " + guestId);
        guestId = null;
    }

    public void exitShow() {
        log("exitShow");
        callback.exit();
    }

    public void showBallMenu(Activity activity, int position) { log("showBallMenu " + position); }
    public void hideBallMenu() { log("hideBallMenu"); }
}
