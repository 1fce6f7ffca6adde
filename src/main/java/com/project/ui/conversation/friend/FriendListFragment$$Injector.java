/*
 * Sets FriendListFragment's letter_bar field from the R.id.letter_bar view. The click, stash and
 * dialog-restore hooks have no cases or bodies, so inject is the only method that changes the
 * target.
 */
package com.project.ui.conversation.friend;

import android.view.View;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;
import engine.android.widget.common.LetterBar;

import java.util.Map;

public class FriendListFragment$$Injector<T extends FriendListFragment> implements IInjector<T> {

    @Override
    public void inject(T target, IInjector.ViewFinder<T> finder) {
        target.letter_bar = (LetterBar) finder.findViewById(target, R.id.letter_bar);
    }

    public void onClick(T target, View view) {
        final int id = view.getId();
        switch (id) {
        }

    }

    @Override
    public void stash(T target, boolean save, Map<String, Object> buf) {
        // Nothing is saved or restored in either branch, so buf is left as it came.
        if (save) {
        } else {
        }
    }

    @Override
    public void onRestoreDialogShowing(T target, String identifier) {
    }

}
