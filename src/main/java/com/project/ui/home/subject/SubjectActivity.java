/*
 * Hosts a dialog-style screen that shows one of two fragments, chosen by the integer "type" extra,
 * and hands the intent's extras to that fragment as its arguments. The two nested holders carry
 * what those fragments parse: one is built from a list of room members, the other wraps a subject
 * selection.
 */
package com.project.ui.home.subject;

import android.app.Fragment;
import android.view.Gravity;
import android.view.WindowManager;

import com.project.app.MySession;
import com.project.storage.db.User;
import com.lorlenia.tongxue.R;

import engine.android.framework.protocol.socket.RoomMember;
import engine.android.framework.protocol.socket.SelectSubjectData;
import engine.android.framework.ui.activity.DialogActivity;
import engine.android.util.Util;
import engine.android.util.os.WindowUtil;

import java.util.List;

public class SubjectActivity extends DialogActivity {
	public static final String EXTRA_TYPE = "type";

	public static class SubjectParams {
		String teamId;
		final String roomUserIds;

		/**
		 * Joins the ids of all room members other than the session user with commas and takes
		 * teamId from the first member. Example: member ids 5, 7, 9 with user 7 give "5,9". For an
		 * empty list the loop never runs, so get(0) is never reached and teamId stays null.
		 */
		public SubjectParams(List<RoomMember> roomUsers) {
			User user = MySession.getUser();
			int userId = user.id;
			StringBuilder sb = new StringBuilder();
			boolean isFirst = true;
			for (RoomMember member : roomUsers) {
				// This is a reference comparison, so teamId comes from the element at index 0.
				if (member == roomUsers.get(0))
					teamId = member.teamId;
				if (member.userId != userId) {
					// isFirst keeps a comma from being written before the first id.
					if (isFirst)
						isFirst = false;
					else
						sb.append(',');
					sb.append(member.userId);
				}
			}
			// An empty id string, which happens when no other member is present, is passed to
			// Util.getString with "0" as the alternative.
			roomUserIds = Util.getString(sb.toString(), "0");
		}
	}

	public static class BeSubjectParams {
		final SelectSubjectData data;

		public BeSubjectParams(SelectSubjectData data) {
			this.data = data;
		}
	}

	@Override
	protected void setupParams(WindowManager.LayoutParams wmlp) {
		WindowUtil.getResolution(this);
		// The dialog is centred vertically and does not close on a touch outside it.
		wmlp.gravity = Gravity.CENTER_VERTICAL;
		setAnimation(R.anim.zoomin_in, R.anim.zoomout_out);
		setFinishOnTouchOutside(false);
	}

	@Override
	protected Fragment onCreateFragment() {
		// A value of 1 shows the selecting fragment and 2 shows the being-selected one. Any other
		// value, including a missing extra (default 0), returns null.
		int type = getIntent().getIntExtra(EXTRA_TYPE, 0);
		if (type == 1) {
			SubjectFragment fragment = new SubjectFragment();
			fragment.setArguments(getIntent().getExtras());
			return fragment;
		} else if (type == 2) {
			BeSubjectFragment fragment = new BeSubjectFragment();
			fragment.setArguments(getIntent().getExtras());
			return fragment;
		}
		return null;
	}
}
