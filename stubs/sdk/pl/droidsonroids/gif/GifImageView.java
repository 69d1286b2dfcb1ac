/*
 * Stand-in for android-gif-drawable: the served library decodes GIFs only in a native library built for Android
 * (MissingLibraryException on the JVM), so the app's GIF waits could never end there. Only the members this app calls.
 * An ImageView whose android:src, when it is a GIF resource, becomes a GifDrawable.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

public class GifImageView extends ImageView {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int id = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
        if (id != 0) {
            try {
                setImageDrawable(new GifDrawable(getResources(), id));
            } catch (IOException notAGif) {
                // Not a GIF: keep the drawable ImageView loaded, as the library does.
            }
        }
    }
}
