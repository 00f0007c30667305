// Stand-in for Play's ReviewInfo (com.google.android.play.core.review): permission to show one review flow.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
