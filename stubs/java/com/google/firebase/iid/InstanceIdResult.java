// Stand-in for Firebase's InstanceIdResult (com.google.firebase.iid): this app instance's id and push token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
