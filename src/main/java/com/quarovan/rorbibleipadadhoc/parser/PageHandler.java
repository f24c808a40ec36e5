/*
 * Turns a SAX stream of book, chapter and verse elements into a flat list of ChapterData entries,
 * starting at the verse whose bid, cid and id attributes match the constructor arguments. Before
 * that verse it only remembers the latest book and chapter names and the current section header,
 * and emits them as leading entries when the start verse has id "1". After the match, characters()
 * gathers verse text and its woc, st, ref and num markup into buffers, and endElement flushes them
 * as type 3 entries on closing verse, chapter, name or inspa tags. Parsing ends when more than
 * maxVerseCount verses have closed, when a will element closes, or when a second will closes
 * before any match. The list then goes to the listener, and any later startElement throws
 * ParsingStoppedException.
 */
package com.quarovan.rorbibleipadadhoc.parser;

import android.text.TextUtils;

import com.quarovan.rorbibleipadadhoc.model.ChapterData;
import com.quarovan.rorbibleipadadhoc.model.RefItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PageHandler extends DefaultHandler
{

    /**
     * Result handed to the listener; an entry is appended when it is completed, so a verse lands
     * only when an end tag flushes the buffer.
     */
    private ArrayList<ChapterData> chapterDataList = new ArrayList<>();
    /**
     * Text of the verse being read, including ref, woc, st and num content; addTextData clears it
     * after each flush.
     */
    private StringBuilder chapterText = new StringBuilder();

    /**
     * Ref markup under construction: an opening <ref id=...> prefix, then the ref's text, then
     * </ref> on close.
     */
    private StringBuffer refText = new StringBuffer();
    private boolean refTag = false;
    private int refPos = 0;
    private String refId = "";
    /**
     * Refs of the current verse, keyed by the index of each ref's last character in the trimmed
     * verse text; replaced rather than cleared after a flush, so emitted entries keep their own
     * map.
     */
    private HashMap<Integer, RefItem> refItemHashMap = new HashMap<>();

    private boolean authorTag = false;
    private StringBuffer authorText = new StringBuffer();


    private boolean sectHeaderTag = false;
    private StringBuffer sectHeaderText = new StringBuffer();

    /**
     * When false, chapter and book names are not emitted ahead of the start verse; names met after
     * the match are still emitted.
     */
    private boolean showChapter = true;
    private boolean showBook = true;

    private boolean wocTag = false;
    private StringBuffer wocText = new StringBuffer();
    /**
     * woc texts of the current verse, copied into its entry on flush.
     */
    private ArrayList<String> wocList = new ArrayList<>();

    private boolean strongNumberTag = false;
    private StringBuffer strongNumberText = new StringBuffer();
    private ArrayList<String> strongNumberList = new ArrayList<>();

    private boolean numTag = false;
    private StringBuffer numText = new StringBuffer();
    private String numId = "";
    private boolean isStudentBible = false;


    private final ChapterListener chapterListener;

    /**
     * Recomputed on every startElement: true for a qualifying verse start, or for a ref, woc, st
     * or num start after the match. It keeps that value until the next start tag, so text after
     * such an end tag still counts as verse text.
     */
    private boolean isProperVerseTag;

    private StringBuffer verseText = new StringBuffer();

    /**
     * Ids of the most recent verse, chapter and name elements; they stamp each entry and are
     * reported to the listener.
     */
    private String current_bid;
    private String current_cid;
    private String current_id;

    /**
     * One-shot flags: set by a chap or book start tag so the next characters() call is read as the
     * name, then cleared.
     */
    private boolean chap = false;
    private boolean book = false;

    private String chapterName = "";
    private String bookName = "";

    /**
     * Closed will elements seen before the start verse is found; the second one ends parsing.
     */
    private int willCount = 0;
    private int wilCountLatest = 0;

    /**
     * Target position; only a verse whose bid, cid and id attributes equal these, ignoring case,
     * starts collection.
     */
    private String bid;
    private String cid;
    private String id;
    /**
     * Latches true at the target verse and is never reset.
     */
    private boolean isVerseFound;
    private int maxVerseCount;
    /**
     * Closed verse elements since the match, counting the target verse itself.
     */
    private int verseCount;

    /**
     * Set by stopParsing(); afterwards start tags throw, end tags are ignored and verse text is no
     * longer collected.
     */
    private boolean stopParsing;

    /**
     * Same as the seven-argument constructor, additionally recording isStudentBible.
     */
    public PageHandler(ChapterListener listener, String bid, String cid, String id, int maxVerseCount, boolean showChapter, boolean showBook, boolean isStudentBible)
    {
        this(listener, bid, cid, id, maxVerseCount, showChapter, showBook);
        this.isStudentBible = isStudentBible;
    }

    public PageHandler(ChapterListener chapterListener, String bid, String cid, String id, int maxVerseCount, boolean showChapter, boolean showBook)
    {
        this.chapterListener = chapterListener;
        this.bid = bid;
        this.cid = cid;
        this.id = id;
        this.maxVerseCount = maxVerseCount;
        this.showChapter = showChapter;
        this.showBook = showBook;

        // Position starts at the target, so a stop before any later chapter, name or verse tag
        // reports the requested ids.
        current_id = id;
        current_cid = cid;
        current_bid = bid;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        // Throwing aborts the SAX parse once results have been delivered, since SAX offers no
        // other way to end a running parse early.
        if (stopParsing)
            throw new ParsingStoppedException();

        // Any verse with a non-zero id and with cid and bid attributes updates current_id, even
        // before the target is reached.
        isProperVerseTag = isProperVerseTag(qName, attributes);
        if (isProperVerseTag)
        {
            current_id = attributes.getValue("id");
            verseText = new StringBuffer();

        }


        if (isTagSame(qName, "sectHeader"))
        {
            sectHeaderTag = true;
            sectHeaderText = new StringBuffer();
        }

        // Before the match, only the target verse and the book and chap tags matter.
        if (!isVerseFound)
        {
            isVerseFound = isVerseTag(qName, attributes);
            if (isVerseFound)
            {
                // Headings are emitted only when the start verse is the first of its chapter:
                // cid=1, id=1 yields book name, chapter name, then section header, while cid=2,
                // id=1 skips the book name.
                if (id.equalsIgnoreCase("1"))
                {
                    if (cid.equalsIgnoreCase("1") && showBook && !TextUtils.isEmpty(bookName))
                    {
                        ChapterData chapterData = new ChapterData();
                        chapterData.data = bookName;
                        chapterData.bid = bid;
                        chapterData.dataType = 2;
                        chapterDataList.add(chapterData);
                        book = false;
                    }
                    if (showChapter && !TextUtils.isEmpty(chapterName))
                    {
                        ChapterData chapterData = new ChapterData();
                        chapterData.data = chapterName;
                        chapterData.bid = bid;
                        chapterData.cid = cid;
                        chapterData.dataType = 1;
                        chapterDataList.add(chapterData);
                        chap = false;
                    }
                    if (!TextUtils.isEmpty(sectHeaderText.toString().trim()))
                    {
                        ChapterData chapterData = new ChapterData();
                        chapterData.data = sectHeaderText.toString().trim();
                        chapterData.dataType = 6;
                        chapterDataList.add(chapterData);
                    }
                }
            } else if (isTagSame(qName, "book"))
            {
                book = true;
            } else if (isTagSame(qName, "chap"))
            {
                chap = true;
            }
        } else
        {
            // After the match, structural tags update the position and markup tags re-enable
            // verse-text collection.
            if (isTagSame(qName, "chapter"))
            {
                current_cid = attributes.getValue("id");
            } else if (isTagSame(qName, "chap"))
            {
                chap = true;
            }
            else if (isTagSame(qName, "book"))
            {
                book = true;
            }
            else if (isTagSame(qName, "name"))
            {
                current_bid = attributes.getValue("id");
            }
            else if (isTagSame(qName, "inspa"))
            {
                // Held until </inspa>, so it is added after the text flushed at that end tag.
                inspaData = new ChapterData();
                inspaData.data = attributes.getValue("id");
                inspaData.dataType = 4;
            }
            else if (isTagSame(qName, "author"))
            {
                authorTag = true;
            } else if (isTagSame(qName, "ref"))
            {
                isProperVerseTag = true;
                handleRefTagStart(attributes);

            } else if (isTagSame(qName, "woc"))
            {
                isProperVerseTag = true;
                wocTag = true;
                wocText = new StringBuffer();

            } else if (isTagSame(qName, "st"))
            {
                isProperVerseTag = true;

                strongNumberTag = true;
                strongNumberText = new StringBuffer();


            } else if (isTagSame(qName, "num"))
            {
                isProperVerseTag = true;
                handleNumTagStart(attributes);

            }

        }

    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        // Author and section header text is captured whatever the stop or match state.
        if (authorTag)
        {
            String text = new String(ch, start, length);
            authorText.append(text);
        }
        if (sectHeaderTag)
        {
            String text = new String(ch, start, length);
            sectHeaderText.append(text);
        }

        if (!stopParsing)
        {
            // Text is routed by the current markup: the ref, num and st buffers also receive it,
            // woc text goes to wocText instead of verseText, and every piece lands in chapterText.
            if (isVerseFound && isProperVerseTag)
            {
                String text = new String(ch, start, length);
                if (refTag)
                {
                    refText.append(text);
                }
                if (numTag)
                {
                    numText.append(text);
                }
                if (strongNumberTag)
                {
                    strongNumberText.append(text);
                }
                if (wocTag)
                {
                    wocText.append(text);
                } else if (isProperVerseTag)
                {
                    verseText.append(text);
                }
                chapterText.append(text);
            }
        }
        // Only the first chunk after a chap or book tag becomes the name, because the flag is
        // cleared on that call.
        handleChapterAndBook(new String(ch, start, length));


    }

    /**
     * Consumes a pending chap or book flag, with chap taking precedence if both are set. Before
     * the match it only remembers the trimmed name for the start-verse headings; after the match
     * it appends a type 1 or type 2 entry stamped with the current ids. Blank text clears the flag
     * and leaves the name empty.
     */
    private void handleChapterAndBook(String text)
    {
        if (chap)
        {
            chapterName = text.trim();
            chap = false;
            if (TextUtils.isEmpty(chapterName))
                return;

            if (isVerseFound)
            {
                ChapterData chapterData = new ChapterData();
                chapterData.bid = current_bid;
                chapterData.cid = current_cid;
                chapterData.data = chapterName;
                chapterData.dataType = 1;
                chapterDataList.add(chapterData);

            }

        } else if (book)
        {
            book = false;
            bookName = text.trim();

            if (TextUtils.isEmpty(bookName))
                return;

            if (isVerseFound)
            {
                ChapterData chapterData = new ChapterData();
                chapterData.bid = current_bid;
                chapterData.cid = current_cid;
                chapterData.data = bookName;
                chapterData.dataType = 2;
                chapterDataList.add(chapterData);
            }

        }
    }

    private ChapterData inspaData;

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        // Nothing is emitted after stopping; the listener already holds the list.
        if (stopParsing)
            return;

        if (isVerseFound)
        {

            if (isTagSame(qName, "sectHeader") && !TextUtils.isEmpty(sectHeaderText.toString().trim()))
            {
                ChapterData chapterData = new ChapterData();
                chapterData.dataType = 6;
                chapterData.data = sectHeaderText.toString().trim();
                chapterDataList.add(chapterData);

            } else if (isTagSame(qName, "will"))
            {

                // A closing will ends collection at once, flushing the current text first.
                stopParsing();

            } else if (isTagSame(qName, "ref"))
            {
                handleRefTagEnd();

            } else if (isTagSame(qName, "woc"))
            {
                handleWOCTagEnd();

            } else if (isTagSame(qName, "st"))
            {
                handleStTagEnd();

            } else if (isTagSame(qName, "num"))
            {
                handleNumTagEnd();

            } else if (isTagSame(qName, "author"))
            {
                // attach the author text to the preceding inspa entry
                if (!chapterDataList.isEmpty())
                {
                    if (chapterDataList.get(chapterDataList.size() - 1).dataType == 4)
                    {
                        ChapterData data = chapterDataList.get(chapterDataList.size() - 1);
                        data.author = authorText.toString().trim();
                        // Removing and appending again leaves the entry last in the list.
                        chapterDataList.remove(chapterDataList.size() - 1);
                        chapterDataList.add(data);
                    }
                }
                authorTag = false;
                authorText = new StringBuffer();

            } else if (isTagSame(qName, "verse") || isTagSame(qName, "chapter") || isTagSame(qName, "name") || isTagSame(qName, "inspa"))
            {
                // Only verse ends count toward maxVerseCount; chapter, name and inspa ends also
                // flush pending text so it does not merge with what follows.
                if ((isTagSame(qName, "verse")))
                {
                    verseCount++;
                    addTextData(3);
                } else
                {
                    addTextData(3);
                }
                if (isTagSame(qName, "inspa"))
                {
                    // Adds the inspa entry after the text just flushed.
                    handleInspaTagEnd();
                }
            }

            // Checked after every end tag; with maxVerseCount 10, the stop comes at the eleventh
            // closed verse, the target included.
            if (verseCount > maxVerseCount)
            {
                stopParsing();

            }
        } else
        {
            if (isTagSame(qName, "will"))
            {
                willCount++;
            }
            // Without a match, the second closing will stops parsing and delivers an empty list,
            // because nothing is collected before the match.
            if (willCount == 2)
            {
                stopParsing();
            }
        }

        // Runs whether or not the verse was found, so headers before the match also stop
        // accumulating at their end tag.
        if (isTagSame(qName, "sectHeader"))
        {
            handleSectHeaderEnd();

        }

    }

    private void handleSectHeaderEnd()
    {
        sectHeaderTag = false;
    }

    private void handleInspaTagEnd()
    {
        if (inspaData != null)
        {
            chapterDataList.add(inspaData);
            inspaData = null;
        }
    }

    private void handleWOCTagEnd()
    {
        // Empty woc text adds nothing and leaves the buffer untouched.
        if (!TextUtils.isEmpty(wocText))
        {
            wocList.add(wocText.toString());
            wocText = new StringBuffer();
        }
    }

    private void handleStTagEnd()
    {
        if (!TextUtils.isEmpty(strongNumberText))
        {
            strongNumberList.add(strongNumberText.toString());
            strongNumberText = new StringBuffer();
        }
    }

    /**
     * Flushes chapterText as one entry of the given type, copying the woc and st lists and handing
     * over the ref map, then starts fresh buffers. When the trimmed text is empty nothing is
     * added, but the collected woc, st and ref data are still discarded.
     */
    private void addTextData(int type)
    {
        ChapterData textData = new ChapterData();
        textData.dataType = type;
        textData.data = chapterText.toString().trim();
        if (type == 3)
        {
            textData.verseId = current_id;
            textData.cid = current_cid;
            textData.bid = current_bid;
        }
        // The lists are copied, while the map instance itself moves to the entry and is replaced
        // below.
        textData.wocList = new ArrayList<>(wocList);
        textData.stList = new ArrayList<>(strongNumberList);
        textData.refItemHashMap = refItemHashMap;
        if (!TextUtils.isEmpty(textData.data))
            chapterDataList.add(textData);
        chapterText = new StringBuilder();
        refItemHashMap = new HashMap<>();
        wocList = new ArrayList<>();
        strongNumberList = new ArrayList<>();

    }

    /**
     * Matching ignores case and treats a null name as no match.
     */
    private boolean isTagSame(String qName, String tagName)
    {
        return qName != null && qName.equalsIgnoreCase(tagName);
    }

    /**
     * Starts the markup with the id, e.g. id "X 3" gives <ref id="X 3">; characters() then appends
     * the ref's text.
     */
    private void handleRefTagStart(Attributes attributes)
    {
        refTag = true;
        refText = new StringBuffer();
        refText.append("<ref id=\"");
        refId = attributes.getValue("id");
        refText.append(refId);
        refText.append("\">");

    }

    private void handleNumTagStart(Attributes attributes)
    {
        numTag = true;
        numText = new StringBuffer();
        numText.append("<num id=\"");
        // The id attribute must be present, since trim() on a missing id throws
        // NullPointerException.
        numId = attributes.getValue("id").trim();
        numText.append(numId);
        numText.append("\">");

    }


    /**
     * Flushes pending verse text, marks the handler stopped and hands the list and current ids to
     * the listener. Since endElement returns early once stopped, this runs at most once per
     * handler, and never if the document ends before a stop condition.
     */
    private void stopParsing()
    {
        addTextData(3);
        stopParsing = true;
        chapterListener.onChapterLoaded(chapterDataList, current_bid, current_cid, current_id);

    }

    private void handleRefTagEnd()
    {
        refTag = false;
        // Last character of the trimmed markup, normally the final character of the ref's text; an
        // empty ref yields the closing '>' of the prefix.
        String refLetter = refText.toString().trim().charAt(refText.toString().trim().length() - 1) + "";
        refText.append("</ref>");
        RefItem refItem = new RefItem();
        refItem.refString = refText.toString();
        refItem.refLetter = refLetter;
        // Reads as bid, a space, cid, a colon, then the id of the verse containing the ref.
        refItem.refLocation = current_bid + " " + current_cid + ":" + current_id;
        refItem.bid = getBookId(refId);
        refItem.id = refId;
        // keyed by the position of the last character of the text so far
        refPos = chapterText.toString().trim().length() - 1;
        // For trimmed text "and God said" (12 chars) the key is 11; addTextData stores the same
        // trimmed text, so the key indexes into the entry's data. A second ref ending at the same
        // index replaces the first.
        refItemHashMap.put(refPos, refItem);
        refText = new StringBuffer();
        refId = "";
        refPos = 0;

    }


    private void handleNumTagEnd()
    {
        numTag = false;
        numText.append("</num>");

        // Drops whitespace at both ends of the verse text so far, including any whitespace
        // trailing the number.
        chapterText = new StringBuilder(chapterText.toString().trim());

    }

    /**
     * Everything before the last space of a ref id, e.g. "X Y 3" gives "X Y"; an id without a
     * space makes substring throw StringIndexOutOfBoundsException.
     */
    private String getBookId(String s)
    {
        return s.substring(0, s.lastIndexOf(" "));
    }

    /**
     * The isProperVerseTag checks plus case-insensitive equality with the target bid, cid and id.
     */
    private boolean isVerseTag(String qName, Attributes attributes)
    {
        attributes.getValue("cid");
        return qName.equalsIgnoreCase("verse") && attributes != null && attributes.getValue("id") != null
                && !attributes.getValue("id").equalsIgnoreCase("0")
                && attributes.getValue("cid") != null
                && attributes.getValue("bid") != null
                && attributes.getValue("id").equalsIgnoreCase(id)
                && attributes.getValue("cid").equalsIgnoreCase(cid)
                && attributes.getValue("bid").equalsIgnoreCase(bid);
    }

    /**
     * A verse with id "0", or without cid or bid, never counts as verse content.
     */
    private boolean isProperVerseTag(String qName, Attributes attributes)
    {
        return qName.equalsIgnoreCase("verse") && attributes != null && attributes.getValue("id") != null
                && !attributes.getValue("id").equalsIgnoreCase("0")
                && attributes.getValue("cid") != null
                && attributes.getValue("bid") != null;
    }


}
