/*
 * Marks a deliberate early end of SAX parsing, not a failure.
 */
package com.quarovan.rorbibleipadadhoc.parser;

import org.xml.sax.SAXException;

public class ParsingStoppedException extends SAXException
{

}
