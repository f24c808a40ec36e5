/*
 * Builds an RTF file from note data carried in the launching intent, then passes the file's path
 * to the inherited exportTo. onCreate copies the title, verse text, description, colours, font
 * names and either a list of ExportData scriptures or a single reference list with strong numbers
 * into fields. It removes duplicate strong numbers and then calls exportRTF. exportRTF writes the
 * title, picks a helper by the inherited scriptureType, and then adds the bible name, the footer
 * and the description. The verse helpers load TrueType fonts from the selected bible's layout
 * fonts folder and split the text so that each strong-number token gets its own font.
 */
package com.quarovan.rorbibleipadadhoc;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.quarovan.rorbibleipadadhoc.model.MeaningPOJO;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.draw.LineSeparator;
import com.lowagie.text.rtf.RtfWriter2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * An activity that runs the whole export inside onCreate. The fields below are filled from intent
 * extras there and read later by the add... helpers, so they must be set before exportRTF runs.
 */
public class RTFExportActivity extends BaseExportActivity {

	private String verseText = "";
	private String noteDescription = "";
	/**
	 * Verse reference entries for the single-scripture path. The first entry starts with a
	 * one-character verse number, and the rest of that entry is verse text.
	 */
	private ArrayList<String> verseTextList = new ArrayList<String>();
	/**
	 * Strong numbers to highlight in the single-scripture path. Duplicates are removed in onCreate
	 * before any helper reads the list.
	 */
	private ArrayList<String> strongNumberList = new ArrayList<String>();
	private int noteVerseNumberColor, noteVerseTextColor;
	private String verseFont;
	private String strongNumberFontName;
	private int strongNumberTextColor;
	private String bibleName, bibleId;
	private String selectedBiblePath;

	private String FOTTER_BIBLE_NAME = "";
	private String FOTTER_LINK = "";
	/**
	 * When this list is non-empty, a TYPE_BIBLE export takes the multiple-scripture path. Each
	 * entry carries its own reference list (refList) and strong-number list (stList).
	 */
	private ArrayList<ExportData> exportDataArrayList = new ArrayList<ExportData>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FOTTER_BIBLE_NAME = this.getIntent().getExtras()
				.getString("BUNDLE_FOTTER_BIBLE_NAME", "");
		FOTTER_LINK = this.getIntent().getExtras()
				.getString("BUNDLE_FOTTER_LINK", "");

		noteTitle = this.getIntent().getExtras()
				.getString("BUNDLE_NOTE_TITLE", "");
		verseText = this.getIntent().getExtras()
				.getString("BUNDLE_NOTE_VERSE_TEXT", "");
		noteDescription = this.getIntent().getExtras()
				.getString("BUNDLE_NOTE_DESCRIPTION", "");
		noteVerseNumberColor = this
				.getIntent()
				.getExtras()
				.getInt("BUNDLE_NOTE_VERSE_NUMBER_COLOR",
						Color.BLACK);
		noteVerseTextColor = this.getIntent().getExtras()
				.getInt("BUNDLE_NOTE_VERSE_TEXT_COLOR", Color.BLACK);
		verseFont = this.getIntent().getExtras()
				.getString("BUNDLE_NOTE_VERSE_FONT", "");
		verseTextList = this.getIntent().getStringArrayListExtra(
				"BUNDLE_NOTE_REFERENCES");
		// A scripture list in the intent takes precedence; the reference and strong-number extras
		// are then only read in the else branch.
		if (this.getIntent().hasExtra("BUNDLE_NOTE_SCRIPTURES")) {

			exportDataArrayList = (ArrayList<ExportData>) this.getIntent()
					.getSerializableExtra("BUNDLE_NOTE_SCRIPTURES");
			// getSerializableExtra returns null when the extra holds no value, so an empty list is
			// used instead to keep later size checks working.
			if (exportDataArrayList == null) {
				exportDataArrayList = new ArrayList<ExportData>();
			}

			for (int i = 0; i < exportDataArrayList.size(); i++) {
				ArrayList<String> list = exportDataArrayList.get(i).stList;
				if (list == null) {
					list = new ArrayList<String>();
				} else {
					// Passing the list through a HashSet drops repeated strong numbers, and list
					// order is lost. A repeated number would otherwise be wrapped in '#' a second
					// time, which produces empty pieces when the text is split later.
					HashSet<String> hashSet = new HashSet<String>(list);
					list.clear();
					list.addAll(hashSet);
				}

				// After this loop every entry has a non-null stList. addMultipleBibleVerseData
				// calls isEmpty on it without a null check.
				exportDataArrayList.get(i).stList = list;
			}

		} else {
			// Single-scripture path: both lists are made non-null here because addBibleVerseData
			// iterates over them directly.
			verseTextList = this.getIntent().getStringArrayListExtra(
					"BUNDLE_NOTE_REFERENCES");
			if (verseTextList == null) {
				verseTextList = new ArrayList<String>();
			}
			strongNumberList = this.getIntent().getStringArrayListExtra(
					"BUNDLE_NOTE_STRONGNUMBERS");
			if (strongNumberList == null) {
				strongNumberList = new ArrayList<String>();
			} else {
				HashSet<String> hashSet = new HashSet<String>(strongNumberList);
				strongNumberList.clear();
				strongNumberList.addAll(hashSet);
			}
		}

