/*
 * Runs one LoginServiceImpl through a scripted session and prints every result instead of
 * asserting. The session is a plain login, the account and a signed Authorization value, then two
 * logins held by a registered client callback, one continued and one cancelled. It ends with
 * logout, the account again and the update bridge.
 */
package com.taptap.sdk;

import android.app.Activity;

import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.internal.service.LoginServiceImpl;
import com.taptap.sdk.update.enginebridge.BridgeUpdateServiceImpl;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Start of the library: plays the engine bridge against the login service and the update bridge. */
@RunWith(RobolectricTestRunner.class)
public class BridgeExample {
    /**
     * Each printed line starts with the given name, so the outputs of the three logins can be told
     * apart.
     */
    static TapTapCallback<String> printer(String name) {
        return new TapTapCallback<String>() {
            @Override public void onSuccess(String result) { System.out.println(name + " onSuccess " + result); }
            @Override public void onCancel() { System.out.println(name + " onCancel"); }
            @Override public void onFail(TapTapException e) { System.out.println(name + " onFail " + e); }
        };
    }

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginServiceImpl login = new LoginServiceImpl();
        String[] scopes = {"public_profile", "user_friends"};
        login.loginWithScope(activity, scopes, false, printer("loginWithScope"));
        System.out.println("getAccount " + login.getAccount());
        System.out.println("obtainAuthorization " + login.obtainAuthorization("https://api.example.com/account/v1?lang=en", "GET"));

        login.registerClientLoginCallback(s -> {
            System.out.println("client login callback " + Arrays.toString(s));
            return Unit.INSTANCE;
        });
        login.loginWithScope(activity, scopes, false, printer("client login, continued"));
        // Releases the login held just above, whose success prints under the continued name.
        login.continueWebLogin(null, null, null);
        login.loginWithScope(activity, scopes, false, printer("client login, cancelled"));
        // Ends the second held login, which prints onCancel under the cancelled name.
        login.cancelLogin();
        // Unregisters the client callback, so later logins complete at once again.
        login.removeClientLoginCallback();

        login.logout();
        System.out.println("getAccount after logout " + login.getAccount());
        new BridgeUpdateServiceImpl().updateGame(activity, r -> System.out.println("updateGame " + r));
    }
}
