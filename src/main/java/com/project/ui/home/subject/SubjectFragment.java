/*
 * Lists subjects for the room's other users and handles picking one. The list is fetched over HTTP
 * when the view is created. A row click sends the selection over a socket, and the socket
 * acknowledgement drives the next screen. If the acknowledgement names no default edition, a
 * material picker is pushed. Otherwise the chapters become the selection's skill list and a single
 * reused lesson fragment is shown. params, parsed in onCreate, supplies the room user ids and team
 * id. data holds the selection currently in flight.
 */
package com.project.ui.home.subject;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.project.app.MyApp;
import com.project.app.MySession;
import com.project.app.util.MySoundPlayer;
import com.project.network.action.http.GetSubjectList;
import com.project.network.action.http.GetUserInfo;
import com.project.network.action.socket.req.SelectSubject;
import com.project.storage.db.User;

import engine.android.framework.protocol.http.SubjectListData;
import engine.android.framework.protocol.socket.SelectSubjectACKData;
import engine.android.framework.protocol.socket.SelectSubjectData;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.BaseFragment;
import engine.android.framework.ui.activity.SinglePaneActivity;
import engine.android.util.Util;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class SubjectFragment extends BaseSubjectFragment {
	/**
	 * This is set in onCreate and must exist before sendSubjectListAction reads roomUserIds.
	 */
	SubjectActivity.SubjectParams params;
	/**
	 * This stays null until the first row click, and select_subject replies are ignored while it
	 * is null.
	 */
	SelectSubjectData data;
	SubjectAdapter adapter;
	/**
	 * Created on the first acknowledgement with an edition and reused afterwards, so later
	 * acknowledgements update the same instance.
	 */
	LessonFragment lessonFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		params = BaseFragment.ParamsBuilder.parse(getArguments(), SubjectActivity.SubjectParams.class);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		sendSubjectListAction();
	}

	@Override
	protected void setupListView(ListView listView) {
		super.setupListView(listView);
		adapter = new SubjectAdapter(getContext());
		setListAdapter(adapter);
	}

	@Override
	public void onListItemClick(ListView l, final View v, final int position, final long id) {
		MySoundPlayer.getInstance().soundClick();
		final SubjectListData info = adapter.getItem(position);
		// The flag is set on the adapter's item before sendSubjectAction copies that item into the
		// request.
		info.subChecked = 1;
		sendSubjectAction(info);
	}

	void setupData(final SelectSubjectACKData ack) {
		data.checkEditionVO = ack.defaultEdition;
		// A null edition or an editionId of 0 means no default edition. In that case the picker is
		// pushed with the selection and every edition offered for the subject.
		if (data.checkEditionVO == null || data.checkEditionVO.editionId == 0) {
			MaterialFragment.MaterialParams params = new MaterialFragment.MaterialParams();
			params.data = data;
			params.list = ack.allEditions2Subject;
			MaterialFragment fragment = new MaterialFragment();
			fragment.setArguments(BaseFragment.ParamsBuilder.build(params));
			((SinglePaneActivity) getBaseActivity()).addFragment(fragment);
		} else {
			List<SelectSubjectACKData.Chapter> chapters = ack.chapters;
			// With no chapters, skillsList is cleared and a prompt is shown, but the lesson
			// fragment is still shown below.
			if (chapters == null || chapters.isEmpty()) {
				data.skillsList = null;
				MyApp.showMessage("请重新选择教材版本");
			} else {
				// Builds one SkillData per chapter in chapter order, mapping attrId, parentId and
				// attrName to skillsId, parentId and skillsName.
				List<SubjectListData.SkillData> skillDataList = data.skillsList = new ArrayList<SubjectListData.SkillData>(chapters.size());
				for (SelectSubjectACKData.Chapter e : chapters) {
					SubjectListData.SkillData skillData = new SubjectListData.SkillData();
					skillData.skillsId = e.attrId;
					skillData.parentId = e.parentId;
					skillData.skillsName = e.attrName;
					skillDataList.add(skillData);
				}
			}
			Fragment oldFragment = ((SinglePaneActivity) getBaseActivity()).getContentFragment();
			// When the material picker is the current content, this acknowledgement follows an
			// edition choice. finish() is called, and the subject list and user info are requested
			// again before the lesson fragment is shown.
			if (oldFragment.getClass() == MaterialFragment.class) {
				finish();
				sendSubjectListAction();
				getBaseActivity().sendHttpRequest(new GetUserInfo(MySession.getUser().id));
			}
			if (lessonFragment == null) {
				lessonFragment = new LessonFragment();
				lessonFragment.setArguments(BaseFragment.ParamsBuilder.build(new LessonFragment.LessonParams(params.teamId)));
			}
			lessonFragment.setData(data, ack);
			// The lesson fragment is added only when it is not already attached, so a repeated
			// acknowledgement refreshes its data without stacking another copy.
			if (!lessonFragment.isAdded())
				((SinglePaneActivity) getBaseActivity()).addFragment(lessonFragment);
		}
	}

	void sendSubjectListAction() {
		getBaseActivity().sendHttpRequest(new GetSubjectList(params.roomUserIds));
	}

	void sendSubjectAction(SubjectListData info) {
		// A fresh object per click keeps fields from an earlier selection out of the request. User
		// and grade come from the session, and skillsList is left for setupData to fill.
		data = new SelectSubjectData();
		Util.copy(info, data);
		User user = MySession.getUser();
		data.userId = user.id;
		data.gradeId = user.gradeId;
		data.gradeName = user.gradeName;
		data.skillsList = null;
		getBaseActivity().sendSocketRequest(new SelectSubject(data));
	}

	@Override
	protected BaseActivity.EventHandler registerEventHandler() {
		return new EventHandler();
	}

	/**
	 * Subscribes to the two actions this fragment sends and dispatches on the action name.
	 */
	private class EventHandler extends BaseActivity.EventHandler {
		public EventHandler() {
			super("get_subject_list", "select_subject");
		}

		@Override
		protected void onReceiveSuccess(String action, Object param) {
			if ("get_subject_list".equals(action)) {
				List<SubjectListData> data = (List<SubjectListData>) param;
				adapter.update(data);
			} else if ("select_subject".equals(action)) {
				// The reply is dropped if no row was clicked here or the list is empty.
				if (data == null || adapter.isEmpty())
					return;
				setupData((SelectSubjectACKData) param);
			}
		}
	}
}
