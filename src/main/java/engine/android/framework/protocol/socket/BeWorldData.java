/*
 * Pairs a user in UserData form with a status string.
 */
package engine.android.framework.protocol.socket;

import engine.android.framework.protocol.http.UserData;

public class BeWorldData {
	public UserData customer;
	public String status;
}
