/*
 * Holds the input fields for a share request, plus a factory that returns a new ShareFunction on
 * each call.
 */
package engine.android.library.mob;

import android.graphics.Bitmap;

import java.io.File;

public class Share {

    public static class IN {
        public String title, text, url, platform;
        public File image;
        public Bitmap logo;
    }

    public static ShareFunction FUNCTION() {
        return new ShareFunction();
    }

}
