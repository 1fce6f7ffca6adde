package com.project.ui.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.Instrumentation;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlenia.tongxue.R;
import com.project.StandIns;
import com.project.app.MyApp;

import engine.android.core.ApplicationManager;
import engine.android.framework.ui.activity.SinglePaneActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Test steps through the team screens, as the user taps them. */
public final class Team {

    /** From home: "start", then the room screen once its member list is shown. */
    public static SinglePaneActivity openRoom(Activity home) {
        home.findViewById(R.id.start).performClick();
        SinglePaneActivity room = StandIns.next(home);
        // The title ends in 组队 only once the room's member list is in.
        StandIns.idleUntil(() -> title(room).endsWith("组队"), 15000);
        return room;
    }

    /** The room screen's own title (the hidden title bar above it has one too). */
    public static String title(Activity room) {
        // Read from the fragment's view, since the activity's hidden title bar also has
        // R.id.title.
        Fragment prepare = StandIns.fragment(room);
        return ((TextView) prepare.getView().findViewById(R.id.title)).getText().toString();
    }

    /**
     * The owner's "match": subject (by list position), then the first edition if asked for, then
     * the first chapter's first skill; returns the subject screen at the chapter step.
     */
    public static SinglePaneActivity chooseSubject(Activity room, int subject) {
        room.findViewById(R.id.match).performClick();
        SinglePaneActivity dialog = StandIns.next(room);
        ListView subjects = list(dialog);
        // Positions count from 0, so the list needs more rows than the position.
        StandIns.idleUntil(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() > subject, 15000);
        click(subjects, subject);
        // A new list object means the next step has replaced the subject list.
        StandIns.idleUntil(() -> list(dialog) != subjects && list(dialog).getAdapter().getCount() > 0, 15000);
        // No start button yet means an edition step came first; its first entry is taken.
        if (dialog.findViewById(R.id.start) == null) {
            click(list(dialog), 0);
            StandIns.idleUntil(() -> dialog.findViewById(R.id.start) != null
                    && list(dialog).getAdapter().getCount() > 0, 15000);
        }
        click(list(dialog), 0);
        return dialog;
    }

    /**
     * Takes the app's finished activities down (pause, stop, destroy through their fragments), as
     * the system does soon after finish(); Robolectric leaves them standing, still receiving events.
     */
    @SuppressWarnings("unchecked")
    public static void destroyFinished() throws ReflectiveOperationException {
        // The stack keeps its activities in a private field named "list", read here by reflection.
        Field field = ApplicationManager.ActivityStack.class.getDeclaredField("list");
        field.setAccessible(true);
        List<Activity> list = (List<Activity>) field.get(MyApp.getApp().getActivityStack());
        Instrumentation instrumentation = new Instrumentation();
        // A copy is walked, since destroying an activity may change the stack's list.
        for (Activity activity : new ArrayList<Activity>(list)) {
            if (activity.isFinishing()) instrumentation.callActivityOnDestroy(activity);
        }
    }

    public static ListView list(SinglePaneActivity activity) {
        // Runs pending main-thread work first, so a fragment that was just swapped in is the one
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment f = activity.getContentFragment();
        // Null while no fragment or view is shown; callers poll until it is not.
        return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(android.R.id.list);
    }

    public static void click(ListView list, int position) {
        // The row view is built from the adapter, so a row that is not laid out can still be
        // clicked.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
