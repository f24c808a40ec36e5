/*
 * SAX callback handler that turns each name element of an XML stream into one Article and hands it
 * to the ArticleParser.ArticleListener given at construction. startElement clears the text buffer
 * and, for name, starts a blank Article; characters collects the text of the open element;
 * endElement copies that text into the Article field matching the closing tag. When name closes,
 * stopParsing passes the finished Article to the listener, so a stream with several name elements
 * produces one callback for each.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner;

import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ArticleHandler extends DefaultHandler {


    /**
     * Text of the element being read; cleared at every start tag, so endElement sees only the text
     * gathered since the latest start tag.
     */
    String currentValue = "";
    boolean currentElement = false;
    Article article;
    String dayofArticle;
    ArticleParser.ArticleListener articleListener;
    Set<String> number_of_pages;
    private boolean stopParsing;

    public ArticleHandler(String dayofArticle, ArticleParser.ArticleListener articleListener) {
        this.dayofArticle = dayofArticle;
        this.articleListener = articleListener;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        currentElement = true;

        currentValue = "";
        if (localName.equals("name")) {
            article = new Article("", "", "", "", "", "", "", 1);

        }

    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        currentElement = false;

        /** set value */
        if (localName.equalsIgnoreCase("title"))
            article.setTitle(currentValue);
        else if (localName.equalsIgnoreCase("author"))
            article.setAuthor(currentValue);
        else if (localName.equalsIgnoreCase("scripture"))
            article.setScripture(currentValue);
        else if (localName.equalsIgnoreCase("content1"))
            article.setContent1(currentValue);
        else if (localName.equalsIgnoreCase("content2")) {
            article.setContent2(currentValue);
            // content2 and content3 each call increaseNumberOfPages on top of the 1 passed to the
            // constructor; content1 does not.
            article.increaseNumberOfPages();
        }
        else if (localName.equalsIgnoreCase("content3")) {
            article.setContent3(currentValue);
            article.increaseNumberOfPages();
        }
        else if (qName.equalsIgnoreCase("name"))
            stopParsing();

    }


    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        if (currentElement) {

            // SAX may split one element's text across several calls, so chunks are appended rather
            // than assigned.
            currentValue = currentValue + new String(ch, start, length);
        }
    }




    private void stopParsing() {
        stopParsing = true;
        articleListener.onArticleparsed(article);
    }


}
