/*
 * Reports whether a payout account exists and whether a phone is bound.
 */
package engine.android.framework.protocol.http;

public class HasPayAccountData {
	public boolean existPayAccount;
	public boolean bindPhone;
	public String phoneNum;
}
