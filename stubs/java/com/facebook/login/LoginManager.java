// Stand-in for the Facebook SDK's LoginManager (com.facebook.login): logs in with a stand-in account and hands over its token.
package com.facebook.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public final class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_PERMISSIONS = "permissions";
    /** Request code of the login screen's result. */
    public static final int LOGIN_REQUEST_CODE = 64206;
    /** Account offered when the device has no Facebook account. */
    static final String DEFAULT_ACCOUNT = "facebook.user@example.com";
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Results for {@link #LOGIN_REQUEST_CODE} that reach the manager's onActivityResult go to the
     * callback: RESULT_OK with an account in {@link #EXTRA_EMAIL} is a login, RESULT_CANCELED a
     * cancel, anything else an error.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (resultCode == Activity.RESULT_OK && email != null && !email.isEmpty()) {
                AccessToken token = new AccessToken("facebook:" + email, email,
                        new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            } else {
                callback.onError(new FacebookException("Login failed"));
            }
        });
    }

    /**
     * Starts the login screen for a result. It proposes the device's first Facebook account; its
     * result data is this intent with the chosen account in {@link #EXTRA_EMAIL}.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Account[] accounts = AccountManager.get(activity).getAccountsByType("com.facebook.auth.login");
        Intent intent = new Intent(ACTION_LOGIN)
                .putExtra(EXTRA_EMAIL, accounts.length > 0 ? accounts[0].name : DEFAULT_ACCOUNT)
                .putStringArrayListExtra(EXTRA_PERMISSIONS,
                        permissions == null ? new ArrayList<>() : new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
