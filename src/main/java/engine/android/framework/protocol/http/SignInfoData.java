/*
 * Holds daily sign-in state: a signed flag, gold, a day count and tool gifts given by id and
 * number.
 */
package engine.android.framework.protocol.http;

import java.util.List;

public class SignInfoData {
    public boolean signed;
    public int gold;
    public int day;
    public List<GiftItem> gift;

    public static class GiftItem {
        public int toolId;
        public int toolNum;
    }
}
