/*
 * Runs MainActivity under Robolectric, fresh for each test, and checks its effects through the
 * Android log entries that ShadowLog captures. The tag Unity carries what was sent to the
 * NativeHelper object, XiPuSDK carries the SDK calls, and Helper carries errors and forwarded
 * result hooks. Tests feed JSON commands to ExecuteNativeFunction or call lifecycle and game
 * methods, then read the results back through log, unity, reply and lastSdkCall. XiPuSDK is one
 * static instance for the whole process, so tearDown clears its paid flag. tearDown destroys the
 * activity only while SdkAgent still holds one.
 */
package com.dravonia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.dravonia.sdk.SdkAgent;
import com.game.natives.helper.Helper;
import com.xipu.msdk.XiPuSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Drives MainActivity as the game does and reads what reached Unity and the SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Role data spliced into gameeventrecord commands: text fields sit under String and numbers
     * under Int. The role test shows serverID 3 reported as serverid=3 and roleMCash 100 as
     * remainder=100.
     */
    private static final String ROLE = "\"String\":{\"serverName\":\"S1\",\"roleName\":\"Hero\"},"
            + "\"Int\":{\"serverID\":3,\"roleID\":42,\"roleLevel\":7,\"vipLevel\":2,\"roleMCash\":100}";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // setup() drives create, start and resume, so the launch calls to the SDK are already
        // logged when a test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        XiPuSDK.getInstance().setPaid(false);
        // A test that destroyed the activity itself leaves SdkAgent's activity null, and this
        // check keeps it from being destroyed twice.
        if (SdkAgent.GetInstance().activity != null) {
            controller.destroy();
        }
    }

    private static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Keeps only the Unity-tag entries aimed at GAME_OBJECT and strips that prefix, so
     * NativeHelper.NativeQuit() becomes NativeQuit(). Other Unity-tag lines, such as the command
     * line logged at start, are dropped.
     */
    private static List<String> unity() {
        List<String> sent = new ArrayList<>();
        for (String msg : log("Unity")) {
            if (msg.startsWith(Helper.GAME_OBJECT + ".")) {
                sent.add(msg.substring(Helper.GAME_OBJECT.length() + 1));
            }
        }
        return sent;
    }

    /** The single NativeCallback sent so far, as JSON. */
    private static JSONObject reply() throws Exception {
        List<String> sent = unity();
        assertEquals(1, sent.size());
        String msg = sent.get(0);
        assertTrue(msg, msg.startsWith("NativeCallback("));
        // Cuts the leading NativeCallback( and the final bracket, so
        // NativeCallback({"type":"login"}) parses as {"type":"login"}.
        return new JSONObject(msg.substring("NativeCallback(".length(), msg.length() - 1));
    }

    /**
     * Returns the latest SDK entry that starts with prefix, or null if there is none. Because this
     * is a prefix match, login would also match a later loginRole entry.
     */
    private static String lastSdkCall(String prefix) {
        String found = null;
        for (String msg : log("XiPuSDK")) {
            if (msg.startsWith(prefix)) {
                found = msg;
            }
        }
        return found;
    }

    @Test
    public void launchRunsPrivacyThenInitThenSdkOnCreate() {
        List<String> sdk = log("XiPuSDK");
        // Launch order is welcome with orientation 6, then the privacy agreement, then init with
        // orientation 6 and an empty permission list, then onCreate.
        assertEquals("welcome 6", sdk.get(0));
        assertEquals("onAgreePrivacy()", sdk.get(1));
        assertEquals("init 6 []", sdk.get(2));
        assertTrue(sdk.get(3).startsWith("onCreate Intent"));
        assertSame(activity, SdkAgent.GetInstance().activity);
        Intent launcher = activity.getPackageManager().getLaunchIntentForPackage("com.dravonia.cwt3");
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
    }

    @Test
    public void lifecycleReachesSdkAndHelperAndDestroyClearsAgent() {
        controller.pause().stop().restart().resume().newIntent(new Intent("again"));
        activity.onActivityResult(5, Activity.RESULT_OK, null);
        activity.onRequestPermissionsResult(MainActivity.REQUEST_READ_PHONE_STATE,
                new String[] {Manifest.permission.READ_PHONE_STATE}, new int[] {0});
        List<String> sdk = log("XiPuSDK");
        // lastIndexOf finds the pause from the chain above, and the five SDK entries from there
        // must be its callbacks in order.
        int pause = sdk.lastIndexOf("onPause");
        assertEquals(List.of("onPause", "onStop", "onRestart", "onStart", "onResume"), sdk.subList(pause, pause + 5));
        assertTrue(lastSdkCall("onNewIntent").contains("again"));
        assertEquals("onActivityResult 5 -1 null", lastSdkCall("onActivityResult"));
        List<String> helper = log("Helper");
        assertEquals("onActivityResult 5 -1 null", helper.get(0));
        // REQUEST_READ_PHONE_STATE is 99999, and the two result hooks must be the first Helper
        // entries of the test; RESULT_OK is -1.
        assertEquals("onRequestPermissionsResult 99999 [android.permission.READ_PHONE_STATE] [0]", helper.get(1));

        controller.pause().stop().destroy();
        assertEquals("onDestroy", lastSdkCall("onDestroy"));
        // Destroy clears SdkAgent's activity, which is what tearDown checks.
        assertNull(SdkAgent.GetInstance().activity);
    }

    @Test
    public void loginAnswersWithChannelAccountAndShowsBall() throws Exception {
        activity.ExecuteNativeFunction("{\"type\":\"login\"}");
        JSONObject reply = reply();
        assertEquals("login", reply.getString("type"));
        // Login answers res 0 with an empty token. channelUserID must be the id the SDK logged at
        // sign-in, channelToken must be 32 characters and the timestamp must be positive. The ball
        // menu is shown at position 104.
        assertEquals("0", reply.getString("res"));
        assertEquals("", reply.getString("token"));
        assertEquals("login " + reply.getString("channelUserID"), lastSdkCall("login"));
        assertEquals(32, reply.getString("channelToken").length());
        assertTrue(Long.parseLong(reply.getString("channelTimestamp")) > 0);
        assertEquals("showBallMenu 104", lastSdkCall("showBallMenu"));
    }

    @Test
    public void loginFromGameWithoutJsonOnlyToasts() {
        activity.Login();
        // A call without JSON ends in the SDK's login success toast but sends nothing to Unity.
        assertEquals("loginSuccess()", ShadowToast.getTextOfLatestToast());
        assertTrue(unity().isEmpty());
    }

    @Test
    public void rechargePaysWithLastRoleAndAnswersUnpaid() throws Exception {
        activity.ExecuteNativeFunction("{\"type\":\"gameeventrecord\",\"EventName\":\"EnterGame\"," + ROLE + "}");
        activity.ExecuteNativeFunction("{\"type\":\"recharge\",\"itemID\":\"gem60\",\"itemPrice\":800,"
                + "\"itemxpPrice\":600,\"CPOrderID\":\"ord-1\",\"notify_url\":\"https://pay.invalid/n\"}");
        // The recharge reuses the role from the EnterGame event before it. The amount comes from
        // itemxpPrice (600), not itemPrice (800), and the unpaid answer gives res 2.
        assertEquals("2", reply().getString("res"));
        String pay = lastSdkCall("pay");
        assertTrue(pay, pay.contains("rolename=Hero"));
        assertTrue(pay, pay.contains("product_id=gem60"));
        assertTrue(pay, pay.contains("amount=600"));
        assertTrue(pay, pay.contains("callback=ord-1"));
        assertTrue(pay, pay.contains("notify_url=https://pay.invalid/n"));
    }

    @Test
    public void rechargeWithoutNotifyUrlPaidByTest() throws Exception {
        // Makes XiPuSDK answer paySuccess, so res is 0. With no itemxpPrice the amount is 0, and
        // without notify_url that key is left out of the pay parameters.
        XiPuSDK.getInstance().setPaid(true);
        activity.ExecuteNativeFunction("{\"type\":\"recharge\",\"itemID\":\"gem60\",\"CPOrderID\":\"ord-2\"}");
        assertEquals("0", reply().getString("res"));
        String pay = lastSdkCall("pay");
        assertTrue(pay, pay.contains("amount=0"));
        assertFalse(pay, pay.contains("notify_url"));
    }

    @Test
    public void roleEventsReportToSdkAndOthersAreIgnored() {
        activity.ExecuteNativeFunction("{\"type\":\"gameeventrecord\",\"EventName\":\"EnterGame\"," + ROLE + "}");
        activity.ExecuteNativeFunction("{\"type\":\"gameeventrecord\",\"EventName\":\"CreateRole\"," + ROLE + "}");
        activity.ExecuteNativeFunction("{\"type\":\"gameeventrecord\",\"EventName\":\"LevelUp\"," + ROLE + "}");
        activity.ExecuteNativeFunction("{\"type\":\"gameeventrecord\",\"EventName\":\"Tutorial\"," + ROLE + "}");
        String role = "RoleModel{serverid=3, servername=S1, roleid=42, rolename=Hero, rolelevel=7, viplevel=2, remainder=100}";
        // EnterGame maps to loginRole, CreateRole to createRole and LevelUp to upgradeRole.
        // Tutorial calls nothing, which shows in upgradeRole staying the last SDK entry, and no
        // event replies to Unity.
        assertEquals("loginRole " + role, lastSdkCall("loginRole"));
        assertEquals("createRole " + role, lastSdkCall("createRole"));
        assertEquals("upgradeRole " + role, lastSdkCall("upgradeRole"));
        List<String> sdk = log("XiPuSDK");
        assertEquals("upgradeRole " + role, sdk.get(sdk.size() - 1));
        assertTrue(unity().isEmpty());
    }

    @Test
    public void roleEventWithoutIntIsLoggedAndNotReported() {
        activity.ExecuteNativeFunction("{\"type\":\"gameeventrecord\",\"EventName\":\"EnterGame\","
                + "\"String\":{\"roleName\":\"Hero\"}}");
        assertNull(lastSdkCall("loginRole"));
        // Without the Int object the handler hits a NullPointerException, which ends up in
        // Helper's error log, and no role is reported.
        assertTrue(log("Helper").get(0).contains("NullPointerException"));
    }

    @Test
    public void logoutAnswersSwitchAccountAndDropsPendingLogin() throws Exception {
        activity.ExecuteNativeFunction("{\"type\":\"login\"}");
        // Drops the login's own reply so that reply() sees only what follows.
        ShadowLog.reset();
        activity.ExecuteNativeFunction("{\"type\":\"switchaccount\",\"id\":7}");
        activity.ExecuteNativeFunction("{\"type\":\"logout\"}");
        // With a switchaccount pending, logout answers as switchaccount with res 0, logs out the
        // guest and hides the ball.
        JSONObject reply = reply();
        assertEquals("switchaccount", reply.getString("type"));
        assertEquals("0", reply.getString("res"));
        assertTrue(lastSdkCall("logout").startsWith("logout guest-"));
        assertEquals("hideBallMenu", lastSdkCall("hideBallMenu"));

        // A later sign-in from the SDK still toasts but adds no Unity message. The count stays at
        // the one switchaccount reply, so the pending login was dropped.
        XiPuSDK.getInstance().login(activity);
        assertEquals("loginSuccess()", ShadowToast.getTextOfLatestToast());
        assertEquals(1, unity().size());
    }

    @Test
    public void sdkAccountChangeAnswersSwitchAccount() throws Exception {
        activity.ExecuteNativeFunction("{\"type\":\"switchaccount\"}");
        // Fires the SDK's own account change through the callback it got at init, and this answers
        // the pending switchaccount.
        XiPuSDK.getInstance().getCallback().changeAccount();
        assertEquals("0", reply().getString("res"));
        assertEquals("hideBallMenu", lastSdkCall("hideBallMenu"));
    }

    @Test
    public void logoutWithoutSwitchAccountAnswersLogout() throws Exception {
        activity.ExecuteNativeFunction("{\"type\":\"logout\"}");
        assertTrue(lastSdkCall("logout").startsWith("logout"));
        JSONObject reply = reply();
        assertEquals("logout", reply.getString("type"));
        assertEquals("0", reply.getString("res"));
        assertTrue(log("Helper").isEmpty());
    }

    @Test
    public void quitAppAnswersThenExitDialogQuits() throws Exception {
        activity.ExecuteNativeFunction("{\"type\":\"quitapp\"}");
        // quitapp sends a NativeCallback with quitMode 1 before NativeQuit, shows the SDK's exit
        // and finishes the activity.
        assertEquals(List.of("NativeCallback({\"type\":\"quitapp\",\"quitMode\":1})", "NativeQuit()"), unity());
        assertEquals("exitShow", lastSdkCall("exitShow"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyAndQuitGameQuit() {
        activity.onBackPressed();
        assertEquals("exitShow", lastSdkCall("exitShow"));
        assertEquals(List.of("NativeQuit()"), unity());
        assertTrue(activity.isFinishing());

        // A second activity is needed because the first is already finishing. The Unity log spans
        // both, so the count of NativeQuit reaches two.
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        other.QuitGame();
        assertEquals(List.of("NativeQuit()", "NativeQuit()"), unity());
        assertTrue(other.isFinishing());
    }

    /**
     * The shadow lets a test grant or deny READ_PHONE_STATE and set the IMEI.
     */
    private ShadowTelephonyManager telephony() {
        return shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
    }

    @Test
    public void getPlatformAnswersFromResources() throws Exception {
        telephony().setReadPhoneStatePermission(false);
        activity.ExecuteNativeFunction("{\"type\":\"getplatform\"}");
        JSONObject reply = reply();
        assertEquals("xipu", reply.getString("sdk"));
        assertEquals(activity.getString(com.dravonia.cwt3.R.string.platform), reply.getString("platform"));
        assertEquals("android", reply.getString("platform"));
        assertEquals("xipu", reply.getString("source"));
        assertEquals("xipu_android", reply.getString("SDKChannelName"));
        // With the permission denied, IDFA is an empty string.
        assertEquals("", reply.getString("IDFA"));
    }

    @Test
    public void getPlatformSendsImeiWhenPhoneStateIsGranted() throws Exception {
        // The permission is left as it is here, and the shadow grants READ_PHONE_STATE unless told
        // otherwise, so the IMEI is sent as IDFA.
        telephony().setImei("867530900000001");
        activity.ExecuteNativeFunction("{\"type\":\"getplatform\"}");
        assertEquals("867530900000001", reply().getString("IDFA"));
    }

    @Test
    public void faultyAndSilentCommandsSendNothing() {
        activity.ExecuteNativeFunction("{\"type\":");
        activity.ExecuteNativeFunction("{\"EventName\":\"EnterGame\"}");
        activity.ExecuteNativeFunction("{\"type\":\"share\"}");
        activity.ExecuteNativeFunction("{\"type\":\"addlocalpush\"}");
        activity.ExecuteNativeFunction("{\"type\":\"somethingnew\"}");
        assertTrue(unity().isEmpty());
        List<String> errors = log("Helper");
        // Only the bad JSON and the missing type are logged, the latter with a tab before the raw
        // command. share, addlocalpush and unknown types pass silently.
        assertEquals(2, errors.size());
        assertTrue(errors.get(0).startsWith("org.json.JSONException"));
        assertEquals("The type is empty!\t{\"EventName\":\"EnterGame\"}", errors.get(1));
    }
}
