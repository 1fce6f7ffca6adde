/*
 * One past competition record: wins out of total, the challenge result and the bonus.
 */
package engine.android.framework.protocol.http;

public class TaskRecordData {
	public String competitionNumFront;
	public int winNum;
	public boolean finishChallenge;
	public int totalNum;
	public float bonus;
	public int competitionType;
}
