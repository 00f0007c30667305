// Stand-in for Play services' Status (com.google.android.gms.common.api): the status code of a failed call.
package com.google.android.gms.common.api;

public final class Status {
    /** Status code of a call the user cancelled. */
    public static final int CANCELED = 16;
    public static final Status RESULT_CANCELED = new Status(CANCELED);

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isCanceled() {
        return statusCode == CANCELED;
    }
}
