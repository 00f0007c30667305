// Stand-in for android-gif-drawable's AnimationListener (pl.droidsonroids.gif): told each time a GIF loop ends.
package pl.droidsonroids.gif;

public interface AnimationListener {
    /** @param loopNumber index of the loop that just ended, from 0 */
    void onAnimationCompleted(int loopNumber);
}
