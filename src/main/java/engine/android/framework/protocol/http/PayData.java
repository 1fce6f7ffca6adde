/*
 * Holds a payment order id and type, with OtherInfo carrying the signed prepay fields as strings.
 */
package engine.android.framework.protocol.http;

public class PayData {
	public String payType; //0微信 1支付宝
	public OtherInfo otherInfo;
	public String payOrderId;

	public static class OtherInfo {
		public String nonce_str;
		public String prepay_id;
		public String sign;
		public String mch_id;
		public String timestamp;
	}
}
