/*
 * Checks LoginServiceImpl under Robolectric. It covers the JSON that login and auth pass on
 * success, the MAC Authorization value recomputed here with HMAC-SHA1, and a client login callback
 * holding a login until it is continued or cancelled. It also covers logout and the update
 * bridge's answer. tearDown unregisters the callback and logs out, so no account or held login
 * carries into the next test.
 */
package com.taptap.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.AccessToken;
import com.taptap.sdk.login.internal.service.LoginServiceImpl;
import com.taptap.sdk.update.enginebridge.BridgeUpdateServiceImpl;

import kotlin.Unit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final LoginServiceImpl login = new LoginServiceImpl();
    private final String[] scopes = {"public_profile", "user_friends"};
    private final List<String> results = new ArrayList<>();

    /**
     * Records each callback as one entry in results: the result's string form, cancel or fail. A
     * test can then check the order by index.
     */
    private <T> TapTapCallback<T> recorder() {
        return new TapTapCallback<T>() {
            @Override public void onSuccess(T result) { results.add(String.valueOf(result)); }
            @Override public void onCancel() { results.add("cancel"); }
            @Override public void onFail(TapTapException e) { results.add("fail"); }
        };
    }

    @After
    public void tearDown() {
        login.removeClientLoginCallback();
        login.logout();
    }

    @Test
    public void loginAndAuthAnswerJsonAndLoginKeepsAccount() throws Exception {
        login.loginWithScope(activity, scopes, false, recorder());
        AccessToken token = login.getCurrentTapAccount().getAccessToken();
        JSONObject account = new JSONObject(results.get(0)).getJSONObject("accessToken");
        assertEquals(token.getKid(), account.getString("kid"));
        assertEquals(token.getMacKey(), account.getString("macKey"));
        // The success string is the account as JSON, its accessToken matching the current
        // account's kid and macKey, and getAccount returns the same string.
        assertEquals(results.get(0), login.getAccount());

        login.authWithScope(activity, scopes, false, recorder());
        // Auth answers with a token JSON of its own, whose kid differs from the login's.
        assertNotEquals(token.getKid(), new JSONObject(results.get(1)).getString("kid"));
        assertTrue(new JSONObject(results.get(1)).getString("macKey").length() > 0);
    }

    @Test
    public void obtainAuthorizationSignsWithAccountMacKey() throws Exception {
        // There is no account yet, so there is no header. After login, an empty URL or an empty
        // method also gives null.
        assertNull(login.obtainAuthorization("https://api.example.com/a", "GET"));
        login.loginWithScope(activity, scopes, false, recorder());
        AccessToken token = login.getCurrentTapAccount().getAccessToken();
        assertNull(login.obtainAuthorization("", "GET"));
        assertNull(login.obtainAuthorization("https://api.example.com/a", ""));

        // The upper-case host and lower-case method show the normalising. The signed text uses
        // api.example.com and GET, the https default port 443, the path with its query and an
        // empty ext, each line ended by a newline.
        String header = login.obtainAuthorization("https://API.example.com/account/v1?lang=en", "get");
        Matcher m = Pattern.compile("MAC id=\"(.+)\",ts=\"(\\d+)\",nonce=\"(.+)\",mac=\"(.+)\"").matcher(header);
        assertTrue(header, m.matches());
        assertEquals(token.getKid(), m.group(1));
        String normalized = m.group(2) + "\n" + m.group(3) + "\nGET\n/account/v1?lang=en\napi.example.com\n443\n\n";
        // Recomputes the MAC as HMAC-SHA1 keyed with the macKey's UTF-8 bytes, and after Base64 it
        // must match the header's mac.
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(token.getMacKey().getBytes("UTF-8"), "HmacSHA1"));
        assertEquals(Base64.getEncoder().encodeToString(mac.doFinal(normalized.getBytes("UTF-8"))), m.group(4));
    }

    @Test
    public void clientLoginCallbackHoldsLoginUntilContinueOrCancel() {
        // With nothing held, continue and cancel do nothing, as results stays empty below.
        login.continueWebLogin(null, null, null);
        login.cancelLogin();
        List<String> asked = new ArrayList<>();
        login.registerClientLoginCallback(s -> {
            asked.add(String.join(",", s));
            return Unit.INSTANCE;
        });

        login.loginWithScope(activity, scopes, false, recorder());
        assertEquals(List.of("public_profile,user_friends"), asked);
        // The client gets the scopes, and the login's result is held until continueWebLogin.
        assertTrue(results.isEmpty());
        login.continueWebLogin("token", "phone", scopes);
        assertEquals(results.get(0), login.getAccount());

        login.logout();
        login.loginWithScope(activity, scopes, false, recorder());
        login.cancelLogin();
        login.cancelLogin();
        // The second cancel finds nothing held, so there is a single cancel entry and, after
        // logout, no account.
        assertEquals("cancel", results.get(1));
        assertEquals(2, results.size());
        assertNull(login.getAccount());
    }

    @Test
    public void logoutForgetsAccount() {
        login.loginWithScope(activity, scopes, false, recorder());
        login.logout();
        assertNull(login.getAccount());
        assertNull(login.getCurrentTapAccount());
    }

    @Test
    public void updateBridgeAnswersCancel() {
        List<String> answers = new ArrayList<>();
        // The update bridge answers exactly once, with cancel.
        new BridgeUpdateServiceImpl().updateGame(activity, answers::add);
        assertEquals(List.of("cancel"), answers);
    }
}