		strongNumberFontName = this.getIntent().getExtras()
				.getString("BUNDLE_NOTE_STRONG_NUMBER_FONT", "");
		strongNumberTextColor = this
				.getIntent()
				.getExtras()
				.getInt("BUNDLE_NOTE_STRONG_NUMBER_TEXT_COLOR",
						Color.BLACK);
		bibleName = this.getIntent().getExtras()
				.getString("BUNDLE_NOTE_BIBLE_NAME", "");
		bibleId = this.getIntent().getExtras()
				.getString("BUNDLE_NOTE_BIBLE_ID", "");
		// Every helper passes selectedBiblePath to getRORBibleLayoutFontsPath to locate its .ttf
		// files.
		selectedBiblePath = this.getIntent().getExtras()
				.getString("BUNDLE_NOTE_BIBLE_ID", "");

		// The export starts as soon as the activity is created, using noteTitle, which is
		// inherited and set above.
		exportRTF(noteTitle, verseText, noteDescription);
	}

	/**
	 * Writes the RTF in this order: title, then the scripture block, then the bible name and
	 * footer, then the description. exportTo is called only if the whole write finished without an
	 * exception.
	 */
	private void exportRTF(String title, String versetext, String descText) {
		com.lowagie.text.Document document = new com.lowagie.text.Document();
		Font titleFont = null;
		Font bibleNameFont = null;
		Font fotterFont = null;
		Font linkFont = null;
		// fontSize and leading are passed to the Bible and Hebrew/Greek helpers, so all verse
		// chunks share them.
		int fontSize = 20;
		int leading = 22;

		String fileName = "";

		try {

			String resourceName = "assets/fonts/" + "Raleway" + "/"
					+ "Raleway-Regular_0" + ".ttf";
			// The bundled asset font supplies the title, bible-name, footer and description fonts;
			// only size and style differ between them.
			BaseFont baseFont = BaseFont.createFont(resourceName, "UTF-8", true);
			titleFont = new Font(baseFont, 22, com.lowagie.text.Font.BOLD);
			bibleNameFont = new Font(baseFont, 20, com.lowagie.text.Font.BOLD);
			fotterFont = new Font(baseFont, 20, com.lowagie.text.Font.NORMAL);
			linkFont = new Font(baseFont, 20, com.lowagie.text.Font.NORMAL);

			// A null or blank title becomes "note". Otherwise '/' and the platform separator
			// become '_', so the title cannot add a folder level. For example, "John 3/16" becomes
			// "John 3_16.rtf".
			String safeTitle = (title == null || title.trim().isEmpty()) ? "note"
					: title.replace('/', '_').replace(File.separatorChar, '_');
			File outFile = new File(CommonUtils.getRORBibleExportFilesDir(this)
					.getAbsolutePath(), safeTitle + ".rtf");
			fileName = outFile.getAbsolutePath();
			// A file that already has this name is deleted before writing, so the export replaces
			// it.
			if (outFile.exists()) {
				outFile.delete();
				outFile = new File(
						CommonUtils.getRORBibleExportFilesDir(this),
						safeTitle + ".rtf");
			}

			// The RTF writer must be bound to the document before open(). After that, every
			// document.add goes to the output stream.
			RtfWriter2.getInstance(document, new FileOutputStream(fileName));
			document.open();

			// Setting Document attributes.
			document.addTitle("RORBible App");
			document.addSubject("PDF Export of ROR BibleApp");
			document.addAuthor("Jordan Vale");
			document.addCreator("Rhapsody of Realities");

			Phrase p1 = new Phrase();
			p1.add(new Phrase(title, titleFont));
			document.add(p1);
			document.add(Chunk.NEWLINE);
			document.add(Chunk.NEWLINE);

			// The scripture block, bible name and footer are written only when versetext is
			// non-empty. For TYPE_BIBLE, versetext only acts as this gate; the verses come from
			// the lists.
			if (!TextUtils.isEmpty(versetext)) {
				// TYPE_BIBLE uses the list helpers, and TYPE_CONCORDANCE prints versetext as is.
				// Any other type goes to the Hebrew/Greek helper, which treats everything except
				// TYPE_HEBREW as Greek.
				if (scriptureType.equalsIgnoreCase("TYPE_BIBLE")) {
					if (exportDataArrayList.isEmpty()) {
						document = addBibleVerseData(document, fontSize, leading);
					} else {
						document = addMultipleBibleVerseData(document,
								fontSize, leading);
					}

				} else if (scriptureType.equalsIgnoreCase("TYPE_CONCORDANCE")) {
					document = addConcordanceVerseData(document, versetext,
							leading, bibleNameFont);
				} else {
					document = addHebrewGreekVerseData(document, fontSize,
							leading);
				}

				Phrase p2 = new Phrase();
				p2.add(new Phrase(bibleName, bibleNameFont));
				document.add(p2);
				document.add(Chunk.NEWLINE);

				Phrase p3 = new Phrase();
				p3.add(new Chunk(FOTTER_BIBLE_NAME, fotterFont));
				p3.add(new Chunk(FOTTER_LINK, linkFont));
				document.add(p3);
			}

			// The description is set off from the content above by a horizontal line separator and
			// two blank lines.
			if (!TextUtils.isEmpty(descText)) {

				LineSeparator line = new LineSeparator();
				document.add(new Chunk(line));
				document.add(Chunk.NEWLINE);
				document.add(Chunk.NEWLINE);

				Phrase p4 = new Phrase();
				p4.add(new Phrase(descText, fotterFont));
				document.add(p4);
			}

			document.close();

		} catch (Exception e) {
			e.printStackTrace();
			finish();
			return;
		}

		exportTo(fileName);
	}

	/**
	 * Adds one phrase per ExportData entry, each followed by a newline, using the verse font and
	 * the strong-number font. If any step throws, the document is returned with whatever was
	 * already added.
	 */
	private Document addMultipleBibleVerseData(Document document, int fontSize,
			int leading) {
		try {
			String resourceName = CommonUtils
					.getRORBibleLayoutFontsPath(selectedBiblePath)
					+ "/"
					+ verseFont + ".ttf";
			BaseFont baseFont = BaseFont.createFont(resourceName, "UTF-8", true);

			int red = Color.red(noteVerseTextColor);
			int green = Color.green(noteVerseTextColor);
			int blue = Color.blue(noteVerseTextColor);

			Font verseTexFont = new Font(baseFont, fontSize,
					com.lowagie.text.Font.NORMAL);

			BaseFont strongNoBaseFont = null;
			Font strongNoTextFont = null;
			boolean isContainsStrong = false;
			// The strong-number font is loaded only once, and only if at least one entry has
			// strong numbers. Entries with an empty stList never use it.
			for (int i = 0; i < exportDataArrayList.size(); i++) {
				if (exportDataArrayList.get(i).stList != null
						&& !exportDataArrayList.get(i).stList.isEmpty()) {
					isContainsStrong = true;
					break;
				}
			}
			if (isContainsStrong) {
				String strongNumberFontResourceName = CommonUtils
						.getRORBibleLayoutFontsPath(selectedBiblePath)
						+ "/"
						+ strongNumberFontName + ".ttf";
				strongNoBaseFont = BaseFont.createFont(
						strongNumberFontResourceName, "UTF-8", true);

				int red1 = Color.red(strongNumberTextColor);
				int green1 = Color.green(strongNumberTextColor);
				int blue1 = Color.blue(strongNumberTextColor);

				strongNoTextFont = new Font(strongNoBaseFont, fontSize,
						com.lowagie.text.Font.NORMAL);
			}

			int numbRed = Color.red(noteVerseNumberColor);
			int numbGreen = Color.green(noteVerseNumberColor);
			int numbBlue = Color.blue(noteVerseNumberColor);

			Font numberFont = new Font(baseFont, fontSize,
					com.lowagie.text.Font.NORMAL);
			Font _noRefFont = new Font(baseFont, fontSize,
					com.lowagie.text.Font.NORMAL);
			// Each scripture entry is laid out separately, with its own reference list and its own
			// strong numbers.
			for (int i = 0; i < exportDataArrayList.size(); i++) {

				ExportData data = exportDataArrayList.get(i);

				ArrayList verseTextList;
				if (data.refList == null) {
					verseTextList = new ArrayList<String>();
				} else {
					// The refList is copied so the loop below reads a local list and never changes
					// the entry's own list.
					verseTextList = new ArrayList(data.refList);
				}

				// Never null, because onCreate replaced any missing stList with an empty list.
				ArrayList<String> strongList = data.stList;

				Phrase theVerse = new Phrase();
				theVerse.setLeading(leading);
				for (int j = 0; j < verseTextList.size(); j++) {
					String str_text = verseTextList.get(j).toString();
					// Only the first entry carries the verse number: its first character goes in
					// numberFont and the remainder is treated as text. For example, "1In the
					// beginning" becomes "1" plus "In the beginning".
					if (j == 0) {
						String no = str_text.charAt(0) + "";
						theVerse.add(new Chunk(no, numberFont));
						str_text = str_text.substring(1);

						if (strongList.isEmpty()) {
							theVerse.add(new Chunk(str_text, verseTexFont));
						} else {
							// Wrap every strong number in '#' so the text can be
							// split into plain and strong-number chunks.
							for (String strongNo : strongList) {
								List<Integer> ret = CommonUtils
										.getOccurances(str_text, strongNo);
								StringBuilder strBuilder = new StringBuilder(
										str_text);
								Integer inc = 0;
								for (Integer index : ret) {
									// The variable inc adds 2 for each '#' pair already inserted,
									// so positions found in the text before insertion still point
									// at the right place in the growing builder.
									int start = index + inc;
									int last = start + strongNo.length();
									strBuilder.insert(start, "#");
									// The first insert moved the token one place to the right, so
									// the closing '#' goes at last + 1. For example, "in G2316
									// God" with a match at 3 becomes "in #G2316 God" and then "in
									// #G2316# God".
									strBuilder.insert(last + 1, "#");
									inc = inc + 2;
								}
								str_text = strBuilder.toString();
							}

							// Splitting on '#' turns the marked text into alternating plain and
							// token pieces. For example, "in #G2316# God" gives "in ", "G2316" and
							// " God".
							String myArray[] = str_text.trim().split("#");
							for (int a = 0; a < myArray.length; a++) {
								// A piece is compared after trimming, so surrounding spaces do not
								// stop a match, but the chunk keeps its spaces so the words stay
								// separated.
								if (strongList.contains(myArray[a].trim())) {
									theVerse.add(new Chunk(myArray[a],
											strongNoTextFont));
								} else {
									theVerse.add(new Chunk(myArray[a],
											verseTexFont));
								}
							}
						}

					} else if (str_text.length() == 1) {
						// Entries that are exactly one character long are written alone in
						// _noRefFont, without strong-number marking.
						theVerse.add(new Chunk(str_text, _noRefFont));
					} else {
						if (strongList.isEmpty()) {
							theVerse.add(new Chunk(str_text, verseTexFont));
						} else {
							// Later entries are marked and split the same way as the first, but
							// without removing a leading number.
							for (String strongNo : strongList) {
								List<Integer> ret = CommonUtils
										.getOccurances(str_text, strongNo);
								StringBuilder strBuilder = new StringBuilder(
										str_text);
								Integer inc = 0;
								for (Integer index : ret) {
									int start = index + inc;
									int last = start + strongNo.length();
									strBuilder.insert(start, "#");
									strBuilder.insert(last + 1, "#");
									inc = inc + 2;
								}
								str_text = strBuilder.toString();
							}

							String myArray[] = str_text.trim().split("#");
							for (int a = 0; a < myArray.length; a++) {
								if (strongList.contains(myArray[a].trim())) {
									theVerse.add(new Chunk(myArray[a],
											strongNoTextFont));
								} else {
									theVerse.add(new Chunk(myArray[a],
											verseTexFont));
								}
							}
						}
					}
				}
				document.add(theVerse);
				document.add(Chunk.NEWLINE);
			}
			document.add(Chunk.NEWLINE);
			document.add(Chunk.NEWLINE);

		} catch (Exception e) {
		}

		return document;
	}

	/**
	 * Builds a single phrase from verseTextList, highlighting strongNumberList. It uses the same
	 * number, text and token rules as the multiple-scripture helper. On an exception, it returns
	 * the document with what was already added.
	 */
	private Document addBibleVerseData(Document document, int fontSize,
			int leading) {
		try {
			String resourceName = CommonUtils
					.getRORBibleLayoutFontsPath(selectedBiblePath)
					+ "/"
					+ verseFont + ".ttf";
			BaseFont baseFont = BaseFont.createFont(resourceName, "UTF-8", true);

			int red = Color.red(noteVerseTextColor);
			int green = Color.green(noteVerseTextColor);
			int blue = Color.blue(noteVerseTextColor);

			Font verseTexFont = new Font(baseFont, fontSize,
					com.lowagie.text.Font.NORMAL);

			BaseFont strongNoBaseFont = null;
			Font strongNoTextFont = null;
			// The strong-number font is needed only when there are numbers to highlight. It stays
			// null otherwise, and the plain branches below never use it.
			if (!strongNumberList.isEmpty()) {
				String strongNumberFontResourceName = CommonUtils
						.getRORBibleLayoutFontsPath(selectedBiblePath)
						+ "/"
						+ strongNumberFontName + ".ttf";
				strongNoBaseFont = BaseFont.createFont(
						strongNumberFontResourceName, "UTF-8", true);

				int red1 = Color.red(strongNumberTextColor);
				int green1 = Color.green(strongNumberTextColor);
				int blue1 = Color.blue(strongNumberTextColor);

				strongNoTextFont = new Font(strongNoBaseFont, fontSize,
						com.lowagie.text.Font.NORMAL);
			}

			int numbRed = Color.red(noteVerseNumberColor);
			int numbGreen = Color.green(noteVerseNumberColor);
			int numbBlue = Color.blue(noteVerseNumberColor);

			Font numberFont = new Font(baseFont, fontSize,
					com.lowagie.text.Font.NORMAL);
			Font _noRefFont = new Font(baseFont, fontSize,
					com.lowagie.text.Font.NORMAL);

			Phrase theVerse = new Phrase();
			theVerse.setLeading(leading);

			for (int j = 0; j < verseTextList.size(); j++) {
				String str_text = verseTextList.get(j).toString();
				if (j == 0) {
					String no = str_text.charAt(0) + "";
					theVerse.add(new Chunk(no, numberFont));
					str_text = str_text.substring(1);
					if (strongNumberList.isEmpty()) {
						theVerse.add(new Chunk(str_text, verseTexFont));
					} else {
						for (String strongNo : strongNumberList) {
							List<Integer> ret = CommonUtils.getOccurances(
									str_text, strongNo);
							StringBuilder strBuilder = new StringBuilder(
									str_text);
							Integer inc = 0;
							for (Integer index : ret) {
								int start = index + inc;
								// Here last already includes the shift caused by the opening '#'.
								// The result matches the multiple-scripture helper, where the +1
								// is added at insert time.
								int last = start + strongNo.length() + 1;
								strBuilder.insert(start, "#");
								strBuilder.insert(last, "#");
								inc = inc + 2;
							}
							str_text = strBuilder.toString();
						}

						String myArray[] = str_text.trim().split("#");
						for (int i = 0; i < myArray.length; i++) {
							if (strongNumberList.contains(myArray[i].trim())) {
								theVerse.add(new Chunk(myArray[i],
										strongNoTextFont));
							} else {
								theVerse.add(new Chunk(myArray[i], verseTexFont));
							}
						}

					}
				} else if (str_text.length() == 1) {
					theVerse.add(new Chunk(str_text, _noRefFont));
				} else {
					if (strongNumberList.isEmpty()) {
						theVerse.add(new Chunk(str_text, verseTexFont));
					} else {
						for (String strongNo : strongNumberList) {
							List<Integer> ret = CommonUtils.getOccurances(
									str_text, strongNo);
							StringBuilder strBuilder = new StringBuilder(
									str_text);
							Integer inc = 0;
							for (Integer index : ret) {
								int start = index + inc;
								int last = start + strongNo.length() + 1;
								strBuilder.insert(start, "#");
								strBuilder.insert(last, "#");
								inc = inc + 2;
							}
							str_text = strBuilder.toString();
						}

						String myArray[] = str_text.trim().split("#");
						for (int i = 0; i < myArray.length; i++) {
							if (strongNumberList.contains(myArray[i].trim())) {
								theVerse.add(new Chunk(myArray[i],
										strongNoTextFont));
							} else {
								theVerse.add(new Chunk(myArray[i], verseTexFont));
							}
						}
					}
				}
			}
			// The whole reference list forms one phrase, followed by two blank lines before the
			// bible name.
			document.add(theVerse);
			document.add(Chunk.NEWLINE);
			document.add(Chunk.NEWLINE);
		} catch (Exception e) {
		}

		return document;
	}

	/**
	 * Writes the concordance text as one phrase in the bold bible-name font, followed by two blank
	 * lines.
	 */
	private Document addConcordanceVerseData(Document document, String lan,
			int leading, com.lowagie.text.Font bibleNameFont) {
		try {
			Phrase p = new Phrase();
			p.setLeading(leading);
			p.add(new Chunk(lan, bibleNameFont));
			document.add(p);
			document.add(Chunk.NEWLINE);
			document.add(Chunk.NEWLINE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return document;
	}

	/**
	 * Writes a dictionary entry from the inherited keyNumPOJO. A header holds the number text, the
	 * language word and the pronunciation, followed by each meaning with strong numbers marked.
	 * Fonts and colours come from the Hebrew settings for TYPE_HEBREW and from the Greek settings
	 * otherwise.
	 */
	private Document addHebrewGreekVerseData(Document document, int fontSize,
			int leading) {
		try {

			// The strongNumberList field is replaced by the entry's own list and then
			// deduplicated, for the same '#' marking reason as in onCreate.
			strongNumberList = keyNumPOJO.getStrongNUmberList();

			HashSet<String> hashSet = new HashSet<String>(strongNumberList);
			strongNumberList.clear();
			strongNumberList.addAll(hashSet);

			Font dictHEBREW = null;
			Font dictGREEK = null;

			// The two dictionary-link fonts stay null when there are no strong numbers. They are
			// only used for pieces that match the list, so an empty list never reaches them.
			if (!strongNumberList.isEmpty()) {
				String resourceName = CommonUtils
						.getRORBibleLayoutFontsPath(selectedBiblePath)
						+ "/"
						+ bibleLayoutPOJO.HebrewSettings.dictLinkGFontName
						+ ".ttf";
				BaseFont baseFont = BaseFont.createFont(resourceName, "UTF-8", true);
				int cl = bibleLayoutPOJO.HebrewSettings.getdictLinkGColor();

				int red = Color.red(cl);
				int green = Color.green(cl);
				int blue = Color.blue(cl);

				dictGREEK = new Font(baseFont, fontSize,
						com.lowagie.text.Font.NORMAL);

				String resourceName1 = CommonUtils
						.getRORBibleLayoutFontsPath(selectedBiblePath)
						+ "/"
						+ bibleLayoutPOJO.HebrewSettings.dictLinkHFontName
						+ ".ttf";
				BaseFont baseFont1 = BaseFont.createFont(resourceName1, "UTF-8", true);

				int cl1 = bibleLayoutPOJO.HebrewSettings.getdictLinkHColor();
				int red1 = Color.red(cl1);
				int green1 = Color.green(cl1);
				int blue1 = Color.blue(cl1);

				dictHEBREW = new Font(baseFont1, fontSize,
						com.lowagie.text.Font.NORMAL);
			}

			String filePathKeynumfont;
			if (scriptureType.equalsIgnoreCase("TYPE_HEBREW")) {
				filePathKeynumfont = CommonUtils
						.getRORBibleLayoutFontsPath(selectedBiblePath)
						+ "/"
						+ bibleLayoutPOJO.HebrewSettings.keynumFontName
						+ ".ttf";
			} else {
				filePathKeynumfont = CommonUtils
						.getRORBibleLayoutFontsPath(selectedBiblePath)
						+ "/"
						+ bibleLayoutPOJO.GreekSettings.keynumFontName + ".ttf";
			}

			BaseFont baseFont1 = BaseFont.createFont(filePathKeynumfont,
					"UTF-8", true);

			int colorKeynum;
			if (scriptureType.equalsIgnoreCase("TYPE_HEBREW")) {
				colorKeynum = bibleLayoutPOJO.HebrewSettings.getKeyNumColor();
			} else {
				colorKeynum = bibleLayoutPOJO.GreekSettings.getKeyNumColor();
			}

			int red = Color.red(colorKeynum);
			int green = Color.green(colorKeynum);
			int blue = Color.blue(colorKeynum);

			Font keyNumFont = new Font(baseFont1, fontSize,
					com.lowagie.text.Font.BOLD);

			String filePathLangWordfont;
			if (scriptureType.equalsIgnoreCase("TYPE_HEBREW")) {
				filePathLangWordfont = CommonUtils
						.getRORBibleLayoutFontsPath(selectedBiblePath)
						+ "/"
						+ bibleLayoutPOJO.HebrewSettings.langWordFontName
						+ ".ttf";
			} else {
				filePathLangWordfont = CommonUtils
						.getRORBibleLayoutFontsPath(selectedBiblePath)
						+ "/"
						+ bibleLayoutPOJO.GreekSettings.langWordFontName
						+ ".ttf";
			}

			// The language-word font is loaded with Cp1252 encoding and the embedding flag false.
			// The other fonts here use "UTF-8" with the flag true.
			BaseFont baseFont2 = BaseFont.createFont(filePathLangWordfont,
					"Cp1252", false);

			int colorLangWord;

			if (scriptureType.equalsIgnoreCase("TYPE_HEBREW")) {
				colorLangWord = bibleLayoutPOJO.HebrewSettings
						.getLangWordColor();
			} else {
				colorLangWord = bibleLayoutPOJO.GreekSettings
						.getLangWordColor();
			}

			int red1 = Color.red(colorLangWord);
			int green1 = Color.green(colorLangWord);
			int blue1 = Color.blue(colorLangWord);

			Font langWordFont = new Font(baseFont2, fontSize,
					com.lowagie.text.Font.NORMAL);

			String filePathphonfont;
			if (scriptureType.equalsIgnoreCase("TYPE_HEBREW")) {
				filePathphonfont = CommonUtils
						.getRORBibleLayoutFontsPath(selectedBiblePath)
						+ "/"
						+ bibleLayoutPOJO.HebrewSettings.phonFontName + ".ttf";
			} else {
				filePathphonfont = CommonUtils
						.getRORBibleLayoutFontsPath(selectedBiblePath)
						+ "/"
						+ bibleLayoutPOJO.GreekSettings.phonFontName + ".ttf";
			}

			BaseFont baseFont3 = BaseFont.createFont(filePathphonfont, "UTF-8", true);

			int colorphon;
			if (scriptureType.equalsIgnoreCase("TYPE_HEBREW")) {
				colorphon = bibleLayoutPOJO.HebrewSettings.getPhonColor();
			} else {
				colorphon = bibleLayoutPOJO.GreekSettings.getPhonColor();
			}

			int phoRed = Color.red(colorphon);
			int phoGreen = Color.green(colorphon);
			int phoBlue = Color.blue(colorphon);

			Font phonFont = new Font(baseFont3, fontSize,
					com.lowagie.text.Font.NORMAL);

			String filePathmeaningfont = "";
			if (scriptureType.equalsIgnoreCase("TYPE_HEBREW")) {
				filePathmeaningfont = CommonUtils
						.getRORBibleLayoutFontsPath(selectedBiblePath)
						+ "/"
						+ bibleLayoutPOJO.HebrewSettings.meaningFontName
						+ ".ttf";
			} else {
				filePathmeaningfont = CommonUtils
						.getRORBibleLayoutFontsPath(selectedBiblePath)
						+ "/"
						+ bibleLayoutPOJO.GreekSettings.meaningFontName
						+ ".ttf";
			}

			BaseFont baseFont4 = BaseFont.createFont(filePathmeaningfont,
					"UTF-8", true);

			int colormeaning;
			if (scriptureType.equalsIgnoreCase("TYPE_HEBREW")) {
				colormeaning = bibleLayoutPOJO.HebrewSettings.getMeaningColor();
			} else {
				colormeaning = bibleLayoutPOJO.GreekSettings.getMeaningColor();
			}

			int red5 = Color.red(colormeaning);
			int green5 = Color.green(colormeaning);
			int blue5 = Color.blue(colormeaning);

			Font meaningFont = new Font(baseFont4, fontSize,
					com.lowagie.text.Font.NORMAL);

			// The header starts with the trimmed number text plus a space, and then adds the
			// language word and the pronunciation only if they are non-empty.
			String langword = keyNumPOJO.strongNumberText.trim() + " ";
			Phrase p = new Phrase();
			p.setLeading(30);
			p.add(new Chunk(langword, meaningFont));
			if (!TextUtils.isEmpty(keyNumPOJO.langWord)) {
				p.add(new Chunk(keyNumPOJO.langWord, langWordFont));
			}
			if (!TextUtils.isEmpty(keyNumPOJO.phon)) {
				p.add(new Chunk(keyNumPOJO.phon, phonFont));
			}

			boolean flag = false;
			// Meanings with empty text are skipped. Each other meaning is marked and split like
			// the verse text above.
			for (MeaningPOJO mp : keyNumPOJO.meaningsList) {
				if (!TextUtils.isEmpty(mp.meaningText)) {
					String str_text = mp.meaningText.trim();
					for (String strongNo : strongNumberList) {
						List<Integer> ret = CommonUtils.getOccurances(str_text,
								strongNo);
						StringBuilder strBuilder = new StringBuilder(str_text);
						Integer inc = 0;
						for (Integer index : ret) {
							int start = index + inc;
							int last = start + strongNo.length() + 1;
							strBuilder.insert(start, "#");
							strBuilder.insert(last, "#");
							inc = inc + 2;
						}
						str_text = strBuilder.toString();
					}

					String myArray[] = str_text.trim().split("#");
					for (int i = 0; i < myArray.length; i++) {
						if (strongNumberList.contains(myArray[i].trim())) {
							// A matched token that starts with 'h' in either case uses the Hebrew
							// link font; every other match uses the Greek one.
							if (myArray[i].toLowerCase().trim().startsWith("h")) {
								p.add(new Chunk(myArray[i], dictHEBREW));
							} else {
								p.add(new Chunk(myArray[i], dictGREEK));
							}
						} else {
							p.add(new Chunk(myArray[i], meaningFont));
						}
					}
					// The header phrase is written together with the first meaning. p is then
					// replaced, so later meanings start their own phrase.
					document.add(p);
					p = new Phrase();
					p.setLeading(30);
					document.add(Chunk.NEWLINE);
					document.add(Chunk.NEWLINE);
					flag = true;
				}
			}
			// If no meaning was written, the header alone still appears, followed by two blank
			// lines.
			if (!flag) {
				document.add(p);
				document.add(Chunk.NEWLINE);
				document.add(Chunk.NEWLINE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return document;
	}

}
