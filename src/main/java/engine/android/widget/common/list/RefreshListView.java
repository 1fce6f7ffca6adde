/*
 * Adds pull-to-refresh and load-more to a ListView. A header is added with a negative top padding
 * that hides it. On a downward drag at the top of the list, onTouchEvent turns half the drag into
 * visible header height and moves through the pull and release states. Releasing past full height
 * opens the header, enters the refreshing state and calls the refresh listener, until
 * notifyRefresh(false) closes it. A footer shows the load state. When loadable and idle, a visible
 * last data row or a footer click sets loading and posts a callback that calls the load listener.
 * setLoadable ends the load.
 */
package engine.android.widget.common.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import engine.android.widget.R;

/**
 * 下拉刷新、上拉加载的列表
 * <p>
 * Pulling down from the top shows the header; released past its full height it calls
 * {@link OnRefreshListener#onRefresh()} and stays open until {@link #notifyRefresh(boolean)}
 * closes it. While loadable, reaching the last row (or clicking the footer) calls
 * {@link OnLoadListener#onLoad()} once; {@link #isLoading()} then stays true until the owner
 * answers with {@link #setLoadable(boolean)}.
 */
public class RefreshListView extends ListView {

    public interface OnRefreshListener {

        void onRefresh();
    }

    public interface OnLoadListener {

        void onLoad();
    }

    /**
     * Header states; setState updates the arrow, progress and text only when the state really
     * changes.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    private final View header;
    private final View headerArrow;
    private final View headerProgress;
    private final TextView headerText;
    /**
     * Full measured height; a pull at least this far reaches the release state.
     */
    private final int headerHeight;
    /** Header height less its top padding: the top padding that hides it is minus this */
    private final int headerContentHeight;
    /**
     * Currently visible header height, 0 when hidden.
     */
    private int headerVisibleHeight;

    private final View footerProgress;
    private final TextView footerText;

    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;

    private int state = STATE_NORMAL;
    /**
     * NaN until a DOWN, or the first MOVE, gives the start point; reset on UP and CANCEL.
     */
    private float downY = Float.NaN;

    private boolean loadable;
    /**
     * True from startLoad until setLoadable, which blocks a second start.
     */
    private boolean loading;

