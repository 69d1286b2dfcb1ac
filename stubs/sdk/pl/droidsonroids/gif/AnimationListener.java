/*
 * Stand-in for android-gif-drawable: the served library decodes GIFs only in a native library built for Android
 * (MissingLibraryException on the JVM), so the app's GIF waits could never end there. Only the members this app calls.
 * Told when a loop of the animation ends.
 */
package pl.droidsonroids.gif;

public interface AnimationListener {
    void onAnimationCompleted(int loopNumber);
}
