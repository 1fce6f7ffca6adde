/*
 * Holds world chat: the member list, the chat's info and its messages. Each message is a
 * MessageData with a date, sender details and a side position.
 */
package engine.android.framework.protocol.socket;

import com.google.gson.annotations.SerializedName;

import engine.android.framework.protocol.http.UserData;

import java.util.ArrayList;
import java.util.List;

public class WorldData {
	@SerializedName("customers")
	public List<UserData> memberList = new ArrayList<>();
	/**
	 * SerializedName maps the JSON keys wroldChat and wroldChatMessage to these fields.
	 */
	@SerializedName("wroldChat")
	public WorldInfo worldInfo;
	@SerializedName("wroldChatMessage")
	public List<WorldMessage> messageList;

	public static class WorldInfo {
		public String imgPath;
		public String title;
		public String nickName;
		public int unRead;
		public long countdown;
	}

	public static class WorldMessage extends MessageData{
		public long date;
		public String createDate;
		public String nickName;
		public int gender;
		public String imgPath;
		public String city;
		public int position; //0:左 1:右
	}
}
