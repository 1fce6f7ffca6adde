package engine.android.widget.helper;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import engine.android.widget.common.LetterBar;

/**
 * 字母索引条与列表的联动
 * <p>
 * A letter touched on the bar scrolls the bound list to that letter's section. The list's
 * adapter tells where the sections start by implementing {@link SectionIndexer}, with sections
 * whose toString() is the letter.
 */
public class LetterBarHelper implements LetterBar.OnLetterChangedListener {

    private ListView listView;

    public LetterBarHelper(LetterBar letterBar) {
        letterBar.setOnLetterChangedListener(this);
    }

    public void bindListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public void onLetterChanged(String letter) {
        // With no list bound, letters are ignored.
        if (listView == null) {
            return;
        }

        ListAdapter adapter = listView.getAdapter();
        // A ListView with headers or footers wraps its adapter. Unwrapping reaches the adapter
        // that may implement SectionIndexer.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }

        if (!(adapter instanceof SectionIndexer)) {
            return;
        }

        SectionIndexer indexer = (SectionIndexer) adapter;
        Object[] sections = indexer.getSections();
        if (sections == null) {
            return;
        }

        for (int i = 0; i < sections.length; i++) {
            // Sections are compared as strings. A letter with no matching section scrolls nothing.
            if (letter.equals(String.valueOf(sections[i]))) {
                // Section positions count from the wrapped adapter's first item, so headers are
                // added. For example, 2 headers and a section at 5 give setSelection(7).
                listView.setSelection(listView.getHeaderViewsCount() + indexer.getPositionForSection(i));
                return;
            }
        }
    }
}
