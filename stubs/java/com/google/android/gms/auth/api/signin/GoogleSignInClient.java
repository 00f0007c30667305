// Stand-in for Play services' GoogleSignInClient (com.google.android.gms.auth.api.signin): starts and ends a Google sign-in.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignInClient {
    /** Account offered when the device has no Google account. */
    static final String DEFAULT_ACCOUNT = "signin.user@example.com";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    /**
     * The intent of the sign-in screen, to start for a result. It proposes the device's first
     * Google account; the screen's result data (RESULT_OK) is this intent with the chosen account
     * in {@link GoogleSignIn#EXTRA_EMAIL}, and no data means the user backed out.
     */
    public Intent getSignInIntent() {
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        String email = accounts.length > 0 ? accounts[0].name : DEFAULT_ACCOUNT;
        return new Intent(GoogleSignIn.ACTION_SIGN_IN)
                .putExtra(GoogleSignIn.EXTRA_EMAIL, email)
                .putExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID, options.serverClientId)
                .putExtra(GoogleSignIn.EXTRA_REQUEST_EMAIL, options.requestEmail);
    }

    /** Nothing is cached between sign-ins here: every sign-in shows the account screen again. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