    /**
     * Posted so the listener runs outside the scroll or layout pass; the footer shows progress
     * before the listener is called.
     */
    private final Runnable loadCallback = new Runnable() {

        @Override
        public void run() {
            updateFooter();
            if (loadListener != null) {
                loadListener.onLoad();
            }
        }
    };

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);

        header = inflater.inflate(R.layout.refresh_header, this, false);
        headerArrow = header.findViewById(R.id.arrow);
        headerProgress = header.findViewById(R.id.progress);
        headerText = (TextView) header.findViewById(R.id.text);
        // Measured with no limits before any layout, to learn the header's full height.
        header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = header.getMeasuredHeight();
        // Example: height 60 with top padding 10 gives 50; a top padding of -50 then brings the
        // header's height down to 0.
        headerContentHeight = headerHeight - header.getPaddingTop();
        header.setPadding(header.getPaddingLeft(), -headerContentHeight,
                header.getPaddingRight(), header.getPaddingBottom());
        // The header is added as not selectable.
        addHeaderView(header, null, false);

        View footer = inflater.inflate(R.layout.refresh_footer, this, false);
        footerProgress = footer.findViewById(R.id.progress);
        footerText = (TextView) footer.findViewById(R.id.text);
        footer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (loadable && !loading) {
                    startLoad();
                }
            }
        });
        addFooterView(footer, null, false);
        // At first loadable is false, so the footer reads as having no more data.
        updateFooter();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    /**
     * Ends a load and says whether more can be loaded.
     */
    public void setLoadable(boolean loadable) {
        this.loadable = loadable;
        loading = false;
        // Drops a posted load that has not run yet, so onLoad does not fire after the owner has
        // already answered.
        removeCallbacks(loadCallback);
        updateFooter();
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Opens the header in its refreshing state (true) or closes it after a refresh (false).
     */
    public void notifyRefresh(boolean refreshing) {
        if (refreshing) {
            // The owner can also call this to show refreshing without a pull.
            setHeaderHeight(headerHeight);
            setState(STATE_REFRESHING);
        } else {
            setHeaderHeight(0);
            setState(STATE_NORMAL);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no listener, or while refreshing, the list behaves as a plain ListView.
        if (refreshListener == null || state == STATE_REFRESHING) {
            return super.onTouchEvent(ev);
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Float.isNaN(downY)) {
                    downY = ev.getY();
                }

                float dy = ev.getY() - downY;
                // A pull starts only downward at the top; once started, later moves are kept even
                // upward, shrinking the header.
                if (state != STATE_NORMAL || (dy > 0 && isAtTop())) {
                    if (state == STATE_NORMAL) {
                        // The pull is no tap, long press or scroll of the list
                        cancelListTouch(ev);
                    }

                    // Example: a 150 px drag gives 75, which is at least a 60 px header and so
                    // reaches release. An upward drag gives 0 and goes back to normal.
                    int height = Math.max(0, (int) (dy / 2));
                    setHeaderHeight(height);
                    setState(height == 0 ? STATE_NORMAL
                            : height >= headerHeight ? STATE_RELEASE : STATE_PULL);
                    // The move is consumed, so the list does not scroll under the pull.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = Float.NaN;
                if (state != STATE_NORMAL) {
                    // CANCEL, or UP before release, only closes the header.
                    boolean refresh = state == STATE_RELEASE && ev.getActionMasked() == MotionEvent.ACTION_UP;
                    // The header is put into refreshing before the listener runs, so the listener
                    // can close it at once with notifyRefresh(false).
                    notifyRefresh(refresh);
                    if (refresh) {
                        refreshListener.onRefresh();
                    }

                    return true;
                }
                break;
        }

        return super.onTouchEvent(ev);
    }

    private void cancelListTouch(MotionEvent ev) {
        // A copy of the event with CANCEL lets the list drop its pending tap, long press or
        // scroll; the copy is recycled because it was obtained.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private boolean isAtTop() {
        // Position 0 is the header, so the list is at the top when the first child is not above
        // the list padding.
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    private void setHeaderHeight(int height) {
        if (headerVisibleHeight != height) {
            headerVisibleHeight = height;
            // The top padding is height minus content: 0 gives -50 and hides the header, 50 gives
            // 0 and shows all of it.
            header.setPadding(header.getPaddingLeft(), height - headerContentHeight,
                    header.getPaddingRight(), header.getPaddingBottom());
        }
    }

    private void setState(int state) {
        if (this.state == state) {
            return;
        }

        this.state = state;
        headerArrow.setVisibility(state == STATE_REFRESHING ? GONE : VISIBLE);
        // The arrow is turned over in the release state.
        headerArrow.setRotation(state == STATE_RELEASE ? 180 : 0);
        headerProgress.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        headerText.setText(state == STATE_RELEASE ? R.string.refresh_release
                : state == STATE_REFRESHING ? R.string.refresh_progress : R.string.refresh_pull);
    }

    /**
     * Every layout and scroll of the list ends here, so it is where the last row is seen.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        ListAdapter adapter = getAdapter();
        // The adapter count includes headers and footers. Example: 1 header, 10 rows and 1 footer
        // give a count of 12, and a last visible position of at least 10 means the last data row
        // is shown.
        if (loadable && !loading && adapter != null
                && adapter.getCount() > getHeaderViewsCount() + getFooterViewsCount()
                && getLastVisiblePosition() >= adapter.getCount() - getFooterViewsCount() - 1) {
            startLoad();
        }
    }

    private void startLoad() {
        // Set before posting, so further scroll callbacks before the runnable runs do not post
        // again.
        loading = true;
        // Out of the layout pass that saw the last row
        post(loadCallback);
    }

    private void updateFooter() {
        // The text shows loading, ready to load, or no more data, in that order of priority.
        footerProgress.setVisibility(loading ? VISIBLE : GONE);
        footerText.setText(loading ? R.string.refresh_loading
                : loadable ? R.string.refresh_load : R.string.refresh_no_more_data);
    }
}
