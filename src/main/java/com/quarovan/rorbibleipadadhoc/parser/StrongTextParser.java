/*
 * Reads an XML file of numbered dictionary entries with an XmlPullParser and turns its keynum
 * elements into id strings or KeyNumPOJO objects. Each public method opens the file, walks the
 * parse events once, and keeps its own local flags: a start tag sets a flag, the next text event
 * goes to whichever flag is set, and an end tag clears it. The two methods that return values give
 * back ids directly. The two void methods build entries with their meanings and link items and
 * then pass them to a StrongTextListner. No state is kept between calls, so the methods can be
 * called in any order.
 */
package com.quarovan.rorbibleipadadhoc.parser;

import android.text.TextUtils;

import com.quarovan.rorbibleipadadhoc.model.KeyNumPOJO;
import com.quarovan.rorbibleipadadhoc.model.MeaningPOJO;
import com.quarovan.rorbibleipadadhoc.model.StrongTextItem;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class StrongTextParser {
	
	/**
	 * Receives built entries from the two void loaders. Both always pass a new empty flagged list
	 * and a null strongNumber; the full-file loader puts the dictionaryTitle text and the img src
	 * into dictionaryText and filePath, while the ranged loader passes empty strings.
	 */
	public interface StrongTextListner{
		public void onStrongTextParsingDone(ArrayList<KeyNumPOJO> arrKeyNumPOJO, ArrayList<String> arrFlagedKeynums, String dictionaryText, String filePath, String strongNumber);
	}
	
	public StrongTextParser(){
		
	}
	
	
	/**
	 * Collects the trimmed id of every keynum element in document order, keeping only the first
	 * occurrence of each. For example, ids " G1", "G1", "G2" give ["G1", "G2"]. On any parse or IO
	 * exception it returns the ids gathered before the failure.
	 */
	public ArrayList<String> loadStrongTextList(File strongTextFile){
		
		ArrayList<String> arrKeyNumPOJO = new ArrayList<String>();
		String currentTagName =  null;
		String strongNumber = "";
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			pullParserFactory.setNamespaceAware(true); 
			XmlPullParser parser = pullParserFactory.newPullParser();

			parser.setInput(new FileInputStream(strongTextFile), null);

			
			int eventType = parser.getEventType();
			boolean foundStrongNumber = false;
			
			// foundStrongNumber only turns true once END_DOCUMENT is reached, so this loop always
			// reads the whole document.
			while (eventType != XmlPullParser.END_DOCUMENT && !foundStrongNumber){
				currentTagName = parser.getName();
				
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if(isKeyNumTag(currentTagName)){
						strongNumber = parser.getAttributeValue(null, "id");
						
						// TextUtils.isEmpty rejects null (no id attribute) and "", and the trim
						// check then rejects ids made only of whitespace.
						if(!TextUtils.isEmpty(strongNumber)){
							if(!strongNumber.trim().equalsIgnoreCase("")){
								if(!arrKeyNumPOJO.contains(String.valueOf(strongNumber.trim()))){
									arrKeyNumPOJO.add(strongNumber.trim());
								}
							}
						}
					} 
					break;
				}
				
				eventType = parser.next();
				if (eventType == XmlPullParser.END_DOCUMENT){
					foundStrongNumber = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return arrKeyNumPOJO;
	}
	
	/**
	 * Returns the trimmed id of the first keynum element, or "" when there is none or the file
	 * cannot be read. If that first keynum has no id, strongNumber becomes null, the trim call
	 * throws, the exception is caught and null is returned.
	 */
	public String loadStrongText(File strongTextFile){
		
		String strongNumber = "";
		String currentTagName =  null;
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			pullParserFactory.setNamespaceAware(true); 
			XmlPullParser parser = pullParserFactory.newPullParser();

			parser.setInput(new FileInputStream(strongTextFile), null);

			
			int eventType = parser.getEventType();
			boolean foundStrongNumber = false;
			
			while (eventType != XmlPullParser.END_DOCUMENT && !foundStrongNumber){
				currentTagName = parser.getName();
				
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if(isKeyNumTag(currentTagName)){
						strongNumber = parser.getAttributeValue(null, "id");
						strongNumber = strongNumber.trim();
						foundStrongNumber = true;
					} 
					break;
				}
				
				eventType = parser.next();
				if (eventType == XmlPullParser.END_DOCUMENT){
					foundStrongNumber = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return strongNumber;
	}
	
	/**
	 * Works in two phases: it skips events until a keynum whose trimmed id equals strongNo,
	 * ignoring case, and then builds entries from that keynum on. It stops when the list size
	 * reaches tabSize or the document ends, and always calls the listener afterwards, even after
	 * an exception.
	 */
	public void loadStrongText(File strongTextFile, String strongNo, StrongTextListner strongTextListner, int tabSize){
		
		KeyNumPOJO keyNumPOJO = null;
		ArrayList<MeaningPOJO> arrMeanings = new ArrayList<MeaningPOJO>();
		ArrayList<StrongTextItem> arrStrongTextItems = new ArrayList<StrongTextItem>();

		ArrayList<KeyNumPOJO> arrKeyNumPOJO = new ArrayList<KeyNumPOJO>();
		String currentTagName =  null;
		MeaningPOJO meaningPOJO = null;
		
		String strNum = "";
		String strStrongNumber = "";
		String strLangWord = "";
		String strPhon = "";
		String strAlpha = "";
		String strAlphaTitle = "";
		
		// Switches from the skip phase to the build phase and never switches back, so every later
		// event goes to the build block.
		boolean foundJunkContent = false;
		
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			pullParserFactory.setNamespaceAware(true); 
			XmlPullParser parser = pullParserFactory.newPullParser();

			parser.setInput(new FileInputStream(strongTextFile), null);

			
			int eventType = parser.getEventType();
			boolean foundStrongNumber = false;
			// True only while the latest start tag was alpha; end tags leave it unchanged. Text
			// that follows an alpha start can therefore be captured, and a keynum that directly
			// follows a closed alpha element still sees the flag set.
			boolean isAlphaTag = false;
			
			//flags
			boolean isAlpha = false;
			boolean isStrongNumber = false;
			boolean isLangWord = false;
			boolean isPhon = false;
			boolean isMeaning = false;
			boolean isDictLinkB = false;
			boolean isDictLinkH = false;
			boolean isDictLinkG = false;
			boolean isKeyNumTag = false;
			
			while (eventType != XmlPullParser.END_DOCUMENT && !foundStrongNumber){
				currentTagName = parser.getName();
				
				// skip entries until the requested key number is reached
				if(!foundJunkContent){
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if(isKeyNumTag(currentTagName)){
							strNum = parser.getAttributeValue(null, "id");
							
							if(!TextUtils.isEmpty(strNum)){
								if(strNum.trim().equalsIgnoreCase(strongNo)){
									foundJunkContent = true;

									// For example, with <alpha>B</alpha><keynum id="G20"> and
									// strongNo "G20", the alpha start sets the flag, "B" is
									// stored, and the keynum matches while the flag is still set.
									// A heading entry with alpha "B" is added before the G20
									// entry.
									if(isAlphaTag){
										
										KeyNumPOJO pojo = new KeyNumPOJO();
										pojo.strongNumberText = "";
										pojo.strongNumber = "";
										pojo.langWord = "";
										pojo.phon = "";
										pojo.meaningsList = new ArrayList<MeaningPOJO>();
										
										pojo.alpha = strAlpha;
										
										arrKeyNumPOJO.add(pojo);
									}
								}
							}
						} else if(isAlphaTag(currentTagName)){
							isAlphaTag = true;
						} else {
							isAlphaTag = false;
						}
						break;
					case XmlPullParser.TEXT:
						if(isAlphaTag && !TextUtils.isEmpty(parser.getText().trim()))
							strAlpha = parser.getText().trim();
						break;
						
					
					}
				}
				
				// The event that flips foundJunkContent also falls into this block, so the
				// matching keynum start tag opens its own KeyNumPOJO here.
				if (foundJunkContent) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if (!TextUtils.isEmpty(currentTagName))
							if (isAlphaTag(currentTagName)) {
								isAlpha = true;
							} else if (isKeyNumTag(currentTagName)) {
								arrMeanings.clear();
								keyNumPOJO = new KeyNumPOJO();
								// A keynum without an id makes trim throw; the catch below ends
								// parsing and the listener receives the entries built so far.
								keyNumPOJO.strongNumber = parser.getAttributeValue(null, "id").trim();
								isKeyNumTag = true;
							} else if (isStrongNumber(currentTagName)) {
								isStrongNumber = true;
							} else if (isLangWord(currentTagName)) {
								isLangWord = true;
							} else if (isPhonne(currentTagName)) {
								isPhon = true;
							} else if (isMeaning(currentTagName)) {
								meaningPOJO = new MeaningPOJO();
								arrStrongTextItems.clear();
								isMeaning = true;
							} else if (isDictLinkG(currentTagName)) {
								isDictLinkG = true;
							} else if (isDictLinkH(currentTagName)) {
								isDictLinkH = true;
							} else if (isDictLinkB(currentTagName)) {
								isDictLinkB = true;
							}
						break;
					
					case XmlPullParser.END_TAG:
						if (!TextUtils.isEmpty(currentTagName)) {
							// Any end tag closes the heading, because isAlpha is checked before
							// the tag name. The heading entry takes the latest alpha text, and its
							// number is filled in later from the next keynum.
							if (isAlpha) {
								KeyNumPOJO pojo = new KeyNumPOJO();
								pojo.strongNumber = "";
								pojo.strongNumberText = "";
								pojo.langWord = "";
								pojo.phon = "";
								pojo.meaningsList = new ArrayList<MeaningPOJO>();
								
								pojo.alpha = strAlphaTitle;
								
								arrKeyNumPOJO.add(pojo);
								// Keeps a heading from using up the entry limit when it lands
								// exactly on it. For example, with tabSize 3, a heading that
								// becomes the third element raises the limit to 4, so one more
								// keynum entry is still read.
								if (tabSize == arrKeyNumPOJO.size()) {

									tabSize++;
								}
								isAlpha = false;
							} else if (isStrongNumber)
								isStrongNumber = false;
							else if (isLangWord)
								isLangWord = false;
							else if (isPhon)
								isPhon = false;
							else if (isDictLinkH)
								isDictLinkH = false;
							else if (isDictLinkB)
								isDictLinkB = false;
							else if (isDictLinkG)
								isDictLinkG = false;
							else if (isMeaning && currentTagName.equalsIgnoreCase("meaning")) {
								// Copies the link items, because arrStrongTextItems is cleared and
								// reused when the next meaning starts.
								meaningPOJO.strongTextItemsList = new ArrayList<StrongTextItem>(arrStrongTextItems);
								arrMeanings.add(meaningPOJO);
								isMeaning = false;
							}
							else if (isKeyNumTag && currentTagName.equalsIgnoreCase("keynum")) {

								keyNumPOJO.strongNumberText = strStrongNumber;
								keyNumPOJO.langWord = strLangWord;
								keyNumPOJO.phon = strPhon;
								// Copies the meanings for the same reason: arrMeanings is cleared
								// at the next keynum start.
								keyNumPOJO.meaningsList = new ArrayList<MeaningPOJO>(arrMeanings);
								arrKeyNumPOJO.add(keyNumPOJO);
								// an alpha heading takes the number of the entry that follows it
								int previousIndex = 0;
								// With a single element, previousIndex stays 0 and points at the
								// entry just added; otherwise it points at the element before it.
								if (arrKeyNumPOJO.size() > 1)
									previousIndex = arrKeyNumPOJO.size() - 2;
								KeyNumPOJO previousKeyNumPOJO = arrKeyNumPOJO.get(previousIndex);

								if (!TextUtils.isEmpty(previousKeyNumPOJO.alpha)) {
									previousKeyNumPOJO.strongNumberText = keyNumPOJO.strongNumber;
									previousKeyNumPOJO.strongNumber = keyNumPOJO.strongNumber;
									arrKeyNumPOJO.set(previousIndex, previousKeyNumPOJO);
								}

								// Uses an exact size match. For example, tabSize 2 stops after a
								// heading plus one entry, or after two entries.
								if (tabSize == arrKeyNumPOJO.size()) {

									foundStrongNumber = true;
								}
								isKeyNumTag = false;
							}
						}
						break;
						

					case XmlPullParser.TEXT:
						// Meaning text is appended rather than replaced, because link child
						// elements split it into several text events. Link text is both appended
						// to meaningText and recorded as a separate item.
						String textData = parser.getText();						
						if (isAlpha)
							strAlphaTitle = textData;
						else if (isStrongNumber)
							strStrongNumber = textData;
						else if (isLangWord)
							strLangWord = textData;
						else if (isPhon)
							strPhon = textData;
						else if (isMeaning) {
							meaningPOJO.meaningText = meaningPOJO.meaningText + textData;
							
							// G and H link text is stored as strongNumber, while B link text is
							// stored as bibleLocation.
							if(isDictLinkG){
								StrongTextItem strongTextItem = new StrongTextItem();
								strongTextItem.strongNumber = textData;
								arrStrongTextItems.add(strongTextItem);
							} else if (isDictLinkH){
								StrongTextItem strongTextItem = new StrongTextItem();
								strongTextItem.strongNumber = textData;
								arrStrongTextItems.add(strongTextItem);
							} else if(isDictLinkB){
								StrongTextItem strongTextItem = new StrongTextItem();
								strongTextItem.bibleLocation = textData;
								arrStrongTextItems.add(strongTextItem);
							} 
							
						}
						break;
					}
				}
				eventType = parser.next();
				if (eventType == XmlPullParser.END_DOCUMENT)
					foundStrongNumber = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after normal completion or after a caught exception, so the listener may get a
		// partial list.
		strongTextListner.onStrongTextParsingDone(arrKeyNumPOJO, new ArrayList<String>(), "", "",null);
	}
	
	
	/**
	 * Parses every keynum entry in the file with the same flag scheme as the ranged loader, but
	 * with no alpha headings and no size limit. It also captures the dictionaryTitle text and the
	 * img src for the callback.
	 */
	@SuppressWarnings("null")
	public void loadStrongTextList(File strongTextFile, StrongTextListner strongTextListner){
		KeyNumPOJO keyNumPOJO = null;
		ArrayList<MeaningPOJO> arrMeanings = new ArrayList<MeaningPOJO>();
		ArrayList<StrongTextItem> arrStrongTextItems = new ArrayList<StrongTextItem>();

		ArrayList<KeyNumPOJO> arrKeyNumPOJO = new ArrayList<KeyNumPOJO>();
		String currentTagName =  null;
		MeaningPOJO meaningPOJO = null;
		
		String strStrongNumber = "";
		String strLangWord = "";
		String strPhon = "";
		String strDictionaryText = "";
		String strImageFileName = "";
		
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			pullParserFactory.setNamespaceAware(true); 
			XmlPullParser parser = pullParserFactory.newPullParser();

			parser.setInput(new FileInputStream(strongTextFile), null);
			
			int eventType = parser.getEventType();
			boolean foundStrongNumber = false;
			
			//flags
			boolean isDictionary = false;
			boolean isStrongNumber = false;
			boolean isLangWord = false;
			boolean isPhon = false;
			boolean isMeaning = false;
			boolean isDictLinkB = false;
			boolean isDictLinkH = false;
			boolean isDictLinkG = false;
			boolean isKeyNumTag = false;
			
			while (eventType != XmlPullParser.END_DOCUMENT && !foundStrongNumber){
				currentTagName = parser.getName();

				switch (eventType) {
					case XmlPullParser.START_TAG:
						if (!TextUtils.isEmpty(currentTagName))
							if(isDictionaryTag(currentTagName)){
								isDictionary = true;
							} else if(isImageTag(currentTagName)){
								// A missing or empty src gives ""; if there are several img
								// elements, the last one wins.
								strImageFileName = TextUtils.isEmpty(parser.getAttributeValue(null, "src")) ? "" : parser.getAttributeValue(null, "src").trim();
							} else if(isKeyNumTag(currentTagName)){
								arrMeanings.clear();
								keyNumPOJO = new KeyNumPOJO();
								// A keynum without an id makes trim throw, which ends parsing and
								// still leads to the callback with the entries built so far.
								keyNumPOJO.strongNumber = parser.getAttributeValue(null, "id").trim();
								isKeyNumTag = true;
							} else if(isStrongNumber(currentTagName)){
								isStrongNumber = true;
							} else if(isLangWord(currentTagName)){
								isLangWord = true;
							} else if(isPhonne(currentTagName)){
								isPhon = true;
							} else if(isMeaning(currentTagName)){
								meaningPOJO = new MeaningPOJO();
								arrStrongTextItems.clear();
								isMeaning = true;
							} else if(isDictLinkG(currentTagName)){
								isDictLinkG = true;
							} else if (isDictLinkH(currentTagName)){
								isDictLinkH = true;
							} else if(isDictLinkB(currentTagName)){
								isDictLinkB = true;
							}
						break;
					
					case XmlPullParser.END_TAG:
						// The else-if order decides which flag is cleared: the first set flag is
						// cleared whatever tag actually ended. Entries are only completed on a
						// keynum end tag while isKeyNumTag is set.
						if (!TextUtils.isEmpty(currentTagName))
							if(isStrongNumber) 
								isStrongNumber = false;
							else if(isLangWord)  
								isLangWord = false;
							else if(isPhon)  
								isPhon = false;
							else if (isDictLinkH)  
								isDictLinkH = false;
							else if(isDictLinkB)  
								isDictLinkB = false;
							else if(isDictLinkG)
								isDictLinkG = false;
							else if(isMeaning && currentTagName.equalsIgnoreCase("meaning")){
								meaningPOJO.strongTextItemsList = new ArrayList<StrongTextItem>(arrStrongTextItems);
								arrMeanings.add(meaningPOJO);
								isMeaning = false;
							} else if(isKeyNumTag && currentTagName.equalsIgnoreCase("keynum")){
								keyNumPOJO.strongNumberText = strStrongNumber;
								keyNumPOJO.langWord = strLangWord;
								keyNumPOJO.phon = strPhon;
								keyNumPOJO.meaningsList = new ArrayList<MeaningPOJO>(arrMeanings);
								arrKeyNumPOJO.add(keyNumPOJO);
								isKeyNumTag = false;
							}
						break;
					case XmlPullParser.TEXT:
						String textData = parser.getText();
						// Only the first text event after the dictionaryTitle start is kept,
						// because the flag is cleared at once; later text events inside the title
						// are ignored.
						if(isDictionary){
							strDictionaryText = textData;
							isDictionary = false;
						}
						else if(isStrongNumber)
							strStrongNumber = textData;
						else if(isLangWord)
							strLangWord = textData;
						else if(isPhon)
							strPhon = textData;
						else if (isMeaning){
							meaningPOJO.meaningText = meaningPOJO.meaningText + textData;
							if(isDictLinkG){
								StrongTextItem strongTextItem = new StrongTextItem();
								strongTextItem.strongNumber = textData;
								arrStrongTextItems.add(strongTextItem);
							} else if (isDictLinkH){
								StrongTextItem strongTextItem = new StrongTextItem();
								strongTextItem.strongNumber = textData;
								arrStrongTextItems.add(strongTextItem);
							} else if(isDictLinkB){
								StrongTextItem strongTextItem = new StrongTextItem();
								strongTextItem.bibleLocation = textData;
								arrStrongTextItems.add(strongTextItem);
							} 
							
						}
						break;
				}
				eventType = parser.next();
				if (eventType == XmlPullParser.END_DOCUMENT)
					foundStrongNumber = true;
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both strings are trimmed here. An unreadable file gives an empty list and empty strings.
		strongTextListner.onStrongTextParsingDone(arrKeyNumPOJO, new ArrayList<String>(), strDictionaryText.trim(), strImageFileName.trim(),null);
	
	}

	/**
	 * Each of these helpers returns false for a null or empty name and otherwise matches one
	 * element name, ignoring case.
	 */
	private boolean isKeyNumTag(String currentTagName) {
		return !TextUtils.isEmpty(currentTagName) && currentTagName.equalsIgnoreCase("keynum");
	}
	
	private boolean isAlphaTag(String currentTagName) {
		return !TextUtils.isEmpty(currentTagName) && currentTagName.equalsIgnoreCase("alpha");
	}
	
	private boolean isImageTag(String currentTagName){
		return !TextUtils.isEmpty(currentTagName) && currentTagName.equalsIgnoreCase("img");
	}
	
	private boolean isDictionaryTag(String currentTagName){
		return !TextUtils.isEmpty(currentTagName) && currentTagName.equalsIgnoreCase("dictionaryTitle");
	}
	
	private boolean isStrongNumber(String currentTagName){
		return !TextUtils.isEmpty(currentTagName) && currentTagName.equalsIgnoreCase("strongNumber");
	}
	
	private boolean isLangWord(String currentTagName){
		return !TextUtils.isEmpty(currentTagName) && currentTagName.equalsIgnoreCase("langWord");
	}
	
	private boolean isPhonne(String currentTagName){
		return !TextUtils.isEmpty(currentTagName) && currentTagName.equalsIgnoreCase("phon");
	}
	
	private boolean isMeaning(String currentTagName){
		return !TextUtils.isEmpty(currentTagName) && currentTagName.equalsIgnoreCase("meaning");
	}
	
	private boolean isDictLinkH(String currentTagName){
		return !TextUtils.isEmpty(currentTagName) && currentTagName.equalsIgnoreCase("dictLinkH");
	}
	
	private boolean isDictLinkB(String currentTagName){
		return !TextUtils.isEmpty(currentTagName) && currentTagName.equalsIgnoreCase("dictLinkB");
	}
	
	private boolean isDictLinkG(String currentTagName){
		return !TextUtils.isEmpty(currentTagName) && currentTagName.equalsIgnoreCase("dictLinkG");
	}
}
