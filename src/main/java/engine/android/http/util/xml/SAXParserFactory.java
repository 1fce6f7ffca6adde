/*
 * Wraps Android's pull parser behind SAX-style names. The shared factory creates SAXParser
 * objects, parse() binds one to a stream, and each next() call advances to the next start or end
 * tag and reports it as a Node while skipping text and other events. parse must run before next,
 * otherwise the parser field is null and next throws NullPointerException.
 */
package engine.android.http.util.xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * 基于Android XmlPullParser的拉取式XML解析，供HttpXmlParser逐个读取标签
 */
public class SAXParserFactory {

    /**
     * One stateless factory; each newSAXParser call returns a separate parser with its own state.
     */
    private static final SAXParserFactory instance = new SAXParserFactory();

    public static SAXParserFactory getInstance() {
        return instance;
    }

    public SAXParser newSAXParser() {
        return new SAXParser();
    }

    public static class SAXParser {

        private XmlPullParser parser;

        public void parse(InputStream in) throws XmlPullParserException {
            parser = Xml.newPullParser();
            // A null encoding lets the pull parser detect the encoding from the document itself.
            parser.setInput(in, null);
        }

        /**
         * @return 下一个开始标签或结束标签，文档结束（或读取出错）时返回null
         */
        public Node next() {
            try {
                int event;
                // Text, comments and other events are passed over; the loop returns at the first
                // start or end tag.
                while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                    if (event == XmlPullParser.START_TAG) {
                        return new Node(Node.START_TAG, parser.getName());
                    } else if (event == XmlPullParser.END_TAG) {
                        return new Node(Node.END_TAG, parser.getName());
                    }
                }
            } catch (XmlPullParserException | IOException e) {
                // Errors are printed and turned into null, so a caller cannot tell a malformed or
                // cut-off document from a normal end.
                e.printStackTrace();
            }
            return null;
        }

        public static class Node {

            static final int START_TAG = 1;
            static final int END_TAG = 2;

            private final int type;
            private final String name;

            /**
             * Package-private: only next() creates nodes, with one of the two type constants.
             */
            Node(int type, String name) {
                this.type = type;
                this.name = name;
            }

            /**
             * @return 1为开始标签，2为结束标签
             */
            public int getType() {
                return type;
            }

            public String getName() {
                return name;
            }
        }
    }
}
