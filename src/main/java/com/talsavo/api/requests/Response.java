package com.talsavo.api.requests;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * <p>A default implementation of the response class, can be used
 * to parse xml that only requires simple xpath evaluation.</p>
 */
public abstract class Response {

	private final Document xml;
	/**
	 * One XPath instance is shared by every Response.
	 */
	private final static XPath xpath = XPathFactory.newInstance().newXPath();
	
	/**
	 * The whole reply is parsed here. Any failure becomes a RuntimeException, so a Response never
	 * holds a partial document.
	 */
	public Response(String xmlResponse) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// Reject DOCTYPE declarations so no external entities are resolved
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// Feature not supported by this parser
			}
			// Reading from a StringReader parses the reply as characters. No byte encoding is
			// detected.
			xml = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xmlResponse)));
		} catch (SAXException e) {
			throw new RuntimeException(e);//Invalid xml.
		} catch (IOException e) {
			throw new RuntimeException(e);//Invalid stream.
		} catch (ParserConfigurationException e) {
			throw new RuntimeException(e);//Parser could not be configured.
		}
	}
	
	/**
	 * @param pathToField An xpath string describing the position of the field to retrieve. Note that any malformed xpath should be caught during development of the api.
	 * @return The text content of the requested field.
	 */
	protected final String getField(String pathToField) {
		try {
			// NODE yields the first match, or null when nothing matches, which throws
			// NullPointerException. A path that selects an attribute throws ClassCastException.
			// Text content includes all descendant text.
			return ((Element) xpath.evaluate(pathToField, xml, XPathConstants.NODE)).getTextContent();
		} catch (XPathExpressionException e) {
			throw new RuntimeException(e);//Malformed xpath.
		}
	}
}
