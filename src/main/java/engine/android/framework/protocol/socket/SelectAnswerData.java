/*
 * Identifies a user who chose an answer, along with their image.
 */
package engine.android.framework.protocol.socket;

public class SelectAnswerData {
	public int userId;
	public String imgPath;
}
