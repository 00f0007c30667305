// Stand-in for Play services' GoogleSignInAccount (com.google.android.gms.auth.api.signin): the signed-in account.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    private final String email;
    private final String idToken;

    GoogleSignInAccount(String email, String idToken) {
        this.email = email;
        this.idToken = idToken;
    }

    public String getEmail() {
        return email;
    }

    /** "google:" + the account's email; null unless the options asked for an ID token. */
    public String getIdToken() {
        return idToken;
    }
}
