package com.project.ui.home.prepare;

import android.app.Activity;

import com.project.StandIns;

/** Test access to what the room screen holds. */
public final class Rooms {

    /** The team id of the room a room screen shows (null until its member list came). */
    public static String teamId(Activity room) {
        // The cast fails if the room screen's fragment is not a PrepareFragment.
        return ((PrepareFragment) StandIns.fragment(room)).teamId;
    }
}
