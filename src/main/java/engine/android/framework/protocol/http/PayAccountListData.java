/*
 * One linked payout account, given by its type and open id.
 */
package engine.android.framework.protocol.http;

public class PayAccountListData {
	public String accountType;
	public String openId;
}
