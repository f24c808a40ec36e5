/*
 * Reads one part of a Bible XML file with SAX and builds a list of ChapterData entries that starts
 * at the requested book, chapter and verse (bid, cid, id). Before that verse appears, only book
 * and chapter names, section header text and an inspa right after the previous verse are
 * remembered. Once it is found, startElement sets flags for nested markup, characters copies text
 * into the matching buffers, and endElement turns each finished verse, heading or inspa into an
 * entry. When parsing stops, the list goes to the ChapterListener, or with allowParingNextFile
 * set, further parts are loaded and appended until enough entries exist.
 */
package com.quarovan.rorbibleipadadhoc.parser;

import android.text.TextUtils;

import com.quarovan.rorbibleipadadhoc.model.ChapterData;
import com.quarovan.rorbibleipadadhoc.model.RefItem;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PageHandler_FileParts extends DefaultHandler {
	
	private final ChapterListener chapterListener;
	private ArrayList<ChapterData>chapterDataList = new ArrayList<ChapterData>();
	private StringBuilder chapterText = new StringBuilder();
	/**
	 * Set on every start tag to whether it is a verse with a non-zero id and both bid and cid, and
	 * forced true for ref, woc, st and num; end tags leave it alone, so text after a closing ref
	 * is still verse text, while text after a section header is skipped until the next qualifying
	 * start tag.
	 */
	private boolean isProperVerseTag;
	private StringBuffer refText = new StringBuffer();
	private boolean refTag = false;
	private int refPos = 0;
	private String refId = "";
	private HashMap<Integer, RefItem>refItemHashMap = new HashMap<Integer, RefItem>();
	
	/**
	 * Once true, startElement throws ParsingStoppedException to end the SAX run, and endElement
	 * ignores further events.
	 */
	private boolean stopParsing;
	
	private String bid;
	private String cid;
	private String id;
	
	private ArrayList<ChapterData>inspaDataList = new ArrayList<ChapterData>();
	private String inspa_cid = "";
	private String inspa_bid = "";
	private String inspa_id = "";
	
	private boolean authorTag = false;
	private StringBuffer authorText = new StringBuffer();
	
	private boolean sectHeaderTag = false;
	private StringBuffer sectHeaderText = new StringBuffer();
	
	/**
	 * Stays false until the verse matching bid, cid and id starts; before that, only headings and
	 * inspa data are collected.
	 */
	private boolean isVerseFound;
	/**
	 * Counts verse end tags whose collected text was not blank; together with the list size it
	 * decides when to stop.
	 */
	private int verseCount;
	private int maxVerseCount;
	
	private boolean showChapter = true;
	private boolean showBook = true;
	
	private boolean wocTag = false;
	private StringBuffer wocText = new StringBuffer();
	private ArrayList<String>wocList = new ArrayList<String>();
	
	private boolean strongNumberTag = false;
	private StringBuffer strongNumberText = new StringBuffer();
	private ArrayList<String>strongNumberList = new ArrayList<String>();
	
	private boolean numTag = false;
	private StringBuffer numText = new StringBuffer();
	private String numId = "";
	private ChapterData inspaData;
	
	private boolean isStudentBible = false;
	private StringBuffer verseText = new StringBuffer();
	private boolean chap = false;
	private boolean book = false;
	private String chapterName = "";
	private String bookName = "";
	
	/**
	 * The current position, which starts at the requested one, follows the chapter, name and verse
	 * tags read after the start verse, and is what gets reported to the listener.
	 */
	private String current_id;
	private String current_cid;
	private String current_bid;
	private String lastBookName;
	private String firstBookName;
	private boolean addFromBottom;
	private String selectedBiblePath;
	/**
	 * When true, stopping does not report at once but keeps loading the following parts through
	 * parseBottom or parseTop.
	 */
	private boolean allowParingNextFile;
	
	public PageHandler_FileParts(ChapterListener chapterListener,String bid,String cid,
			String id,int maxVerseCount, boolean showChapter,
			boolean showBook,String lastBookName,String firstBookName,boolean addFromBottom,
			String selectedBiblePath,boolean allowParingNextFile) {
		
		this.chapterListener = chapterListener;
		this.bid = bid;
		this.cid = cid;
		this.id = id;
		this.maxVerseCount = maxVerseCount;
		this.showChapter = showChapter;
		this.showBook = showBook;
		
		this.current_id = id;
		this.current_cid = cid;
		this.current_bid = bid;
		this.lastBookName = lastBookName;
		this.firstBookName = firstBookName;
		this.addFromBottom = addFromBottom;
		this.selectedBiblePath = selectedBiblePath;
		this.allowParingNextFile = allowParingNextFile;
	}
	
	public PageHandler_FileParts(ChapterListener chapterListener,String bid,String cid,
			String id,int maxVerseCount, boolean showChapter,
			boolean showBook, boolean isStudentBible,String lastBookName,String firstBookName,boolean addFromBottom,
			String selectedBiblePath,boolean allowParingNextFile) {
		// Same as the other constructor, plus the isStudentBible flag.
		this(chapterListener,bid,cid,id,maxVerseCount, showChapter, showBook,lastBookName,firstBookName,addFromBottom,selectedBiblePath,allowParingNextFile);
		this.isStudentBible = isStudentBible;
	}
	
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes attributes) throws SAXException {
		if(stopParsing)
			throw new ParsingStoppedException();
		
		// Every qualifying verse records its position in the inspa_ fields, so a later inspa can
		// tell whether it comes right after the verse just before the start verse.
		isProperVerseTag = isProperVerseTag(qName, attributes);
		if(isProperVerseTag) {
			inspa_cid = attributes.getValue("cid");
			inspa_bid = attributes.getValue("bid");
			inspa_id = attributes.getValue("id");
			current_id = attributes.getValue("id");
			verseText = new StringBuffer();
		}
		
		if(isTagSame(qName,"sectHeader")) {
			sectHeaderTag = true;
			sectHeaderText = new StringBuffer();
		}
		
		// An inspa before the start verse is only kept if the last verse seen is the one right
		// before the start verse; endElement then moves it into inspaDataList.
		if((isTagSame(qName,"inspa") && !isVerseFound)) {
			if(isVerseExactlyPrevious()) {
				inspaData = new ChapterData();
				inspaData.data = attributes.getValue("id");
				inspaData.dataType = 4;
			}
		}
		
		if(!isVerseFound) {
			isVerseFound = isVerseTag(qName, attributes);
			if(isVerseFound) {
				// Headings read before the start verse are only emitted when it is verse 1: the
				// book name only for chapter 1 with showBook set, the chapter name with
				// showChapter set, and any pending section header text.
				if(id.equalsIgnoreCase("1")) {
					if(cid.equalsIgnoreCase("1")) {
						if(showBook && !TextUtils.isEmpty(bookName)) {
							// Book View Data
							ChapterData chapterData = new ChapterData();
							chapterData.data = bookName;
							chapterData.bid = bid;
							chapterData.dataType = 2;
							chapterDataList.add(chapterData);
							book = false;
						}
					}
					
					if(showChapter && !TextUtils.isEmpty(chapterName)) {
						// Chapter View Data
						ChapterData chapterData = new ChapterData();
						chapterData.data = chapterName;
						chapterData.bid = bid;
						chapterData.cid = cid;
						chapterData.dataType = 1;
						chapterDataList.add(chapterData);
						chap = false;
					}
					
					if(!TextUtils.isEmpty(sectHeaderText.toString().trim())) {
						// Section Header View Data
						ChapterData chapterData = new ChapterData();
						chapterData.data = sectHeaderText.toString().trim();
						chapterData.dataType = 6;
						chapterDataList.add(chapterData);
					}
				}
			} else if(isTagSame(qName, "book")) {
				book = true;
			} else if(isTagSame(qName, "chap")) {
				chap = true;
			}
		} else {
			// After the start verse, these tags update the position or open the buffers that
			// characters fills.
			if(isTagSame(qName,"chapter")) {
				current_cid = attributes.getValue("id");
			} else if(isTagSame(qName, "chap")) {
				chap = true;
			} else if(isTagSame(qName,"book")) {
				book = true;
			} else if (isTagSame(qName,"name")) {
				current_bid = attributes.getValue("id");
			} else if(isTagSame(qName,"inspa")) {
				inspaData = new ChapterData();
				inspaData.data = attributes.getValue("id");
				inspaData.dataType = 4;
			} else if(isTagSame(qName,"author")) {
				authorTag = true;
			} else if(isTagSame(qName, "ref")) {
				isProperVerseTag = true;
				handleRefTagStart(attributes);
				
			} else if(isTagSame(qName, "woc")) {
				isProperVerseTag = true;
				wocTag = true;
				wocText = new StringBuffer();
			} else if(isTagSame(qName, "st")) {
				isProperVerseTag = true;
				strongNumberTag = true;
				strongNumberText = new StringBuffer();
			} else if(isTagSame(qName, "num")) {
				isProperVerseTag = true;
				handleNumTagStart(attributes);
			}
		}
	}
	
	/**
	 * For a start id of "5", this is true only when the last verse seen had the same bid and cid
	 * and the id "4"; a non-numeric id throws inside the try and gives false.
	 */
	private boolean isVerseExactlyPrevious() {
		try {
			if (!TextUtils.isEmpty(inspa_bid) && !TextUtils.isEmpty(inspa_cid) && !TextUtils.isEmpty(inspa_id)) {
				String prevId = String.valueOf(Integer.parseInt(id) - 1);
				if (inspa_bid.equalsIgnoreCase(bid) && inspa_cid.equalsIgnoreCase(cid) && inspa_id.equalsIgnoreCase(prevId)) {
					return true;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if(authorTag) {
			String text = new String(ch, start, length);
			authorText.append(text);
		}
		if(sectHeaderTag) {
			String text = new String(ch, start, length);
			sectHeaderText.append(text);
		}
		// Inside a woc element, text goes to wocText and not to verseText, but every chunk still
		// reaches chapterText, which is what addTextData stores.
		if(!stopParsing && isVerseFound && isProperVerseTag) {
			String text = new String(ch, start, length);
			if (refTag) {
				refText.append(text);
			}
			if(numTag) {
				numText.append(text);
			}
			if (strongNumberTag) {
				strongNumberText.append(text);
			}
			if (wocTag) {
				wocText.append(text);
			} else {
				if(isProperVerseTag)
					verseText.append(text);
			}
			chapterText.append(text);
		}
		
		// Runs on every chunk, so the name comes from the first chunk after a chap or book start
		// tag, even before the start verse is found.
		handleChapterAndBook(new String(ch, start, length));
	}
	
	/**
	 * Clears the flag before checking the text, so if the first chunk is only whitespace the name
	 * stays empty and no heading entry is added.
	 */
	private void handleChapterAndBook(String text) {
		if(chap) {
			chapterName = text.trim();
			chap = false;
			
			if(TextUtils.isEmpty(chapterName))
				return;
			
			if(isVerseFound) {
				//Chapter Data
				ChapterData chapterData = new ChapterData();
				chapterData.bid = current_bid;
				chapterData.cid = current_cid;
				chapterData.data = chapterName;
				chapterData.dataType = 1;
				chapterDataList.add(chapterData);
			}
		} else if(book) {
			book = false;
			bookName = text.trim();
			
			if(TextUtils.isEmpty(bookName))
				return;
			
			if(isVerseFound) {
				//Book Data
				ChapterData chapterData = new ChapterData();
				chapterData.bid = current_bid;
				chapterData.cid = current_cid;
				chapterData.data = bookName;
				chapterData.dataType = 2;
				chapterDataList.add(chapterData);
			}
		}
	}
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		// The end tag that caused the stop has already finished its work, so later events have
		// nothing left to add.
		if(stopParsing)
			return;
		
		// Moves an inspa that was accepted before the start verse into the separate list that
		// stopParsing attaches to the first entry.
		if((isTagSame(qName,"inspa") && !isVerseFound)) {
			if(inspaData != null) {
				inspaDataList.add(inspaData);
				inspaData = null;
			}
		}
		
		if(isVerseFound) {
			if(isTagSame(qName,"sectHeader") && !TextUtils.isEmpty(sectHeaderText.toString().trim())) {
				// Section Header View Data
				ChapterData chapterData = new ChapterData();
				chapterData.dataType = 6;
				chapterData.data = sectHeaderText.toString().trim();
				chapterDataList.add(chapterData);
			} else if (isTagSame(qName,"name")) {
				stopParsing();
			} else if (isTagSame(qName,"ref")) {
				handleRefTagEnd();
			} else if (isTagSame(qName,"woc")) {
				handleWOCTagEnd();
				
			} else if (isTagSame(qName,"st")) {
				handleStTagEnd();
			} else if (isTagSame(qName,"num")) {
				handleNumTagEnd();
			} else if (isTagSame(qName,"author")) {
				// Puts the author text on the last entry only if that entry is an inspa; otherwise
				// the text is dropped when the buffer is reset below.
				if(!chapterDataList.isEmpty() && chapterDataList.get(chapterDataList.size() - 1).dataType == 4) {
					ChapterData inspaCD = chapterDataList.get(chapterDataList.size() - 1);
					inspaCD.author = authorText.toString().trim();
					chapterDataList.remove(chapterDataList.size() - 1);
					chapterDataList.add(inspaCD);
				}
				authorTag = false;
				authorText = new StringBuffer();
			}  else if (isTagSame(qName,"verse") || isTagSame(qName,"chapter") || isTagSame(qName,"inspa")) {
				// Verse, chapter and inspa end tags all flush the text gathered so far into a type
				// 3 entry; only a verse with non-blank text counts toward verseCount.
				if (isTagSame(qName,"verse")) {
					if(!TextUtils.isEmpty(chapterText.toString().trim())) {
						verseCount++;
					}
					addTextData(3);
				} else {
					addTextData(3);
				}
				if (isTagSame(qName,"inspa")) {
					handleInspaTagEnd();
				}
			} 
			// With maxVerseCount 20, parsing goes on until 21 non-blank verses have ended and the
			// list holds at least 20 entries.
			if(verseCount > maxVerseCount && chapterDataList.size() >= maxVerseCount) {
				stopParsing();
			}
		} else {
			// A closing name tag ends parsing whether or not the start verse was found, so a part
			// without it still calls stopParsing.
			if(isTagSame(qName,"name")) {
				stopParsing();
			}
		}
		
		if(isTagSame(qName,"sectHeader")) {
			handleSectHeaderEnd();
		}
	}
	
	private void handleSectHeaderEnd() {
		sectHeaderTag = false;
	}

	private void handleInspaTagEnd() {
		if(inspaData != null) { 
			chapterDataList.add(inspaData);
			inspaData = null;
		}
	}
	
	private void handleWOCTagEnd() {
		if(!TextUtils.isEmpty(wocText)) {
			wocList.add(wocText.toString());
			wocText = new StringBuffer();
		}
	}
	
	private void handleStTagEnd() {
		if(!TextUtils.isEmpty(strongNumberText)) {
			strongNumberList.add(strongNumberText.toString());
			strongNumberText = new StringBuffer();
		}
	}
	
	/**
	 * Blank text adds no entry, but the woc, st and ref data gathered for it are still cleared
	 * below.
	 */
	private void addTextData(int itemType) {
		ChapterData chapterData = new ChapterData();
		chapterData.dataType = itemType;
		chapterData.data = chapterText.toString().trim();
		// The regex "\\n" removes line feed characters left inside the trimmed text.
		chapterData.data = chapterData.data.replaceAll("\\n", "");
		if(itemType == 3) {
			chapterData.verseId = current_id;
			chapterData.cid = current_cid;
			chapterData.bid = current_bid;
		}
		chapterData.wocList = new ArrayList<String>(wocList);
		chapterData.stList = new ArrayList<String>(strongNumberList);
		// The entry keeps this map object, and the field then gets a new map, so the next verse's
		// refs do not end up in this entry.
		chapterData.refItemHashMap = refItemHashMap;
		
		if(!TextUtils.isEmpty(chapterData.data)) {
			chapterDataList.add(chapterData);
		}

		chapterText = new StringBuilder();
		refItemHashMap = new HashMap<Integer, RefItem>();
		wocList = new ArrayList<String>();
		strongNumberList = new ArrayList<String>();
	}

	/**
	 * Tag names are compared without regard to case, and a null qName never matches.
	 */
	private boolean isTagSame(String qName,String tag) {
		if(qName != null && qName.equalsIgnoreCase(tag)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Opens refText with a rebuilt opening tag; the ref's text is appended by characters and the
	 * closing tag by handleRefTagEnd.
	 */
	private void handleRefTagStart(Attributes attributes) {
		refTag = true;
		refText = new StringBuffer();
		refText.append("<ref id=\"");
		refId = attributes.getValue("id");
		refText.append(refId);
		refText.append("\">");
	}
	
	private void handleNumTagStart(Attributes attributes) {
		numTag = true;
		numText = new StringBuffer();
		numText.append("<num id=\"");
		numId = attributes.getValue("id").trim();
		numText.append(numId);
		numText.append("\">");
	}
	
	/**
	 * Flushes any text still pending before the stop flag is set, so the last verse read is not
	 * lost.
	 */
	private void stopParsing() {
		addTextData(3);
		stopParsing = true;
		// Inspa entries found before the start verse ride on the first entry's inspaListFromParser
		// and not as list entries.
		if(!inspaDataList.isEmpty() && !chapterDataList.isEmpty()) {
			chapterDataList.get(0).inspaListFromParser = inspaDataList;
		}
		
		if(!allowParingNextFile) {
			chapterListener.onChapterLoaded(chapterDataList, current_bid, current_cid, current_id);
		} else {
			if(addFromBottom) {
				parseBottom();
			} else {
				parseTop();
			}
		}
	}
	
	/**
	 * Keeps loading forward while the list is short and no entry matches chapter 1 verse 1 of
	 * firstBookName.
	 */
	private void parseBottom() {
		if(chapterDataList.size() < maxVerseCount && !containsFirstVerse(firstBookName)) {
			String nextBid = current_bid;
			String nextCid = current_cid;
			String nextId = current_id;
			int verseCountOfCurrentBook = CommonUtils.getVerseCountOfMainBible(current_bid, current_cid, selectedBiblePath);
			// From verse 16 of a chapter with 36 verses the next load starts at verse 17; from the
			// last verse it goes to verse 1 of the next chapter, or to the next book from
			// CommonUtils after the last chapter.
			if(verseCountOfCurrentBook > Integer.parseInt(current_id)) {
				nextId = String.valueOf(Integer.parseInt(current_id) + 1);
			} else {
				int chaptersCount = CommonUtils.getChaptersCountOfMainBible(current_bid, selectedBiblePath);
				if(chaptersCount > Integer.parseInt(current_cid)) {
					nextCid = String.valueOf(Integer.parseInt(current_cid) + 1);
					nextId = "1";
				} else {
					nextBid = CommonUtils.getNextBookOfMainBible(current_bid, selectedBiblePath);
					nextCid = "1";
					nextId = "1";
				}
			}
			
			RORBibleParser parser = new RORBibleParser();
			// The nested load passes false for allowParingNextFile, so it reports its own list
			// once, and this callback adds that list, moves to its end position and repeats; an
			// empty result ends the chain.
			parser.loadVersesFromFileParts(nextBid, nextCid, nextId, CommonUtils.MAX_VERSE_COUNT, new ChapterListener() {
				
				@Override
				public void onChapterLoaded(ArrayList<ChapterData> chapterList,String bid,String cid,String id) {
					if(!chapterList.isEmpty()) {
						chapterDataList.addAll(chapterList);
						current_bid = bid;
						current_cid = cid;
						current_id = id;
						parseBottom();
					} else {
						chapterListener.onChapterLoaded(chapterDataList,current_bid,current_cid,current_id);
					}
				}
			}, showChapter, showBook,selectedBiblePath,lastBookName,firstBookName,false,false);
			
		} else {
			chapterListener.onChapterLoaded(chapterDataList,current_bid,current_cid,current_id);
		}
	}
	
	/**
	 * Loads following books starting at 1:1 until the list is long enough or holds the last verse
	 * of lastBookName.
	 */
	private void parseTop() {
		if(chapterDataList.size() < maxVerseCount && !containsLastVerse(lastBookName)) {
			String nextBid = CommonUtils.getNextBookOfMainBible(current_bid, selectedBiblePath);
			String nextCid = "1";
			String nextId = "1";
			
			RORBibleParser parser = new RORBibleParser();
			parser.loadVersesFromFileParts(nextBid, nextCid, nextId, CommonUtils.MAX_VERSE_COUNT, new ChapterListener() {
				
				@Override
				public void onChapterLoaded(ArrayList<ChapterData> chapterList,String bid,String cid,String id) {
					if(!chapterList.isEmpty()) {
						chapterDataList.addAll(chapterList);
						current_bid = bid;
						current_cid = cid;
						current_id = id;
						parseTop();
					} else {
						chapterListener.onChapterLoaded(chapterDataList,current_bid,current_cid,current_id);
					}
				}
			}, showChapter, showBook,selectedBiblePath,lastBookName,firstBookName,addFromBottom,false);
			
		} else {
			chapterListener.onChapterLoaded(chapterDataList,current_bid,current_cid,current_id);
		}
	}
	
	/**
	 * Ties the ref to the position of the last character of the trimmed chapter text, which is
	 * where the ref's own text ends since characters also adds it to chapterText: if the text is
	 * "God createdb", the key is 11 and refLetter is "b".
	 */
	private void handleRefTagEnd() {
		refTag = false;
		String refSign = refText.toString().trim();
		// The last character of the ref text, taken before the closing tag is added, becomes the
		// letter shown for the ref.
		String sign = refSign.charAt(refSign.length() - 1) + "";
		refText.append("</ref>");
		RefItem refItem = new RefItem();
		refItem.refString = refText.toString();
		refItem.refLetter = sign;
		refItem.refLocation = current_bid+" "+current_cid+":"+current_id;
		refItem.bid = getBookId(refId);
		refItem.id = refId;
		refPos = chapterText.toString().trim().length() - 1;
		refItemHashMap.put(refPos, refItem);
		refText = new StringBuffer();
		refId = "";
		refPos = 0;
	}
	
	private void handleNumTagEnd() {
		numTag = false;
		numText.append("</num>");
		// Trims trailing whitespace so a ref that follows keys on the last visible character.
		chapterText = new StringBuilder(chapterText.toString().trim());
	}
	
	/**
	 * Keeps everything before the last space of the ref id, e.g. "x y z" gives "x y".
	 */
	private String getBookId(String refId) {
		return refId.substring(0, refId.lastIndexOf(" "));
	}

	/**
	 * True only for a verse tag whose id, cid and bid all equal the requested ones, compared
	 * without regard to case; id "0" never counts.
	 */
	private boolean isVerseTag(String qName,Attributes attributes) {
		return qName.equalsIgnoreCase("verse") && attributes != null 
					&& attributes.getValue("id") != null 
					&& !attributes.getValue("id").equalsIgnoreCase("0")
					&& attributes.getValue("cid") != null
					&& attributes.getValue("bid") != null
					&& attributes.getValue("id").equalsIgnoreCase(this.id)
					&& attributes.getValue("cid").equalsIgnoreCase(this.cid)
					&& attributes.getValue("bid").equalsIgnoreCase(this.bid);
	}
	
	/**
	 * Accepts any verse tag with a non-zero id and both cid and bid present, wherever it is.
	 */
	private boolean isProperVerseTag(String qName,Attributes attributes) {
		return qName.equalsIgnoreCase("verse") && attributes != null 
					&& attributes.getValue("id") != null 
					&& !attributes.getValue("id").equalsIgnoreCase("0")
					&& attributes.getValue("cid") != null
					&& attributes.getValue("bid") != null;
	}
	
	/**
	 * Asks each entry's matches for chapter 1 verse 1 of the given book; an exception gives false.
	 */
	private boolean containsFirstVerse(String bid) {
		try {
			for(ChapterData cd:chapterDataList) {
				if(cd.matches(bid, "1", "1")) {
					return true;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private boolean containsLastVerse(String bid) {
		try {
			// The last verse is found from CommonUtils' counts: a book with 50 chapters whose last
			// chapter has 26 verses is checked as ("50", "26").
			String totalCid = String.valueOf(CommonUtils.getChaptersCountOfMainBible(bid, selectedBiblePath));
			String totalId = String.valueOf(CommonUtils.getVerseCountOfMainBible(bid, totalCid, selectedBiblePath));
			for(ChapterData cd:chapterDataList) {
				if(cd.matches(bid, totalCid, totalId)) {
					return true;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
}
