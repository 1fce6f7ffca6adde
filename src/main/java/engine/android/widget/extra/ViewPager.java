/*
 * Shows fragment pages as stacked FrameLayout containers, one per adapter page, with only the
 * current container visible. populate() lazily creates fragments for pages within
 * offscreenPageLimit of currentItem, adds them in one transaction through the adapter's
 * FragmentManager, and never removes them. setCurrentItem clamps the index, repopulates and can
 * slide the new page in. The touch handlers turn a mostly horizontal drag past the touch slop into
 * a step of one page. A currentItem set before an adapter exists is clamped when the adapter
 * arrives.
 */
package engine.android.widget.extra;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 装载Fragment的翻页控件
 * <p>
 * Each page of the adapter gets a container here, and its fragment is added to it once the page
 * comes within the offscreen limit of the current one; after that the fragment stays. Only the
 * current page is shown. When slidable, a horizontal swipe turns to the next or previous page.
 */
public class ViewPager extends FrameLayout {

    private static final int SCROLL_DURATION = 250;

    /**
     * The minimum travel, in pixels scaled for the display, before a move can count as a swipe.
     */
    private final int touchSlop;

    private ViewPagerAdapter adapter;
    private int currentItem;
    /**
     * Never below 1. Pages this far on each side of the current one get their fragments made
     * ahead.
     */
    private int offscreenPageLimit = 1;
    private boolean slidable = true;

    private float downX, downY;
    /**
     * Set once a move is judged horizontal, so that onInterceptTouchEvent takes the gesture from
     * child views. It is cleared on down, up and cancel.
     */
    private boolean swiping;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(ViewPagerAdapter adapter) {
        // Containers are rebuilt for the new adapter in page order, so child i is always page i's
        // container.
        removeAllViews();
        this.adapter = adapter;
        if (adapter == null) {
            return;
        }

        // Clamps an index set earlier. With an empty adapter, min gives -1 and max lifts it to 0,
        // and populate() then loops over no pages.
        currentItem = Math.max(0, Math.min(currentItem, adapter.getCount() - 1));
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            FrameLayout page = new FrameLayout(getContext());
            // Each container needs its own id, because FragmentTransaction.add places a fragment
            // by container view id.
            page.setId(View.generateViewId());
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        populate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        // Without an adapter the index is stored unclamped. setAdapter clamps it later.
        if (adapter == null) {
            currentItem = item;
            return;
        }

        // Example: with 3 pages, 5 becomes 2 and -1 becomes 0. An index equal to the current one
        // does nothing, not even animate.
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == currentItem) {
            return;
        }

        // The direction is taken before currentItem changes. Going forward slides the page in from
        // one width to the right, and going back slides it in from the left.
        boolean forward = item > currentItem;
        currentItem = item;
        populate();
        if (smoothScroll) {
            Animation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, forward ? 1 : -1, Animation.RELATIVE_TO_SELF, 0,
                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
            animation.setDuration(SCROLL_DURATION);
            // Only the incoming page is animated. populate() has already hidden the old one.
            getChildAt(item).startAnimation(animation);
        }
    }

    /**
     * @param limit pages on each side of the current one whose fragments are made ahead
     */
    public void setOffscreenPageLimit(int limit) {
        // Limits below 1 become 1, so 0 or -3 still keep one neighbour on each side.
        offscreenPageLimit = Math.max(1, limit);
        if (adapter != null) {
            populate();
        }
    }

    public void setSlidable(boolean slidable) {
        this.slidable = slidable;
    }

    private void populate() {
        int count = adapter.getCount();
        FragmentTransaction transaction = null;
        // Example: with 5 pages and limit 1, current 0 covers pages 0..1, current 2 covers 1..3
        // and current 4 covers 3..4.
        for (int i = Math.max(0, currentItem - offscreenPageLimit),
                end = Math.min(count - 1, currentItem + offscreenPageLimit); i <= end; i++) {
            ViewPagerAdapter.Page page = adapter.pages.get(i);
            if (page.fragment == null) {
                // A transaction is opened only when some page in range still lacks its fragment,
                // and it is shared by all such pages.
                if (transaction == null) {
                    transaction = adapter.manager.beginTransaction();
                }

                // The page title is used as the fragment tag. Storing the fragment in Page ensures
                // it is made only once for this adapter.
                page.fragment = Fragment.instantiate(getContext(), page.cls.getName(), page.args);
                transaction.add(getChildAt(i).getId(), page.fragment, page.title);
            }
        }

        if (transaction != null) {
            // commitAllowingStateLoss lets this run even after the host's state is saved. In that
            // case the commit may be lost if that state is later restored.
            transaction.commitAllowingStateLoss();
        }

        // Pages made ahead stay hidden, so only the current one shows.
        for (int i = 0; i < count; i++) {
            getChildAt(i).setVisibility(i == currentItem ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off or no adapter, touches pass through to the children.
        if (!slidable || adapter == null) {
            return false;
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // A move counts only when horizontal travel beats both the slop and the vertical
                // travel, so vertical scrolling inside a page still works.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                }

                break;
        }

        // Once swiping is true, returning it hands the rest of the gesture to onTouchEvent.
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slidable || adapter == null) {
            return super.onTouchEvent(ev);
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Claiming the down event is needed to receive the later move and up events when
                // no child took them.
                return true;
            case MotionEvent.ACTION_UP:
                // dx is measured from the down point recorded here or in onInterceptTouchEvent. A
                // leftward drag (dx < 0) goes to the next page and a rightward one to the previous
                // page; setCurrentItem clamps at both ends.
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop) {
                    setCurrentItem(currentItem + (dx < 0 ? 1 : -1), true);
                }

                swiping = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                return true;
        }

        // Moves and any other actions are consumed without doing anything, so the page changes
        // only on up.
        return true;
    }

    /**
     * Fragment pages of a {@link ViewPager}, in the order added.
     */
    public static class ViewPagerAdapter {

        /**
         * The fragments of every page are added through this manager.
         */
        private final FragmentManager manager;
        private final List<Page> pages;

        /**
         * @param capacity the number of pages to be added
         */
        public ViewPagerAdapter(FragmentManager manager, int capacity) {
            this.manager = manager;
            // capacity only presizes the list. More pages than that can still be added.
            pages = new ArrayList<Page>(capacity);
        }

        /**
         * @param title tag of the page's fragment (may be null)
         */
        public void addPage(String title, Class<? extends Fragment> cls, Bundle args) {
            pages.add(new Page(title, cls, args));
        }

        public int getCount() {
            return pages.size();
        }

        private static class Page {

            final String title;
            final Class<? extends Fragment> cls;
            final Bundle args;
            /**
             * Null until populate() first creates the fragment. After that it is kept for the life
             * of this adapter.
             */
            Fragment fragment;

            Page(String title, Class<? extends Fragment> cls, Bundle args) {
                this.title = title;
                this.cls = cls;
                this.args = args;
            }
        }
    }
}
