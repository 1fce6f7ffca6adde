/*
 * Shows chat messages in a list, using a received or a sent row layout depending on
 * message.isReceived, and fills each row with a timestamp, an avatar, the message content and, for
 * sent messages, a sending status. Rows cannot be selected as list items; taps go to the views
 * inside each row instead. The presenter field must be set before any row is bound, because
 * avatars read presenter.params.friend and image taps call presenter.viewImage.
 */
package com.project.ui.conversation.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.app.MyApp;
import com.project.app.MyContext;
import com.project.app.MySession;
import com.project.storage.db.Friend;
import com.project.storage.db.Message;
import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.ui.widget.AvatarImageView;
import engine.android.util.image.AsyncImageLoader;

class MessageAdapter extends JavaBeanAdapter<MessageItem> {

	private static final int VIEW_TYPE_RECEIVE = 0;
	private static final int VIEW_TYPE_SEND = 1;

	/**
	 * Must equal the number of distinct values that getItemViewType returns (two here), so the
	 * ListView only recycles a row into another row of the same layout.
	 */
	private static final int VIEW_TYPE_COUNT = 2;

	public MessageAdapter(Context context) {
		super(context, 0);
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false for every position turns off item clicks and selection for the whole
		// list.
		return false;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		// For example, a received message gives 0 and so inflates message_item_receive, while a
		// sent one gives 1.
		return getItem(position).message.isReceived ? VIEW_TYPE_RECEIVE : VIEW_TYPE_SEND;
	}

	@Override
	protected View newView(int position, LayoutInflater inflater, ViewGroup parent) {
		int res;
		// getItemViewType only ever returns the two cases listed, so the default branch is not
		// reached.
		switch (getItemViewType(position)) {
            case VIEW_TYPE_RECEIVE: res = R.layout.message_item_receive; break;
            case VIEW_TYPE_SEND: res = R.layout.message_item_send; break;
			default: res = 0; break;
		}
		return inflater.inflate(res, parent, false);
	}

	@Override
	protected void bindView(int position, ViewHolder holder, MessageItem item) {
		bindTime(position, holder, item);
		bindAvatar(holder, item.message);
		bindContent(holder, item.message);
		bindStatus(holder, item);
	}

	private void bindTime(int position, ViewHolder holder, MessageItem item) {
		// The timestamp is hidden when this message is within five minutes of the one above it, as
		// judged by inFiveMinutes. Row 0 has no previous item, so it always shows its time.
		boolean hide = position > 0 && item.inFiveMinutes(getItem(position - 1));
		if (hide) {
			// Both branches set visibility explicitly because a recycled row may still carry the
			// state of the row it showed before.
			holder.setVisible(R.id.time, false);
		} else {
			holder.setVisible(R.id.time, true);
			holder.setTextView(R.id.time, item.time);
		}
	}

	private void bindAvatar(ViewHolder holder, Message message) {
		if (message.isReceived) {
			// Received rows show the friend's avatar, so params.friend must be non-null here; that
			// only holds when MessageParams was built from a Friend.
			Friend friend = presenter.params.friend;
			AvatarImageView.display(holder, R.id.avatar, friend.getAvatarUrl());
			holder.getView(R.id.avatar).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		} else {
			// Sent rows show the avatar of the logged-in session user.
			AvatarImageView.display(holder, R.id.avatar, MySession.getUser().getAvatarUrl());
		}
	}

	private void bindContent(ViewHolder holder, final Message msg) {
		final ViewGroup content = (ViewGroup) holder.getView(R.id.content);
		TextView message = (TextView) holder.getView(R.id.message);
		ImageView emotion = (ImageView) holder.getView(R.id.emotion);
		ImageView image = (ImageView) holder.getView(R.id.image);
		// A recycled row may have shown a different message type, so all three content views are
		// hidden and the bubble is made unclickable first; each case then reveals only its own
		// view. A messageType other than 1, 2 or 3 leaves the bubble empty.
		message.setVisibility(View.GONE);
		emotion.setVisibility(View.GONE);
		image.setVisibility(View.GONE);
		content.setClickable(false);
		switch (msg.messageType) {
			case 1: { // text
				message.setText(msg.content);
				message.setVisibility(View.VISIBLE);
				break;
			}
			case 3: { // emotion
				// For emotions, the content string is looked up as the name of a drawable
				// resource.
				emotion.setImageResource(MyContext.getResourceIdentifier(msg.content, "drawable"));
				emotion.setVisibility(View.VISIBLE);
				break;
			}
			case 2: { // image
				if (msg.isReceived) {
					// For received images, content is used as the image URL, and the shared image
					// manager displays it asynchronously.
					final AsyncImageLoader.ImageUrl url = new AsyncImageLoader.ImageUrl(0, msg.content, null);
					MyApp.global().getImageManager().display(image, url, null);
					content.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
                            // On a tap, the bitmap is fetched again through the same loader with
                            // the same URL; if that returns null, no viewer opens.
                            Bitmap bitmap = MyApp.global().getImageManager().getLoader().loadImage(url, null, null);
                            if (bitmap != null) {
                                presenter.viewImage(bitmap);
                            }
						}
					});
				} else {
					MyApp.global().getImageManager().display(image, null, null);
					// For sent images, content holds Base64-encoded image bytes, which are decoded
					// here every time the row is bound.
					byte[] data = Base64.decode(msg.content, Base64.DEFAULT);
					final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					image.setImageBitmap(bitmap);
					content.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							presenter.viewImage(bitmap);
						}
					});
				}
				image.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	private void bindStatus(ViewHolder holder, MessageItem item) {
		// Received rows skip status handling entirely; only sent rows show progress or a failure
		// marker.
		if (!item.message.isReceived) {
			// The spinner is visible only while the item reports that it is still sending.
			holder.setVisible(R.id.progress, item.isSending());
			if (item.isSendFail()) {
				holder.setVisible(R.id.send_fail, true);
				holder.getView(R.id.send_fail).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			} else {
				holder.setVisible(R.id.send_fail, false);
			}
		}
	}

	/**
	 * Assigned by MessagePresenter.onCreate right after construction; bindAvatar and bindContent
	 * dereference it.
	 */
	public MessagePresenter presenter;
}
