/*
 * Checks that appendQueryParameters builds query strings in map order with UTF-8 form encoding and
 * that parseQueryParameters reads them back decoded, ending with a round trip through both.
 */
package engine.android.util.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The URL rules that the HTTP actions (query strings) and ShareSuccess (shareId from the share
 * url) rest on.
 */
public class StringUtilTest {

    /**
     * Takes key and value pairs in turn; LinkedHashMap keeps insertion order, which the expected
     * joined strings rely on.
     */
    private static Map<String, String> params(String... pairs) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void appendStartsQueryWithQuestionMarkAndJoinsWithAmpersand() {
        assertEquals("http://host:8080/fight/getUserList?userId=7&pageNo=1",
                StringUtil.appendQueryParameters("http://host:8080/fight/getUserList",
                        params("userId", "7", "pageNo", "1")));
    }

    @Test
    public void appendContinuesAnExistingQuery() {
        assertEquals("http://host/p?a=1&b=2",
                StringUtil.appendQueryParameters("http://host/p?a=1", params("b", "2")));
    }

    @Test
    public void appendEncodesValuesAsUtf8() {
        // Form encoding turns the space into +, & into %26, = into %3D and 中 into its three UTF-8
        // bytes.
        assertEquals("http://host/p?q=a+b%26c%3D%E4%B8%AD",
                StringUtil.appendQueryParameters("http://host/p", params("q", "a b&c=中")));
    }

    @Test
    public void appendWithoutParametersKeepsUrl() {
        // An empty map adds no question mark.
        assertEquals("http://host/p", StringUtil.appendQueryParameters("http://host/p", params()));
    }

    @Test
    public void parseReadsDecodedValueFromShareUrl() {
        // %20 decodes to a space, and the #top fragment is not part of the last value.
        Map<String, String> map = StringUtil.parseQueryParameters(
                "http://host:8080/share/page?userId=3&shareId=ab%20c%E4%B8%AD#top");
        assertEquals("ab c中", map.get("shareId"));
        assertEquals("3", map.get("userId"));
    }

    @Test
    public void parseOfUrlWithoutQueryIsEmpty() {
        assertTrue(StringUtil.parseQueryParameters("http://host/p").isEmpty());
    }

    @Test
    public void parseUndoesAppend() {
        // Values holding a space, & and non-ASCII text must survive append then parse unchanged.
        Map<String, String> map = params("shareId", "x y&z", "n", "中文");
        assertEquals(map, StringUtil.parseQueryParameters(
                StringUtil.appendQueryParameters("http://host/p", map)));
    }
}
