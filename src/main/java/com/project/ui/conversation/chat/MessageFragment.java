/*
 * Runs a chat screen made of a message list, a text input and a grid opened by the emotion and
 * more buttons, all inside a KeyboardLayout root. MessagePresenter is added in onCreate. The
 * injected view fields get their input handlers in onViewCreated, and in onActivityCreated the
 * grid and input are handed to the presenter. Touching the list or focusing the input hides the
 * grid, and send forwards non-empty input text to the presenter. MessageParams carries the
 * conversation id and, optionally, the friend.
 */
package com.project.ui.conversation.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.project.app.util.MySoundPlayer;
import com.project.storage.db.Friend;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.framework.ui.BaseListFragment;
import engine.android.util.ui.UIUtil;
import engine.android.widget.common.layout.KeyboardLayout;
import engine.android.widget.component.TitleBar;

public class MessageFragment extends BaseListFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setupTitle dereferences presenter, so presenter must be non-null whenever the title bar
		// or list adapter is set up.
		presenter = addPresenter(MessagePresenter.class);
	}

	@Override
	protected void setupTitleBar(TitleBar titleBar) {
		titleBar.setDisplayUpEnabled(true).setUpListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getBaseActivity().onBackPressed();
			}
		}).show();
		// setupTitle is also called from setListAdapter, and it only changes the title when
		// params.friend is non-null.
		setupTitle();
	}

	@Override
	public TitleBar getTitleBar() {
		return title_bar;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing root as the parent attaches the inflated layout directly to the KeyboardLayout.
		KeyboardLayout root = new KeyboardLayout(getContext());
		inflater.inflate(R.layout.message_fragment, root);
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        setupInput(input);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The presenter gets the grid and input only after onViewCreated has injected the views
		// and set up the input.
		presenter.init(grid, input);
	}

	@Override
	protected void setupListView(ListView listView) {
		listView.setDivider(null);
		// ALWAYS_SCROLL keeps the list scrolled to its end whenever the data changes.
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					input.clearFocus();
					grid.setVisibility(View.GONE);
				}
				// Returning false leaves the touch unconsumed, so the list still scrolls normally.
				return false;
			}
		});
	}

	private void setupInput(final EditText input) {
		input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Any editor action, whatever its actionId, sends the text and is reported as
				// handled.
				send(); return true;
			}
		});
		input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus hides the grid so it does not compete with the keyboard, and
				// losing focus hides the keyboard.
				if (hasFocus) {
					grid.setVisibility(View.GONE);
				} else {
					UIUtil.hideSoftInput(input);
				}
			}
		});
	}

	@Override
	public void setListAdapter(ListAdapter adapter) {
		super.setListAdapter(adapter);
		setupTitle();
	}

	@Override
	protected void notifyDataSetChanged() {
		// Replaces the base behaviour without calling super and jumps to the end of the list; for
		// example, with 10 rows it selects position 10.
		getListView().setSelectionFromTop(getListView().getCount(), 0);
	}

	private void setupTitle() {
		MessageParams params = presenter.params;
		if (params.friend != null) {
			getTitleBar().setTitle(params.friend.nickName);
		}
	}

	void send() {
		String message = input.getText().toString();
		// Null or empty text is ignored, but whitespace-only text is still sent.
		if (TextUtils.isEmpty(message)) {
			return;
		}
		presenter.sendMessage(message);
		// The input is cleared only after the text has been handed to the presenter.
		input.setText(null);
	}

	@OnClick(R.id.emotion)
	void emotion() {
		MySoundPlayer.getInstance().soundClick();
		// Both buttons call showGrid with true as the first argument; the second argument is false
		// here and true in more().
		presenter.showGrid(true, false);
	}

	@OnClick(R.id.more)
	void more() {
		MySoundPlayer.getInstance().soundClick();
		presenter.showGrid(true, true);
	}

	/**
	 * Filled in by MessageFragment$$Injector, which looks each view up by the id given here.
	 */
	@InjectView(R.id.title_bar) TitleBar title_bar;
	@InjectView(R.id.input) EditText input;
	@InjectView(R.id.grid) GridView grid;

	MessagePresenter presenter;

	public static class MessageParams {

		public final int id;

		/**
		 * This constructor leaves friend null, so the title is not set and received-message
		 * avatars cannot be shown.
		 */
		public MessageParams(int id) {
			this.id = id;
		}

		public MessageParams(Friend friend) {
			this.friend = friend;
			// friend must be non-null, since its id is read here.
			this.id = friend.id;
		}

		public Friend friend;
	}
}
