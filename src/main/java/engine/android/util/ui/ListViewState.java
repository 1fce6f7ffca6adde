/*
 * Saves and restores a ListView's scroll position, as the first visible item and its top offset in
 * pixels, either on a last-in-first-out stack or keyed by an integer category. clear() empties
 * both stores.
 */
package engine.android.util.ui;

import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;

import java.util.LinkedList;

public class ListViewState {
    private final LinkedList<SavedState> stack = new LinkedList<SavedState>();
    private final SparseArray<SavedState> map = new SparseArray<SavedState>();
    private final ListView listView;

    public ListViewState(ListView listView)
    {
        this.listView = listView;
    }

    public void save() {
        final SavedState state = new SavedState();

        state.position = this.listView.getFirstVisiblePosition();

        View view = this.listView.getChildAt(0);
        // An empty list has no child, which leaves top at 0.
        if (view != null) {
            state.top = view.getTop();
        }

        stack.push(state);
    }

    public void restore() {
        // 栈为空时返回null
        final SavedState state = stack.poll();

        if (state != null) {
            this.listView.setSelectionFromTop(
                state.position,
                state.top
            );
        }
    }

    public void save(int category) {
        final SavedState state = new SavedState();

        state.position = this.listView.getFirstVisiblePosition();

        View view = this.listView.getChildAt(0);
        if (view != null) {
            state.top = view.getTop();
        }

        // append replaces any earlier state stored under the same category.
        map.append(category, state);
    }

    public void restore(int category) {
        SavedState state = map.get(category);
        // An unknown category scrolls to the top with position 0 and offset 0; saved category
        // states stay stored after restoring.
        if (state == null) {
            state = new SavedState();
        }

        this.listView.setSelectionFromTop(
            state.position,
            state.top
        );
    }

    public void clear() {
        stack.clear();
        map.clear();
    }

    private static class SavedState {
        public int position;
        public int top;
    }
}
