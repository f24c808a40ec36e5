/*
 * Builds the display items for a stretch of a study-Bible XML file, starting at one target verse
 * (bid, cid, id), and hands them to chapterListener. Before the target verse is reached, only the
 * latest book, book-addition, chapter and section-header texts are remembered. From the target
 * verse on, text is gathered into chapterText and flushed by addTextData as one item per verse,
 * chapter, name or inspa end tag, carrying woc, st and ref data plus annotation markers. The
 * current_* fields track the location as chapter and name tags move it. Parsing ends through
 * stopParsing, which delivers the list; the next start tag then throws ParsingStoppedException to
 * abort the SAX run.
 */
package com.quarovan.rorbibleipadadhoc.parser;

import android.content.Context;
import android.text.TextUtils;

import com.quarovan.rorbibleipadadhoc.database.entities.AnnotationsEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.AnnotationsDBHelper;
import com.quarovan.rorbibleipadadhoc.model.ChapterData;
import com.quarovan.rorbibleipadadhoc.model.RefItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PageHandler_StudentBible extends DefaultHandler
{
	/**
	 * Receives the collected list each time stopParsing runs.
	 */
	private final ChapterListener chapterListener;
	/**
	 * Target book, chapter and verse ids, compared case-insensitively against the verse tag
	 * attributes.
	 */
	private String bid, cid, id;
	/**
	 * verseCount counts verse end tags from the target verse on, including the target itself; with
	 * maxVerseCount 10, the eleventh verse end makes 11 > 10 and stops parsing.
	 */
	private int maxVerseCount, verseCount;
	private ArrayList<ChapterData> chapterDataList = new ArrayList<ChapterData>();
	/**
	 * isVerseFound latches true at the target verse and is never reset; stopParsing makes every
	 * later start tag throw.
	 */
	private boolean isVerseFound, stopParsing;
	/**
	 * Recomputed on every start tag, so text after any other element's start stops being collected
	 * until a verse, ref, woc, st or num tag turns it back on.
	 */
	private boolean isProperVerseTag;
	/**
	 * Holds all collected text for the item being built, including woc text; emptied by
	 * addTextData.
	 */
	private StringBuilder chapterText = new StringBuilder();
	/**
	 * Built as markup of the form <ref id="...">text</ref> around each reference's text.
	 */
	private StringBuffer refText = new StringBuffer();
	private boolean refTag = false;
	private int refPos = 0;
	private String refId = "";
	/**
	 * Keyed by the index of a reference's last character in the trimmed chapterText; handed to the
	 * next item and replaced with a fresh map in addTextData.
	 */
	private HashMap<Integer, RefItem> refItemHashMap = new HashMap<Integer, RefItem>();
	private boolean authorTag = false;
	private StringBuffer authorText = new StringBuffer();
	private boolean showChapter = true;
	private boolean showBook = true;
	/**
	 * woc text is kept apart from verseText but still goes into chapterText; each finished run
	 * becomes one wocList entry.
	 */
	private boolean wocTag = false;
	private StringBuffer wocText = new StringBuffer();
	private ArrayList<String> wocList = new ArrayList<String>();
	private boolean strongNumberTag = false;
	private StringBuffer strongNumberText = new StringBuffer();
	private ArrayList<String> strongNumberList = new ArrayList<String>();
	private boolean numTag = false;
	private StringBuffer numText = new StringBuffer();
	private String numId = "";
	private boolean isStudentBible = false;

	public PageHandler_StudentBible(ChapterListener chapterListener, String bid,
			String cid, String id, int maxVerseCount, boolean showChapter, boolean showBook) {
		this.chapterListener = chapterListener;
		this.bid = bid;
		this.cid = cid;
		this.id = id;
		this.maxVerseCount = maxVerseCount;
		this.showChapter = showChapter;
		this.showBook = showBook;
		// Location trackers start at the target, so items and the listener callback carry it until
		// chapter, name or verse tags move them.
		current_id = id;
		current_cid = cid;
		current_bid = bid;
	}

	public PageHandler_StudentBible(ChapterListener chapterListener, String bid,
			String cid, String id, int maxVerseCount, boolean showChapter, boolean showBook, boolean isStudentBible) 
			{
		this(chapterListener, bid, cid, id, maxVerseCount, showChapter, showBook);
		this.isStudentBible = isStudentBible;
			}

	/**
	 * Text of the current verse without woc parts, restarted at each proper verse start tag.
	 */
	private StringBuffer verseText = new StringBuffer();
	/**
	 * Pending type 4 item opened by an inspa start tag; it is added to the list only at the
	 * matching end tag.
	 */
	private ChapterData inspaData;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException 
			{
		// Throwing here, not just returning, is what aborts the SAX parse; the caller swallows
		// this exception type.
		if(stopParsing)	throw new ParsingStoppedException();
		isProperVerseTag = isProperVerseTag(qName, attributes);
		if(isProperVerseTag)
		{
			// current_id follows every proper verse, even before the target is found.
			current_id = attributes.getValue("id");
			verseText = new StringBuffer();
		}
		if(!isVerseFound)
		{
			isVerseFound = isVerseTag(qName, attributes);
			if(isVerseFound)
			{
				// Header items are made only when the target is verse 1: a book header (type 2)
				// also needs chapter 1, while a chapter header (type 1) works for any chapter.
				// Clearing the flags keeps handleChapterAndBook from reading the next text as a
				// new name.
				if(id.equalsIgnoreCase("1"))
				{
					if(cid.equalsIgnoreCase("1")) 
					{
						if(showBook && !TextUtils.isEmpty(bookName))
						{
							ChapterData chapterData = new ChapterData();
							chapterData.data = bookName;
							chapterData.bookAddName = bookAddName;
							chapterData.bid = bid;
							chapterData.dataType = 2;
							chapterDataList.add(chapterData);
							book = false;
							bookAdd = false;
						}
					}
					if(showChapter && !TextUtils.isEmpty(chapterName))
					{
						ChapterData chapterData = new ChapterData();
						chapterData.data = chapterName;
						chapterData.sectionHeader = sectionHeaderName;
						chapterData.bid = bid;
						chapterData.cid = cid;
						chapterData.bookAddName = bookAddName;
						chapterData.dataType = 1;
						chapterDataList.add(chapterData);
						chap = false;
						sectHeader = false;
					}
				}
			}
			else
			{
				// Before the target, these flags mark the next text chunk to be captured as the
				// latest name, so it is ready when the target verse arrives.
				if(isTagSame(qName, "bookAdd"))
					bookAdd = true;
				else if(isTagSame(qName, "book"))
					book = true;
				else if(isTagSame(qName, "chap"))
					chap = true;
				else if(isTagSame(qName, "sectHeader"))
					sectHeader = true;
			}
		}
		else
		{
			// After the target, chapter and name tags move the current chapter and book, so later
			// items carry the new location.
			if(isTagSame(qName, "chapter")) 
			{
				current_cid = attributes.getValue("id");
			}
			else if(isTagSame(qName, "chap"))
				chap = true;
			else if(isTagSame(qName, "sectHeader"))
				sectHeader = true;
			else if(isTagSame(qName, "bookAdd"))
				bookAdd = true;
			else if(isTagSame(qName, "book"))
				book = true;
			else if(isTagSame(qName, "name")) 
			{
				current_bid = attributes.getValue("id");
			}
			else if(isTagSame(qName, "inspa"))
			{
				inspaData = new ChapterData();
				inspaData.data = attributes.getValue("id");
				inspaData.dataType = 4;
			}
			else if(isTagSame(qName, "author"))
			{
				authorTag = true;
			}
			else if(isTagSame(qName, "ref"))
			{
				// Turns text collection back on, which the isProperVerseTag call above switched
				// off for this tag.
				isProperVerseTag = true;
				handleRefTagStart(attributes);
			}
			else if(isTagSame(qName, "woc"))
			{
				isProperVerseTag = true;
				wocTag = true;
				wocText = new StringBuffer();
			}
			else if(isTagSame(qName, "st"))
			{
				isProperVerseTag = true;
				strongNumberTag = true;
				strongNumberText = new StringBuffer();
			}
			else if(isTagSame(qName,"num"))
			{
				isProperVerseTag = true;
				handleNumTagStart(attributes);
			}
		}
	}

	/**
	 * The four flags below are one-shot: the next characters call reads the text and clears them.
	 */
	private String current_bid;
	private String current_cid;
	private String current_id;
	private String chapterName = "";
	private String bookName = "";
	private String sectionHeaderName = "";
	private String bookAddName = "";
	private boolean sectHeader = false;
	private boolean chap = false;
	private boolean bookAdd = false;
	private boolean book = false;

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Author text is gathered whether or not the target verse has been found.
		if(authorTag)
		{
			String text = new String(ch, start, length);
			authorText.append(text);
		}
		if(!stopParsing && isVerseFound && isProperVerseTag)
		{
			String text = new String(ch, start, length);
			if(refTag)
			{
				refText.append(text);
			}
			if(numTag)
			{
				numText.append(text);
			}
			if(strongNumberTag)
			{
				strongNumberText.append(text);
			}
			// woc text goes to wocText instead of verseText; either way it reaches chapterText
			// below.
			if(wocTag)
				wocText.append(text);
			else if(isProperVerseTag)
				verseText.append(text);
			chapterText.append(text);
		}
		// Runs for every text chunk, even after parsing has stopped.
		handleChapterAndBook(new String(ch, start, length));
	}

	/**
	 * Only the first chunk after a flag is set is used, trimmed. chap and book are exclusive here:
	 * if both are set, book waits for the next chunk.
	 */
	private void handleChapterAndBook(String text) {
		if(bookAdd)
		{
			bookAdd = false;
			bookAddName = text.trim();
		}
		if(sectHeader)
		{
			sectHeader = false;
			sectionHeaderName = text.trim();
		}
		if(chap)
		{
			chapterName = text.trim();
			chap = false;
			// An empty chapter name makes no item and also blanks chapterName, so no chapter
			// header is made at the target verse.
			if(TextUtils.isEmpty(chapterName)) return;
			if(isVerseFound)
			{
				ChapterData chapterData = new ChapterData();
				chapterData.bid = current_bid;
				chapterData.cid = current_cid;
				chapterData.data = chapterName;
				chapterData.sectionHeader = sectionHeaderName;
				chapterData.bookAddName = bookAddName;
				chapterData.dataType = 1;
				chapterDataList.add(chapterData);
			}
		}
		else if(book)
		{
			book = false;
			bookName = text.trim();
			if(TextUtils.isEmpty(bookName)) return;
			if(isVerseFound)
			{
				ChapterData chapterData = new ChapterData();
				chapterData.bid = current_bid;
				chapterData.cid = current_cid;
				chapterData.data = bookName;
				chapterData.bookAddName = bookAddName;
				chapterData.dataType = 2;
				chapterDataList.add(chapterData);
			}
		}
	}

	/**
	 * Counts will end tags seen before the target verse.
	 */
	private int willCount = 0;
	private int wilCountLatest = 0;

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if(stopParsing) return;
		if(isVerseFound)
		{
			// A will end tag after the target stops parsing at once.
			if(isTagSame(qName, "will"))
			{
				stopParsing();
			}
			else if(isTagSame(qName, "ref"))
			{
				handleRefTagEnd();
			}
			else if(isTagSame(qName, "woc"))
			{
				handleWOCTagEnd();
			}
			else if(isTagSame(qName, "st"))
			{
				handleStTagEnd();
			}
			else if(isTagSame(qName, "num"))
			{
				handleNumTagEnd();
			}
			else if(isTagSame(qName, "author"))
			{
				// Author text is attached only when the last item is an inspa (type 4); otherwise
				// it is dropped. The buffer is reset either way.
				if(!chapterDataList.isEmpty() && chapterDataList.get(chapterDataList.size() - 1).dataType == 4)
				{
					ChapterData chapterData = chapterDataList.get(chapterDataList.size() - 1);
					chapterData.author = authorText.toString().trim();
					chapterDataList.remove(chapterDataList.size() - 1);
					chapterDataList.add(chapterData);
				}
				authorTag = false;
				authorText = new StringBuffer();
			}
			else if(isTagSame(qName, "verse") || isTagSame(qName, "chapter") || isTagSame(qName, "name") || isTagSame(qName, "inspa"))
			{
				if(isTagSame(qName, "verse"))
				{
					verseCount++;
					addTextData(3);
				}
				else
					addTextData(3);
				if(isTagSame(qName, "inspa"))
				{
					handleInspaTagEnd();
				}
			}
			// Checked after every end tag once the target is found.
			if(verseCount > maxVerseCount)
			{
				stopParsing();
			}
		}
		else
		{
			// If the second will end tag comes before the target, nothing has been collected, so
			// the listener gets an empty list.
			if(isTagSame(qName, "will"))
				willCount++;
			if(willCount == 2)
				stopParsing();
		}
	}

	private void handleInspaTagEnd() {
		if(inspaData != null)
		{
			chapterDataList.add(inspaData);
			inspaData = null;
		}
	}

	/**
	 * Empty woc text adds nothing to the list.
	 */
	private void handleWOCTagEnd() {
		if(!TextUtils.isEmpty(wocText))
		{
			wocList.add(wocText.toString());
			wocText = new StringBuffer();
		}
	}

	private void handleStTagEnd() {
		if(!TextUtils.isEmpty(strongNumberText))
		{
			strongNumberList.add(strongNumberText.toString());
			strongNumberText = new StringBuffer();
		}
	}

	/**
	 * Without setContext the annotations are never read and no markers are added.
	 */
	private Context context;
	private ArrayList<AnnotationsEntity> annotationsEntityArrayList;

	public void setContext(Context context)
	{
		this.context = context;
	}

	// Appends one "D" marker per non-empty annotation of the current verse
	private String getExtraText(ChapterData chapterData)
	{
		// The annotation list is read from the database only once; if the read fails it stays null
		// and is tried again on the next call. Matching uses current_* rather than the chapterData
		// argument, and only the first matching entity counts: for example, commentary and video
		// filled in gives "DD".
		if(annotationsEntityArrayList == null)
		{
			if(context != null) {
				try {
					AnnotationsDBHelper annotationsDataSource = new AnnotationsDBHelper(context);
					annotationsEntityArrayList = new ArrayList<AnnotationsEntity>(annotationsDataSource.read());
				}catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		String dataExtra = "";
		try {
			if(annotationsEntityArrayList == null) return dataExtra;

			for (AnnotationsEntity entity: annotationsEntityArrayList)
			{
				boolean isMatch;
				try {
					// An entity whose compared fields throw, for example null values, is skipped.
					isMatch = entity != null && entity.vVerseId.equalsIgnoreCase(current_id) &&
							entity.vChapter.equalsIgnoreCase(current_cid) && entity.vBook.equalsIgnoreCase(current_bid);
				} catch (Exception e)
				{
					continue;
				}
				if(isMatch)
					{
						if(!TextUtils.isEmpty(entity.vCommentary))
						{
							dataExtra += "D";
						}
						if(!TextUtils.isEmpty(entity.vObservation))
						{
							dataExtra += "D";
						}
						if(!TextUtils.isEmpty(entity.vRendering))
						{
							dataExtra += "D";
						}
						if(!TextUtils.isEmpty(entity.vPicture))
						{
							dataExtra += "D";
						}
						if(!TextUtils.isEmpty(entity.vVideo))
						{
							dataExtra += "D";
						}
						return dataExtra;
					}
			}
		} catch (Exception e)
		{
			return dataExtra;
		}
		return dataExtra;
	}

	/**
	 * The item is kept only if the trimmed text is not empty, but the text, refs, woc and st
	 * buffers are reset in every case. This means an empty flush throws away any refs gathered for
	 * it. The ref map is handed over as is and then replaced, so each item keeps its own map.
	 */
	private void addTextData(int type)
	{
		ChapterData chapterData = new ChapterData();
		chapterData.dataType = type;
		chapterData.data = chapterText.toString().trim();
		if(!TextUtils.isEmpty(chapterData.data))
		{
			String dataExtra = getExtraText(chapterData);
			chapterData.data += dataExtra;
		}
		if(type == 3)
		{
			chapterData.verseId = current_id;
			chapterData.cid = current_cid;
			chapterData.bid = current_bid;
		}
		// All callers pass type 3, so verseId is always set. Verse 1 items carry the section
		// header, and also the book addition when in chapter 1.
		if(chapterData.verseId != null && chapterData.verseId.equalsIgnoreCase("1"))
		{
			if(chapterData.cid != null && chapterData.cid.equalsIgnoreCase("1")) 
			{
				chapterData.bookAddName = bookAddName;
			}
			chapterData.sectionHeader = sectionHeaderName;
		}
		chapterData.wocList = new ArrayList<String>(wocList);
		chapterData.stList = new ArrayList<String>(strongNumberList);
		chapterData.refItemHashMap = refItemHashMap;
		if(!TextUtils.isEmpty(chapterData.data))
			chapterDataList.add(chapterData);
		chapterText = new StringBuilder();
		refItemHashMap = new HashMap<Integer, RefItem>();
		wocList = new ArrayList<String>();
		strongNumberList = new ArrayList<String>();
	}

	private boolean isTagSame(String qname, String name)
	{
		return qname != null && qname.equalsIgnoreCase(name);
	}

	private void handleRefTagStart(Attributes attributes)
	{
		refTag = true;

		refText = new StringBuffer();
		// For id "X 5" the buffer starts as <ref id="X 5">.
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
		numId = attributes.getValue("id").trim();
		numText.append(numId);
		numText.append("\">");
	}

	private void stopParsing()
	{
		addTextData(3);
		stopParsing = true;
		chapterListener.onChapterLoaded(chapterDataList, current_bid, current_cid, current_id);
	}

	private void handleRefTagEnd() {
		refTag = false;
		String refLetterString = "";
		// Takes the last character of the trimmed buffer; if the ref had no text, this is the
		// closing '>' of the opening markup.
		refLetterString += refText.toString().trim().charAt(refText.toString().trim().length() - 1);

		refText.append("</ref>");

		RefItem refItem = new RefItem();
		refItem.refString = refText.toString();
		refItem.refLetter = refLetterString;
		refItem.refLocation = current_bid + " " + current_cid + ":" + current_id;
		refItem.bid = getBookId(refId);
		refItem.id = refId;
		// Position of the last character of the trimmed chapterText, for example 17 for an
		// 18-character text. A second ref ending at the same position replaces the first.
		refPos = chapterText.toString().trim().length() - 1;
		refItemHashMap.put(refPos, refItem);

		refText = new StringBuffer();
		refId = "";
		refPos = 0;
	}

	private void handleNumTagEnd()
	{
		numTag = false;
		numText.append("</num>");
		// Trims chapterText so that text after the num tag continues straight on from its content.
		chapterText = new StringBuilder(chapterText.toString().trim());
	}

	/**
	 * Keeps everything before the last space, so "A B 3" becomes "A B".
	 */
	private String getBookId(String id)
	{
		id = id.substring(0, id.lastIndexOf(" "));
		return id;
	}

	/**
	 * True only for the target verse; id "0" never matches, and all comparisons ignore case.
	 */
	private boolean isVerseTag(String name, Attributes attributes)
	{
		return (name.equalsIgnoreCase("verse") && attributes != null && 
				attributes.getValue("id") != null && !attributes.getValue("id").equalsIgnoreCase("0") && 
				attributes.getValue("cid") != null && attributes.getValue("bid") != null && 
				attributes.getValue("id").equalsIgnoreCase(id) 
				&& attributes.getValue("cid").equalsIgnoreCase(cid) 
				&& attributes.getValue("bid").equalsIgnoreCase(bid));
	}

	/**
	 * True for any verse tag with id, cid and bid present and an id other than "0", whatever its
	 * location.
	 */
	private boolean isProperVerseTag(String name, Attributes attributes)
	{
		return (name.equalsIgnoreCase("verse") && attributes != null && 
				attributes.getValue("id") != null && !attributes.getValue("id").equalsIgnoreCase("0") && 
				attributes.getValue("cid") != null && attributes.getValue("bid") != null);
	}
}
