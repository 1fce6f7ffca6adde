/*
 * Covers subject choice in a team room from both sides. The owner picks subject 1 in a lesson
 * screen and starts matching. An invited member sees the owner's subject, and then the edition,
 * chapter and skills, arrive as messages from a second client.
 */
package com.project.ui.home.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lorlenia.tongxue.R;
import com.project.AppFixture;
import com.project.StandIns;
import com.project.Peer;
import com.project.ui.home.Team;
import com.project.ui.home.invite.BeInviteDialog;
import com.project.ui.home.match.MatchFragment;

import engine.android.framework.ui.activity.SinglePaneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SubjectTest extends AppFixture {

    /** The owner picks subject, edition and a chapter skill, then starts matching. */
    @Test
    public void ownerChoosesSubjectAndStartsMatch() {
        s.savedLogin("13900000041", "secret1");
        SinglePaneActivity room = Team.openRoom(StandIns.next(StandIns.launch()));
        // chooseSubject returns the lesson screen, whose edition and chapter are already set, so
        // start is enabled without further picks.
        SinglePaneActivity dialog = Team.chooseSubject(room, 1);
        LessonFragment lesson = (LessonFragment) dialog.getContentFragment();
        assertEquals("人教版", lesson.action.getText().toString());
        assertEquals("第一单元", lesson.expand_text.getText().toString());
        assertTrue(lesson.start.isEnabled());
        lesson.start.performClick();
        // The match screen is started from the room, not from the lesson screen.
        Activity match = StandIns.next(room);
        assertTrue(StandIns.fragment(match) instanceof MatchFragment);
    }

    /** A member sees the owner's subject, then edition, chapter and skills, as the owner picks them. */
    @Test
    public void memberSeesOwnersChoice() throws Exception {
        int me = s.savedLogin("13900000051", "secret1");
        Activity home = StandIns.next(StandIns.launch());
        Peer owner = new Peer(s, "13900000052");
        // The peer opens its own room and invites the user; accepting the BeInviteDialog moves the
        // user from home into that room.
        owner.invite(me, owner.openRoom());
        StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof BeInviteDialog, 15000);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Activity room = StandIns.next(home);

        // The first 322 from the owner makes the member's room start the choice screen, which
        // shows the subject name.
        owner.send(322, "{\"subjectId\":2,\"subjectName\":\"数学\",\"userId\":" + owner.userId + "}");
        SinglePaneActivity seen = StandIns.next(room);
        BeSubjectFragment choice = (BeSubjectFragment) seen.getContentFragment();
        assertEquals("数学", choice.subject.getText().toString());
        // With only the subject sent, the member's skill list stays hidden.
        assertEquals(View.GONE, choice.getListView().getVisibility());
        owner.send(322, "{\"subjectId\":2,\"subjectName\":\"数学\",\"userId\":" + owner.userId
                + ",\"checkEditionVO\":{\"editionId\":1,\"editionName\":\"人教版\"}"
                + ",\"checkParentChapter\":{\"attrId\":10,\"attrName\":\"第一单元\"}"
                + ",\"skillsList\":[{\"skillsId\":11,\"skillsName\":\"基础知识\",\"parentId\":10,\"skChecked\":1}]}");
        // The second message adds an edition, a chapter and one checked skill, and the subject
        // line joins the three names with " - ".
        StandIns.idleUntil(() -> choice.adapter.getCount() == 1, 15000);
        assertEquals("数学 - 人教版 - 第一单元", choice.subject.getText().toString());
        assertEquals("基础知识", choice.adapter.getItem(0).skillsName);
        owner.close();
    }
}
