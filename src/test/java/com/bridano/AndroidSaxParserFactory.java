/*
 * Hands out JDK SAX parsers that start namespace-aware, as Android's do. Every setting is
 * forwarded to a single wrapped JDK factory, so later calls to setNamespaceAware, setValidating or
 * setFeature shape the parsers that newSAXParser makes.
 */
package com.bridano;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Host glue: SAXParserFactory.newInstance() as Android answers it. Android's parser (libcore's
 * ExpatReader) processes namespaces, and so reports each element's local name, unless told not
 * to; the JDK's parser reports an empty local name unless told to. The app's SaxHandler matches
 * local names. Host.start() names this class in the javax.xml.parsers.SAXParserFactory property;
 * the JDK's own factory does the parsing.
 */
public class AndroidSaxParserFactory extends SAXParserFactory {
	/**
	 * newDefaultInstance skips the javax.xml.parsers.SAXParserFactory property lookup. Through
	 * that property, newInstance would build another instance of this class and recurse.
	 */
	private final SAXParserFactory jdk = SAXParserFactory.newDefaultInstance();

	public AndroidSaxParserFactory() {
		// Namespace awareness is on by default, so local names come through; a caller can still
		// turn it off through setNamespaceAware.
		jdk.setNamespaceAware(true);
	}

	@Override
	public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
		// Each parser reflects the wrapped factory's settings at the moment of this call.
		return jdk.newSAXParser();
	}

	@Override
	public void setNamespaceAware(boolean awareness) {
		// The setting is stored on the wrapped factory, which is the one that actually builds the
		// parsers.
		jdk.setNamespaceAware(awareness);
	}

	@Override
	public boolean isNamespaceAware() {
		return jdk.isNamespaceAware();
	}

	@Override
	public void setValidating(boolean validating) {
		jdk.setValidating(validating);
	}

	@Override
	public boolean isValidating() {
		return jdk.isValidating();
	}

	@Override
	public void setFeature(String name, boolean value)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		jdk.setFeature(name, value);
	}

	@Override
	public boolean getFeature(String name)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		return jdk.getFeature(name);
	}
}
