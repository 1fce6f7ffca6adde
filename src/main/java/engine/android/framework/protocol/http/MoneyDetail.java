/*
 * One money record: a date held as a long, gold, source and amount.
 */
package engine.android.framework.protocol.http;

public class MoneyDetail {
	public long date;
	public int gold;
	public String source;
	public float money;
}
