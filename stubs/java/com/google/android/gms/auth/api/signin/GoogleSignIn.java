// Stand-in for Play services' GoogleSignIn (com.google.android.gms.auth.api.signin): completes a sign-in with a stand-in account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";
    public static final String EXTRA_REQUEST_EMAIL = "requestEmail";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /**
     * Reads the sign-in screen's result data. An account comes back with the ID token
     * "google:&lt;email&gt;" when an ID token was asked for; no data or no account is a
     * cancelled sign-in.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (email == null || email.isEmpty()) {
            return Tasks.forException(new ApiException(new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        }
        String idToken = data.getStringExtra(EXTRA_SERVER_CLIENT_ID) == null ? null : "google:" + email;
        GoogleSignInAccount account = new GoogleSignInAccount(
                data.getBooleanExtra(EXTRA_REQUEST_EMAIL, false) ? email : null, idToken);
        return Tasks.forResult(account);
    }
}
