/*
 * Connects an EditText to a SearchProvider in two ways. Every text change calls search(key, false)
 * and toggles the clear button. The keyboard's search action, or an Enter key-down, calls
 * search(key, true). Clearing goes through setText(null), so it also reaches the provider as an
 * empty key. With no provider set, events are dropped but the clear button still updates.
 */
package engine.android.widget.component;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import engine.android.util.listener.MyTextWatcher;
import engine.android.widget.R;

/**
 * 搜索框
 * <p>
 * Each change of the text is passed to the {@link SearchProvider}, and so is the keyboard's
 * search key (marked as an IME action). The clear button empties the text.
 */
public class SearchBox extends LinearLayout {

    public interface SearchProvider {

        /**
         * @param imeAction true when the user pressed the keyboard's search key, false when the
         *                  text only changed
         */
        void search(String key, boolean imeAction);
    }

    private final EditText search_text;
    private final View search_clear;
    private final View search_voice;
    private SearchProvider provider;

    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // A background from the layout attributes is kept. The default drawable is used only when
        // none was set.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.search_box_bg);
        }

        LayoutInflater.from(context).inflate(R.layout.search_box, this);
        search_text = (EditText) findViewById(R.id.search_text);
        search_clear = findViewById(R.id.search_clear);
        search_voice = findViewById(R.id.search_voice);

        search_clear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // This goes through the text watcher like any edit, so the provider sees an empty
                // key and the clear button hides.
                search_text.setText(null);
            }
        });
        search_text.addTextChangedListener(new MyTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the field has text. It is updated whether or
                // not a provider is set.
                search_clear.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                if (provider != null) {
                    provider.search(s.toString(), false);
                }
            }
        });
        search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either an IME search action or a hardware Enter press counts. Only the key-down
                // of that press matches, so its key-up does not search a second time.
                boolean search = actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN);
                if (search && provider != null) {
                    provider.search(v.getText().toString(), true);
                }

                // The action is consumed whenever it counts as a search, even with no provider
                // set. Other editor actions return false and keep their default handling.
                return search;
            }
        });
    }

    /**
     * Gives direct access to the field. Changes made through it still reach the provider via the
     * watcher.
     */
    public EditText getSearchEditText() {
        return search_text;
    }

    public void setSearchProvider(SearchProvider provider) {
        this.provider = provider;
    }

    public void showVoiceIcon(boolean shown) {
        search_voice.setVisibility(shown ? VISIBLE : GONE);
    }
}
