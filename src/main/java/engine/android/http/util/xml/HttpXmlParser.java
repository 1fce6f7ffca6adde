/*
 * Feeds an HTTP response stream to a SAXParser and hands the first node to a subclass.
 * parseChildNode lets subclasses walk one element's nested nodes through a handler.
 */
package engine.android.http.util.xml;

import engine.android.http.HttpResponse;
import engine.android.http.util.HttpParser;
import engine.android.http.util.xml.SAXParserFactory.SAXParser;
import engine.android.http.util.xml.SAXParserFactory.SAXParser.Node;

public abstract class HttpXmlParser implements HttpParser {
	private final SAXParserFactory factory;

	public HttpXmlParser() {
		super();
		factory = SAXParserFactory.getInstance();
	}

	/**
	 * Called on every parse, so an override can configure each new parser before it reads.
	 */
	protected SAXParser initParser(SAXParserFactory factory) {
		return factory.newSAXParser();
	}

	@Override
	public Object parse(HttpResponse response) throws Exception {
		SAXParser parser = initParser(factory);
		parser.parse(response.getInputStream());
		return parse(parser, parser.next());
	}
	
	public interface HttpXmlNodeHandler {
		/**
		 * @return true complete, false to incomplete
		 */
		public boolean handle(Node node);
	}
	
	public static final void parseChildNode(SAXParser parser,
			Node node, HttpXmlNodeHandler handler) {
		// 1: start tag
		if (node.getType() != 1) return;
		String type = node.getName();
		// Stops when the stream ends, the matching end tag appears, or the handler returns true;
		// end tags with other names are skipped.
		while ((node = parser.next()) != null) {
			String tag = node.getName();
			// 2: end tag
			if (node.getType() == 2) {
				if (type.equals(tag))
					break;
				continue;
			}
			
			if (handler.handle(node))
				break;
		}
	}

	protected abstract Object parse(SAXParser parser, Node node)
			throws Exception;
}
