/*
 * A BaseDialog subclass that only passes the context to its parent.
 */
package com.project.widget;

import android.content.Context;

import engine.android.framework.ui.BaseDialog;

public class FirstLoginTipsDialog extends BaseDialog {

    public FirstLoginTipsDialog(Context context) {
        super(context);
    }
}
