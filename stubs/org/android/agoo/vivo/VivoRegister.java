// Stand-in for the Umeng/agoo vivo push channel (org.android.agoo.vivo.VivoRegister), which no package
// registry serves. There is no vivo push service here, so registering the channel does nothing.
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {

    public static void register(Context context) {
    }
}
