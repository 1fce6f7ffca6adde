// Stand-in for android.support.v4.content.ContextCompat of the support library (support-compat
// ships only as an AAR): the one method the app uses, on the minimum SDK (21) where
// Context.getDrawable exists.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
