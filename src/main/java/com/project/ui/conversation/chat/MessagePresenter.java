/*
 * Reads MessageParams from the fragment's arguments and finishes the screen if there are none.
 * Otherwise it creates the adapter (linked back to this presenter) and the loader, hands both to
 * the fragment, and records the conversation id in MessageLogic.currentConversation until
 * onDestroy clears it. Each send method builds a Message, stores it with MessageDAO.sendMessage
 * under the conversation id, and sends the returned message over the socket. viewImage opens a
 * full-screen image fragment.
 */
package com.project.ui.conversation.chat;

import android.content.Context;
import android.graphics.Bitmap;

import com.project.app.MyApp;
import com.project.logic.ChatPresenter;
import com.project.logic.MessageLogic;
import com.project.network.action.socket.req.SendChatMessage;
import com.project.storage.dao.MessageDAO;
import com.project.storage.db.Message;

import engine.android.framework.ui.BaseFragment;
import engine.android.framework.ui.activity.SinglePaneActivity;
import engine.android.framework.ui.fragment.ViewImageFragment;

class MessagePresenter extends ChatPresenter<MessageFragment> {

	@Override
	protected void onCreate(Context context) {
		params = BaseFragment.ParamsBuilder.parse(getCallbacks().getArguments(), MessageFragment.MessageParams.class);
		if (params == null) {
			// The method returns before super.onCreate, so without params no adapter, loader or
			// current conversation is ever set.
			getCallbacks().finish();
			return;
		}
		super.onCreate(context);
		adapter = new MessageAdapter(context);
		// The adapter needs this reference for friend avatars and image taps.
		adapter.presenter = this;
		loader = new MessageLoader(context, params);
		getCallbacks().setDataSource(adapter, loader);
		// The id is stored as a string, for example id 42 becomes "42", the same form used by the
		// send methods.
		MessageLogic.currentConversation = String.valueOf(params.id);
	}

	@Override
	protected void onDestroy() {
		MessageLogic.currentConversation = null;
	}

	@Override
	public void sendMessage(String content) {
		Message msg = new Message();
		msg.setText(content);
		// The message returned by the DAO replaces the local one, and that returned message is
		// what goes over the socket.
		msg = MessageDAO.sendMessage(String.valueOf(params.id), msg);
		MyApp.global().getSocketManager().sendSocketRequest(new SendChatMessage(msg));
	}

	@Override
	public void sendEmotion(int emotion) {
		Message msg = new Message();
		msg.setEmotion(emotion);
		msg = MessageDAO.sendMessage(String.valueOf(params.id), msg);
		MyApp.global().getSocketManager().sendSocketRequest(new SendChatMessage(msg));
	}

	@Override
	public void sendImage(Bitmap image) {
		Message msg = new Message();
		msg.setIcon(image);
		msg = MessageDAO.sendMessage(String.valueOf(params.id), msg);
		MyApp.global().getSocketManager().sendSocketRequest(new SendChatMessage(msg));
	}

	public void viewImage(Bitmap image) {
		ViewImageFragment fragment = new ViewImageFragment();
		fragment.setImage(image);
		((SinglePaneActivity) getCallbacks().getBaseActivity()).addFragment(fragment);
	}

	MessageAdapter adapter;
	MessageLoader loader;
	MessageFragment.MessageParams params;
}
