/*
 * Lists RoomMember entries for the two teams, and ResumeData extends it.
 */
package engine.android.framework.protocol.socket;

import java.util.List;

public class MatchData {
	public List<RoomMember> team1;
	public List<RoomMember> team2;
}
