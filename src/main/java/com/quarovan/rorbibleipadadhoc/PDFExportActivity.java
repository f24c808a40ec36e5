/*
 * Builds a PDF from a note as soon as the activity is created, then passes the file path to the
 * inherited exportTo. onCreate copies intent extras into fields. It reads either a list of
 * scripture items or a single reference list with its strong numbers, and then calls exportPDF.
 * exportPDF writes the title and a scripture section chosen by the inherited scriptureType. It
 * then adds the bible name and footer chunks, the note description, and a closing two-column logo
 * table. Each add*Data helper appends to the same Document and returns it, reading the fields set
 * in onCreate and the inherited keyNumPOJO and bibleLayoutPOJO. Strong numbers are highlighted by
 * wrapping each occurrence in '#' marks, splitting on '#', and giving the matching pieces a
 * separate font.
 */
package com.quarovan.rorbibleipadadhoc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.quarovan.rorbibleipadadhoc.model.MeaningPOJO;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * noteTitle, scriptureType, keyNumPOJO, bibleLayoutPOJO and exportTo are not declared here and
 * come from BaseExportActivity.
 */
public class PDFExportActivity extends BaseExportActivity {

    /**
     * Intent extra keys read in onCreate; absent string extras fall back to an empty string and
     * absent colour extras to Color.BLACK.
     */
    public static final String BUNDLE_NOTE_TITLE = "BUNDLE_NOTE_TITLE";
    public static final String BUNDLE_NOTE_VERSE_TEXT = "BUNDLE_NOTE_VERSE_TEXT";
    public static final String BUNDLE_NOTE_DESCRIPTION = "BUNDLE_NOTE_DESCRIPTION";
    public static final String BUNDLE_NOTE_VERSE_NUMBER_COLOR = "BUNDLE_NOTE_VERSE_NUMBER_COLOR";
    public static final String BUNDLE_NOTE_VERSE_TEXT_COLOR = "BUNDLE_NOTE_VERSE_TEXT_COLOR";
    public static final String BUNDLE_NOTE_VERSE_FONT = "BUNDLE_NOTE_VERSE_FONT";
    public static final String BUNDLE_NOTE_REFERENCES = "BUNDLE_NOTE_REFERENCES";
    public static final String BUNDLE_NOTE_STRONGNUMBERS = "BUNDLE_NOTE_STRONGNUMBERS";
    public static final String BUNDLE_NOTE_STRONG_NUMBER_FONT = "BUNDLE_NOTE_STRONG_NUMBER_FONT";
    public static final String BUNDLE_NOTE_STRONG_NUMBER_TEXT_COLOR = "BUNDLE_NOTE_STRONG_NUMBER_TEXT_COLOR";
    public static final String BUNDLE_NOTE_BIBLE_NAME = "BUNDLE_NOTE_BIBLE_NAME";
    public static final String BUNDLE_NOTE_BIBLE_ID = "BUNDLE_NOTE_BIBLE_ID";
    public static final String BUNDLE_NOTE_BIBLE_SELECTEDBIBLE_PATH = "BUNDLE_NOTE_BIBLE_ID";

    /**
     * Copied from the extras in onCreate and read by the helper methods when they build fonts and
     * font file paths.
     */
    private String bibleId, bibleName;
    private String verseFont, selectedBiblePath;
    /**
     * Colours are packed ARGB ints, later split into red, green and blue for iText; alpha is not
     * carried over.
     */
    private int noteVerseNumberColor, noteVerseTextColor, strongNumberTextColor;
    private String strongNumberFontName;
    /**
     * Initialised to empty strings so they are never null even before onCreate assigns them.
     */
    private String verseText = "", noteDescription = "";
    /**
     * Filled only in the single-scripture branch of onCreate; addHebrewGreekVerseData later
     * replaces strongNumberList with the list from keyNumPOJO.
     */
    private ArrayList<String> verseTextList = new ArrayList<>(), strongNumberList = new ArrayList<>();

    /**
     * Keys for the text placed after the bible name: a plain chunk followed by a blue chunk.
     */
    public static final String BUNDLE_FOTTER_BIBLE_NAME = "BUNDLE_FOTTER_BIBLE_NAME";
    public static final String BUNDLE_FOTTER_LINK = "BUNDLE_FOTTER_LINK";

    private String FOTTER_BIBLE_NAME = "";
    private String FOTTER_LINK = "";
    /**
     * One entry per scripture item; when it is non-empty, the bible type is drawn by
     * addMultipleBibleVerseData instead of addBibleVerseData.
     */
    private ArrayList<ExportData> exportDataArrayList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Footer values default to empty strings, which then add empty chunks to the page.
        FOTTER_BIBLE_NAME = getIntent().getExtras().getString(BUNDLE_FOTTER_BIBLE_NAME, "");
        FOTTER_LINK = getIntent().getExtras().getString(BUNDLE_FOTTER_LINK, "");

        noteTitle = getIntent().getExtras().getString(BUNDLE_NOTE_TITLE, "");
        verseText = getIntent().getExtras().getString(BUNDLE_NOTE_VERSE_TEXT, "");
        noteDescription = getIntent().getExtras().getString(BUNDLE_NOTE_DESCRIPTION, "");
        noteVerseNumberColor = getIntent().getExtras().getInt(BUNDLE_NOTE_VERSE_NUMBER_COLOR, Color.BLACK);
        noteVerseTextColor = getIntent().getExtras().getInt(BUNDLE_NOTE_VERSE_TEXT_COLOR, Color.BLACK);
        verseFont = getIntent().getExtras().getString(BUNDLE_NOTE_VERSE_FONT, "");
        // Only the presence of this extra picks the branch, not its contents, so even a null list
        // skips the single-reference extras below.
        if (getIntent().hasExtra("BUNDLE_NOTE_SCRIPTURES")) {

            // Unchecked cast: an extra that is not an ArrayList throws ClassCastException here,
            // outside any catch, before the PDF is started.
            exportDataArrayList = (ArrayList<ExportData>) getIntent().getSerializableExtra("BUNDLE_NOTE_SCRIPTURES");

            if (exportDataArrayList == null)
                exportDataArrayList = new ArrayList<>();

            // Normalises each item's stList: null becomes an empty list so later isEmpty calls
            // cannot meet null, and duplicates are dropped.
            for (int i = 0; i < exportDataArrayList.size(); i++) {
                ArrayList<String> list = exportDataArrayList.get(i).stList;
                if (list == null)
                    list = new ArrayList<>();
                else {
                    // Round-tripping through a HashSet removes duplicates but leaves the list in
                    // hash order rather than the sender's order, and marking later follows that
                    // order.
                    HashSet<String> hs = new HashSet<>(list);
                    list.clear();
                    list.addAll(hs);
                }
                // Written back because the null case created a new list that the item would not
                // otherwise hold.
                exportDataArrayList.get(i).stList = list;
            }
        } else {
            // Single-scripture branch: the references and strong numbers go into the fields that
            // addBibleVerseData reads.
            verseTextList = getIntent().getStringArrayListExtra(BUNDLE_NOTE_REFERENCES);

            // A missing extra becomes an empty list, so the verse loop simply draws nothing.
            if (verseTextList == null)
                verseTextList = new ArrayList<>();

            strongNumberList = getIntent().getStringArrayListExtra(BUNDLE_NOTE_STRONGNUMBERS);
            if (strongNumberList == null)
                strongNumberList = new ArrayList<>();
            else {
                // Same in-place deduplication as for each stList above; order is not kept.
                HashSet<String> hs = new HashSet<>(strongNumberList);
                strongNumberList.clear();
                strongNumberList.addAll(hs);
            }
        }


        // Read in both branches, after the scripture data.
        strongNumberFontName = getIntent().getExtras().getString(BUNDLE_NOTE_STRONG_NUMBER_FONT, "");
        strongNumberTextColor = getIntent().getExtras().getInt(BUNDLE_NOTE_STRONG_NUMBER_TEXT_COLOR, Color.BLACK);
        bibleName = getIntent().getExtras().getString(BUNDLE_NOTE_BIBLE_NAME, "");
        bibleId = getIntent().getExtras().getString(BUNDLE_NOTE_BIBLE_ID, "");
        selectedBiblePath = getIntent().getExtras().getString(BUNDLE_NOTE_BIBLE_ID, "");

        // The note title serves as both the file name and the heading text.
        exportPDF(noteTitle, verseText, noteDescription);
    }

    /**
     * Writes the whole PDF in one pass, then calls exportTo with its path. An exception thrown
     * directly here prints a trace and finishes the activity without exporting. The section
     * helpers catch their own exceptions, so a failure inside one leaves that section partly drawn
     * while the export still goes on.
     */
    private void exportPDF(String fileName, String verseText, String noteDescription) {
        Document document = null;
        String path = "";
        try {

            BaseFont baseFont;
            // Base font for the title, description and footer text, loaded from the app assets;
            // the true flag embeds the font in the PDF.
            baseFont = BaseFont.createFont("assets/fonts/Raleway/Raleway-Regular_0.ttf", "UTF-8", true);

            // Title is 22 pt bold; verse and bible-name text is 20 pt bold; description is 20 pt
            // normal.
            Font titleFont = new Font(baseFont, 22, Font.BOLD);
            Font versetoExportFont = new Font(baseFont, 20, Font.BOLD);
            Font descriptionFont = new Font(baseFont, 20, Font.NORMAL);


            // RGB 0,108,216 gives the blue used for link-like chunks.
            Font footerFont = new Font(baseFont, 20, Font.NORMAL, new BaseColor(0, 108, 216));

            // A4 page with left and right margins of 45 points, top 25 and bottom 45.
            document = new Document(PageSize.A4, 45, 45, 25, 45);

            // Null or blank names become "note"; '/' and the platform separator become '_', so for
            // example "Gen 1/2" is saved as "Gen 1_2.pdf" inside the export directory.
            String safeFileName = (fileName == null || fileName.trim().isEmpty()) ? "note"
                    : fileName.replace('/', '_').replace(File.separatorChar, '_');
            path = CommonUtils.getRORBibleExportFilesDir(this).getAbsolutePath() +
                    File.separator + safeFileName + ".pdf";
            File pdfFile = new File(path);
            // A file left by an earlier export with the same name is deleted first, so the new PDF
            // replaces it.
            if (pdfFile.exists()) {
                pdfFile.delete();
                pdfFile = new File(path);
            }
            // The writer is bound to the document before open(), so every element added afterwards
            // is written to the stream.
            PdfWriter.getInstance(document, new FileOutputStream(path));
            document.open();

            // Fixed metadata stored in the PDF document information.
            document.addTitle("RORBible App");
            document.addSubject("PDF Export of ROR BibleApp");
            document.addAuthor("John Sample");
            document.addCreator("Sample Publisher");


            Paragraph titleParagraph = new Paragraph();
            // The heading uses the original fileName, not safeFileName, so slashes still appear in
            // the title line.
            Paragraph title = new Paragraph(fileName, titleFont);
            title.setAlignment(Element.ALIGN_CENTER);
            titleParagraph.add(title);

            titleParagraph.setAlignment(Element.ALIGN_CENTER);
            document.add(titleParagraph);
            Paragraph verseParagraph;
            // Two blank lines separate the title from the scripture section.
            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);
            // The scripture block, bible name and footer line appear only when verseText is
            // non-empty, even in the multiple-scripture case where the verses themselves come from
            // exportDataArrayList.
            if (!TextUtils.isEmpty(verseText)) {

                // scriptureType is compared case-insensitively; any value other than the bible or
                // concordance type falls through to the Hebrew/Greek layout.
                if (scriptureType.equalsIgnoreCase("TYPE_BIBLE")) {

                    if (exportDataArrayList.isEmpty()) {
                        // Verse text uses font size 20 and line leading 22.
                        document = addBibleVerseData(document, 20, 22);
                    } else {
                        document = addMultipleBibleVerseData(document, 20, 22);
                    }

                } else if (scriptureType.equalsIgnoreCase("TYPE_CONCORDANCE")) {
                    // Concordance text is the verseText string itself in the 20 pt bold font, with
                    // leading 22.
                    document = addConcordanceVerseData(document, verseText, 22, versetoExportFont);
                } else {
                    //HEBREW GREEK
                    document = addHebrewGreekVerseData(document, 20, 22);
                }

                // The bible name goes in bold, then a blank line, then the footer name and link
                // chunks together on one line.
                verseParagraph = new Paragraph();
                verseParagraph.add(new Paragraph(bibleName, versetoExportFont));
                document.add(verseParagraph);
                document.add(Chunk.NEWLINE);
                verseParagraph = new Paragraph();
                verseParagraph.add(new Chunk(FOTTER_BIBLE_NAME, descriptionFont));
                verseParagraph.add(new Chunk(FOTTER_LINK, footerFont));
                document.add(verseParagraph);

            }


            // The description, if present, comes after a light grey rule and two blank lines.
            if (!TextUtils.isEmpty(noteDescription)) {
                LineSeparator line = new LineSeparator();
                line.setLineColor(BaseColor.LIGHT_GRAY);
                document.add(new Chunk(line));
                document.add(Chunk.NEWLINE);
                document.add(Chunk.NEWLINE);

                verseParagraph = new Paragraph();
                verseParagraph.add(new Paragraph(noteDescription, descriptionFont));
                document.add(verseParagraph);
            }

            // Five blank lines push the logo table down from the note body; they are added
            // whichever sections were drawn.
            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);


            // 14 pt fonts for the footer sentence inside the table.
            Font regFont = new Font(baseFont, 14, Font.BOLD);
            Font lightGrayFont = new Font(baseFont, 14, Font.NORMAL);

            Font link = new Font(baseFont, 14, Font.BOLD, new BaseColor(0, 108, 216));


            // Add a Table with 2 columns.
            PdfPTable content = new PdfPTable(2);
            // Full width between the margins; column weights 1:9 give the logo 10% and the text
            // 90%.
            content.setWidthPercentage(100);
            content.setWidths(new int[]{1, 9});
            content.setSpacingBefore(0);
            content.setSpacingAfter(0);

            // Define the "logo-cell".
            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.aircommand_freebible);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            logo.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image myImgLogo = Image.getInstance(stream.toByteArray());
            // The true flag scales the logo to fit the cell width.
            PdfPCell logoCell = new PdfPCell(myImgLogo, true);
            logoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            logoCell.setUseBorderPadding(true);
            // Border 0 removes the cell outlines, so the table reads as plain layout.
            logoCell.setBorder(0);
            content.addCell(logoCell);

            // Define the cell.
            Paragraph footerPara = new Paragraph();
            Phrase footerNoteText = new Phrase();
            footerNoteText.add(new Chunk(" This note was created with the #1 Bible Reader app: ", lightGrayFont));
            footerNoteText.add(new Chunk("ROR Bible+. website: ", regFont));
            footerNoteText.add(new Chunk("https://www.bible-reader.example", link));
            // Leading 28 spaces the lines of the footer sentence when it wraps in the narrow cell.
            footerNoteText.setLeading(28);
            footerPara.add(footerNoteText);
            PdfPCell myCell = new PdfPCell(footerPara);
            myCell.setBorder(0);
            myCell.setUseBorderPadding(true);
            myCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            myCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            content.addCell(myCell);
            // The table is the last element added before close().
            document.add(content);

            // close() finishes writing the file; exportTo runs only after it, so the path points
            // at a complete PDF.
            document.close();
        } catch (Exception e) {

            e.printStackTrace();
            // On failure the activity ends without calling exportTo; a partly written file may
            // remain at the path.
            finish();
            return;
        }

        // Reached only when the try block finished without an exception.
        exportTo(path);
    }

    /**
     * Appends verseText as one paragraph with the given leading, followed by two blank lines.
     * Exceptions are printed and swallowed, and the same document is returned so the caller keeps
     * building.
     */
    private Document addConcordanceVerseData(Document document, String verseText, int leading, Font regularFont) {
        try {

            Paragraph verseParagraph = new Paragraph();
            verseParagraph.setLeading(leading);

            verseParagraph.add(new Chunk(verseText, regularFont));

            document.add(verseParagraph);
            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return document;
    }

    /**
     * Builds the entry for the inherited keyNumPOJO: a header holding its number text, language
     * word and phonetic spelling, then one paragraph for each non-empty meaning, with strong
     * numbers in the meaning drawn in link fonts. Styles come from bibleLayoutPOJO's Hebrew or
     * Greek settings, chosen by scriptureType. Font files sit under the layout fonts folder for
     * selectedBiblePath. An exception stops the section at that point and is swallowed.
     */
    private Document addHebrewGreekVerseData(Document document, int fontSize, int leading) {
        try {

            Font dictLinkGFont = null, dictLinkHFont = null, keynumFont, langWordFont, phonFont, meaningFont;
            // Replaces the field set in onCreate with keyNumPOJO's numbers and dedupes the list
            // object returned by the getter in place.
            strongNumberList = keyNumPOJO.getStrongNUmberList();
            HashSet<String> hs = new HashSet<>(strongNumberList);
            strongNumberList.clear();
            strongNumberList.addAll(hs);
            // The link fonts are built only when there are numbers to match; with an empty list no
            // piece can match, so the null fonts are never handed to a chunk.
            if (!strongNumberList.isEmpty()) {
                BaseFont baseFont = BaseFont.createFont(CommonUtils.getRORBibleLayoutFontsPath(selectedBiblePath) + "/" + bibleLayoutPOJO.HebrewSettings.dictLinkGFontName + ".ttf", "UTF-8", true);
                int color = bibleLayoutPOJO.HebrewSettings.getdictLinkGColor();
                // Color.red, green and blue extract the 0–255 channels of an ARGB int and drop
                // alpha; for 0xFF3366CC they give 51, 102 and 204.
                int red = Color.red(color);
                int green = Color.green(color);
                int blue = Color.blue(color);//colorcode is your color in int
                BaseColor baseColor = new BaseColor(red, green, blue);
                dictLinkGFont = new com.itextpdf.text.Font(baseFont, fontSize, Font.NORMAL, baseColor);
                ////HEBREW
                BaseFont baseFont1 = BaseFont.createFont(CommonUtils.getRORBibleLayoutFontsPath(selectedBiblePath) + "/" + bibleLayoutPOJO.HebrewSettings.dictLinkHFontName + ".ttf", "UTF-8", true);
                int color1 = bibleLayoutPOJO.HebrewSettings.getdictLinkHColor();
                int red1 = Color.red(color1);
                int green1 = Color.green(color1);
                int blue1 = Color.blue(color1);//colorcode is your color in int
                BaseColor baseColor1 = new BaseColor(red1, green1, blue1);
                dictLinkHFont = new com.itextpdf.text.Font(baseFont1, fontSize, Font.NORMAL, baseColor1);
            }

            BaseFont baseFontForKeynum = null;
            // Each style below reads HebrewSettings for the Hebrew type and GreekSettings for
            // every other type.
            if (scriptureType.equalsIgnoreCase("TYPE_HEBREW")) {
                baseFontForKeynum = BaseFont.createFont(CommonUtils.getRORBibleLayoutFontsPath(selectedBiblePath) + "/" + bibleLayoutPOJO.HebrewSettings.keynumFontName + ".ttf", "UTF-8", true);
            } else {
                baseFontForKeynum = BaseFont.createFont(CommonUtils.getRORBibleLayoutFontsPath(selectedBiblePath) + "/" + bibleLayoutPOJO.GreekSettings.keynumFontName + ".ttf", "UTF-8", true);
            }

            int keynumColor = 0;
            if (scriptureType.equalsIgnoreCase("TYPE_HEBREW")) {
                keynumColor = bibleLayoutPOJO.HebrewSettings.getKeyNumColor();
            } else {
                keynumColor = bibleLayoutPOJO.GreekSettings.getKeyNumColor();
            }
            int red = Color.red(keynumColor);
            int green = Color.green(keynumColor);
            int blue = Color.blue(keynumColor);//colorcode is your color in int
            BaseColor baseColor = new BaseColor(red, green, blue);
            // Only the key number font is bold.
            keynumFont = new com.itextpdf.text.Font(baseFontForKeynum, fontSize, Font.BOLD, baseColor);

            BaseFont baseFontForLanguage = null;

            if (scriptureType.equalsIgnoreCase("TYPE_HEBREW")) {
                // The language-word font uses CP1252 and is not embedded, unlike the other fonts
                // here, which use the UTF-8 encoding name and are embedded.
                baseFontForLanguage = BaseFont.createFont(CommonUtils.getRORBibleLayoutFontsPath(selectedBiblePath) + "/" + bibleLayoutPOJO.HebrewSettings.langWordFontName + ".ttf", BaseFont.CP1252, false);
            } else {
                baseFontForLanguage = BaseFont.createFont(CommonUtils.getRORBibleLayoutFontsPath(selectedBiblePath) + "/" + bibleLayoutPOJO.GreekSettings.langWordFontName + ".ttf", BaseFont.CP1252, false);
            }
            int languageColor = 0;
            if (scriptureType.equalsIgnoreCase("TYPE_HEBREW")) {
                languageColor = bibleLayoutPOJO.HebrewSettings.getLangWordColor();
            } else {
                languageColor = bibleLayoutPOJO.GreekSettings.getLangWordColor();
            }
            red= Color.red(languageColor);
            green = Color.green(languageColor);
            blue = Color.blue(languageColor);//colorcode is your color in int
            baseColor = new BaseColor(red, green, blue);
            langWordFont = new com.itextpdf.text.Font(baseFontForLanguage, fontSize, Font.NORMAL, baseColor);

            BaseFont baseFontForPhoneticSpelling = null;
            if (scriptureType.equalsIgnoreCase("TYPE_HEBREW")) {
                baseFontForPhoneticSpelling = BaseFont.createFont(CommonUtils.getRORBibleLayoutFontsPath(selectedBiblePath) + "/" + bibleLayoutPOJO.HebrewSettings.phonFontName + ".ttf", "UTF-8", true);
            } else {
                baseFontForPhoneticSpelling = BaseFont.createFont(CommonUtils.getRORBibleLayoutFontsPath(selectedBiblePath) + "/" + bibleLayoutPOJO.GreekSettings.phonFontName + ".ttf", "UTF-8", true);
            }
            int phoneticSpellingColor = 0;
            if (scriptureType.equalsIgnoreCase("TYPE_HEBREW")) {
                phoneticSpellingColor = bibleLayoutPOJO.HebrewSettings.getPhonColor();
            } else {
                phoneticSpellingColor = bibleLayoutPOJO.GreekSettings.getPhonColor();
            }

            red = Color.red(phoneticSpellingColor);
            green = Color.green(phoneticSpellingColor);
            blue = Color.blue(phoneticSpellingColor);//colorcode is your color in int
            baseColor = new BaseColor(red, green, blue);
            phonFont = new com.itextpdf.text.Font(baseFontForPhoneticSpelling, fontSize, Font.NORMAL, baseColor);

            BaseFont baseFontForMeaning = null;
            if (scriptureType.equalsIgnoreCase("TYPE_HEBREW")) {
                baseFontForMeaning = BaseFont.createFont(CommonUtils.getRORBibleLayoutFontsPath(selectedBiblePath) + "/" + bibleLayoutPOJO.HebrewSettings.meaningFontName + ".ttf", "UTF-8", true);
            } else {
                baseFontForMeaning = BaseFont.createFont(CommonUtils.getRORBibleLayoutFontsPath(selectedBiblePath) + "/" + bibleLayoutPOJO.GreekSettings.meaningFontName + ".ttf", "UTF-8", true);
            }

            int meaningColor = 0;
            if (scriptureType.equalsIgnoreCase("TYPE_HEBREW")) {
                meaningColor = bibleLayoutPOJO.HebrewSettings.getMeaningColor();
            } else {
                meaningColor = bibleLayoutPOJO.GreekSettings.getMeaningColor();
            }
            red = Color.red(meaningColor);
            green = Color.green(meaningColor);
            blue = Color.blue(meaningColor);//colorcode is your color in int
            baseColor = new BaseColor(red, green, blue);
            meaningFont = new com.itextpdf.text.Font(baseFontForMeaning, fontSize, Font.NORMAL, baseColor);

            Paragraph verseParagraph;
            // Header: the trimmed number text plus one space in the meaning font, then the
            // optional language word and phonetic spelling chunks, with no separator between them.
            String textToset = keyNumPOJO.strongNumberText.trim() + " ";
            verseParagraph = new Paragraph();
            // Leading 30 is fixed here and does not come from the leading parameter.
            verseParagraph.setLeading(30);
            verseParagraph.add(new Chunk(textToset, meaningFont));
            if (!TextUtils.isEmpty(keyNumPOJO.langWord))
                verseParagraph.add(new Chunk(keyNumPOJO.langWord, langWordFont));
            if (!TextUtils.isEmpty(keyNumPOJO.phon))
                verseParagraph.add(new Chunk(keyNumPOJO.phon, phonFont));

            // Records whether any meaning paragraph was written; the header chunks go out with the
            // first one.
            boolean isMeaningTextFound = false;

            for (MeaningPOJO meaningPOJO : keyNumPOJO.meaningsList) {
                if (!TextUtils.isEmpty(meaningPOJO.meaningText)) {
                    isMeaningTextFound = true;
                    String str = meaningPOJO.meaningText.trim();
                    // Wraps each occurrence of each number in '#'. For example, "a H12 b" with
                    // number "H12" found at index 2 becomes "a #H12 b", then "a #H12# b".
                    for (String strongNumber : strongNumberList) {

                        List<Integer> nStartIndices = CommonUtils.getOccurances(str, strongNumber);
                        StringBuilder sb = new StringBuilder(str);
                        int nCount = 0;
                        for (Integer nIndex : nStartIndices) {

                            // The indices are positions in str before this number's hashes were
                            // added; each earlier occurrence adds two characters, so nCount shifts
                            // later ones. This depends on the indices arriving in ascending order.
                            int nSearchStart = nIndex + nCount;
                            int nSearchLimit = nSearchStart + strongNumber.length();
                            sb.insert(nSearchStart, "#");
                            // The +1 steps past the opening hash just inserted ahead of the match.
                            sb.insert(nSearchLimit + 1, "#");
                            nCount += 2; // two hashes are inserted per occurrence
                        }
                        str = sb.toString();

                    }

                    // Splitting "a #H12# b" gives "a ", "H12" and " b"; any '#' already present in
                    // the meaning text also splits.
                    String[] scriptureLines = str.trim().split("#");

                    for (String s : scriptureLines) {
                        // A piece is highlighted only if its trimmed text equals a listed number;
                        // a piece starting with h or H gets the Hebrew link font and any other
                        // gets the Greek one.
                        if (strongNumberList.contains(s.trim())) {
                            if (s.toLowerCase().trim().startsWith("h")) {
                                verseParagraph.add(new Chunk(s, dictLinkHFont));
                            } else {
                                verseParagraph.add(new Chunk(s, dictLinkGFont));
                            }
                        } else {
                            verseParagraph.add(new Chunk(s, meaningFont));
                        }
                    }

                    // Each meaning becomes its own paragraph, and a fresh paragraph with leading
                    // 30 is started for the next.
                    document.add(verseParagraph);
                    verseParagraph = new Paragraph();
                    verseParagraph.setLeading(30);
                    document.add(Chunk.NEWLINE);
                    document.add(Chunk.NEWLINE);

                }
            }

            // When no meaning has text, the header paragraph is written by itself.
            if (!isMeaningTextFound) {
                document.add(verseParagraph);
                document.add(Chunk.NEWLINE);
                document.add(Chunk.NEWLINE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return document;
    }

    /**
     * Draws verseTextList as a single paragraph. In the first entry, the text up to the first
     * space is drawn in the verse number colour and the rest in the verse colour; later entries
     * are drawn whole. Numbers in strongNumberList are drawn in their own font and colour. Font
     * files come from the layout fonts folder of selectedBiblePath, using the names passed in the
     * intent.
     */
    private Document addBibleVerseData(Document document, int fontSize, int leading) {

        Paragraph verseParagraph;
        try {
            BaseFont baseFont = BaseFont.createFont(CommonUtils.getRORBibleLayoutFontsPath(selectedBiblePath) + "/" + verseFont + ".ttf", "UTF-8", true);
            int color = noteVerseTextColor;
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);//colorcode is your color in int
            BaseColor baseColor = new BaseColor(red, green, blue);
            Font tempVerseFont = new com.itextpdf.text.Font(baseFont, fontSize, Font.NORMAL, baseColor);
            Font strongNumberVerseFont = null;
            // The strong number font is built only when numbers exist; otherwise the marking
            // branches are never taken, so the null font is never used.
            if (!strongNumberList.isEmpty()) {
                BaseFont strongNumberFont = BaseFont.createFont(CommonUtils.getRORBibleLayoutFontsPath(selectedBiblePath) + "/" + strongNumberFontName + ".ttf", "UTF-8", true);
                int strongNumberColor = strongNumberTextColor;
                red = Color.red(strongNumberColor);
                green = Color.green(strongNumberColor);
                blue = Color.blue(strongNumberColor);//colorcode is your color in int
                baseColor = new BaseColor(red, green, blue);
                strongNumberVerseFont = new com.itextpdf.text.Font(strongNumberFont, fontSize, Font.NORMAL, baseColor);
            }

            int verseNumberColor = noteVerseNumberColor;
            red = Color.red(verseNumberColor);
            green = Color.green(verseNumberColor);
            blue = Color.blue(verseNumberColor);//colorcode is your color in int
            baseColor = new BaseColor(red, green, blue);
            // Same face as the verse text; only the colour differs.
            Font verseNumberPaint = new com.itextpdf.text.Font(baseFont, fontSize, Font.NORMAL, baseColor);

            // Red font for any later entry that is exactly one character long.
            Font paragaraphfont = new com.itextpdf.text.Font(baseFont, fontSize, Font.NORMAL, BaseColor.RED);
            verseParagraph = new Paragraph();
            verseParagraph.setLeading(leading);
            String textToset = "";
            String tempText = "";
            for (int i = 0; i < verseTextList.size(); i++) {
                textToset = verseTextList.get(i).toString();
                // First entry: "3 In the beginning" gives the number chunk "3", and the loop below
                // rebuilds the rest as "  In the beginning " with two leading spaces and one
                // trailing space.
                if (i == 0) {
                    tempText = "";
                    tempText = tempText + textToset.split(" ")[0];
                    verseParagraph.add(new Chunk(tempText, verseNumberPaint));
                    String[] stringArr = textToset.split(" ");
                    textToset = " ";

                    // Word 0 is skipped, but its trailing space is still appended, which together
                    // with the initial space gives the two leading spaces.
                    for (int k = 0; k < stringArr.length; k++) {
                        if (k != 0) {
                            textToset = textToset + stringArr[k];
                        }
                        textToset = textToset + " ";


                    }
                    if (strongNumberList.isEmpty()) {
                        verseParagraph.add(new Chunk(textToset, tempVerseFont));
                    } else {
                        // Marking works on a copy, so textToset keeps its unmarked text.
                        String str = textToset;
                        for (String strongNumber : strongNumberList) {

                            List<Integer> nStartIndices = CommonUtils.getOccurances(str, strongNumber);
                            StringBuilder sb = new StringBuilder(str);
                            int nCount = 0;
                            for (Integer nIndex : nStartIndices) {

                                int nSearchStart = nIndex + nCount;
                                int nSearchLimit = nSearchStart + strongNumber.length();
                                sb.insert(nSearchStart, "#");
                                sb.insert(nSearchLimit + 1, "#");
                                nCount += 2; // two hashes are inserted per occurrence
                            }
                            str = sb.toString();

                        }

                        // trim drops the rebuilt leading and trailing spaces before the split.
                        String[] scriptureLines = str.trim().split("#");

                        for (String s : scriptureLines) {
                            // A piece counts as a strong number only on an exact trimmed match;
                            // partial matches stay in the verse font.
                            if (strongNumberList.contains(s.trim())) {
                                verseParagraph.add(new Chunk(s, strongNumberVerseFont));
                            } else {
                                verseParagraph.add(new Chunk(s, tempVerseFont));
                            }
                        }
                    }
                } else {
                    // Later entries: a single-character entry is drawn in red; any other entry is
                    // drawn whole, with the same marking as the first entry.
                    if (textToset.length() == 1) {


                        verseParagraph.add(new Chunk(textToset, paragaraphfont));
                    } else {
                        if (strongNumberList.isEmpty()) {
                            verseParagraph.add(new Chunk(textToset, tempVerseFont));
                        } else {

                            // Marks textToset directly, so its hashes stay within this entry.
                            for (String strongNumber : strongNumberList) {

                                List<Integer> nStartIndices = CommonUtils.getOccurances(textToset, strongNumber);
                                StringBuilder sb = new StringBuilder(textToset);
                                int nCount = 0;
                                for (Integer nIndex : nStartIndices) {

                                    int nSearchStart = nIndex + nCount;
                                    int nSearchLimit = nSearchStart + strongNumber.length();
                                    sb.insert(nSearchStart, "#");
                                    sb.insert(nSearchLimit + 1, "#");
                                    nCount += 2; // two hashes are inserted per occurrence
                                }
                                textToset = sb.toString();

                            }

                            String[] scriptureLines = textToset.trim().split("#");

                            for (String s : scriptureLines) {
                                if (strongNumberList.contains(s.trim())) {
                                    verseParagraph.add(new Chunk(s, strongNumberVerseFont));
                                } else {
                                    verseParagraph.add(new Chunk(s, tempVerseFont));
                                }
                            }
                        }
                    }
                }
            }
            // All entries share one paragraph, which is followed by two blank lines.
            document.add(verseParagraph);
            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return document;
    }

    /**
     * Same layout as addBibleVerseData, repeated for each exportDataArrayList item with that
     * item's reference list and strong numbers. Each item gets its own paragraph followed by one
     * blank line, and two more blank lines follow the last item. Exceptions are printed and
     * swallowed.
     */
    private Document addMultipleBibleVerseData(Document document, int fontSize, int leading) {
        try {
            BaseFont baseFont = BaseFont.createFont(CommonUtils.getRORBibleLayoutFontsPath(selectedBiblePath) + "/" + verseFont + ".ttf", "UTF-8", true);
            int color = noteVerseTextColor;
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);//colorcode is your color in int
            BaseColor baseColor = new BaseColor(red, green, blue);
            Font tempVerseFont = new com.itextpdf.text.Font(baseFont, fontSize, Font.NORMAL, baseColor);
            Font strongNumberVerseFont = null;
            // One strong number font is shared by every item and is built if any item has numbers;
            // items with an empty stList never reach it.
            boolean hasSTList = false;

            for (int i = 0; i < exportDataArrayList.size(); i++) {
                if (exportDataArrayList.get(i).stList != null && !exportDataArrayList.get(i).stList.isEmpty()) {
                    hasSTList = true;
                    break;
                }
            }

            if (hasSTList) {
                BaseFont strongNumberFont = BaseFont.createFont(CommonUtils.getRORBibleLayoutFontsPath(selectedBiblePath) + "/" + strongNumberFontName + ".ttf", "UTF-8", true);
                int strongNumberColor = strongNumberTextColor;
                red = Color.red(strongNumberColor);
                green = Color.green(strongNumberColor);
                blue = Color.blue(strongNumberColor);//colorcode is your color in int
                baseColor = new BaseColor(red, green, blue);
                strongNumberVerseFont = new com.itextpdf.text.Font(strongNumberFont, fontSize, Font.NORMAL, baseColor);
            }

            int verseNumberColor = noteVerseNumberColor;
            red = Color.red(verseNumberColor);
            green = Color.green(verseNumberColor);
            blue = Color.blue(verseNumberColor);//colorcode is your color in int
            baseColor = new BaseColor(red, green, blue);
            Font verseNumberPaint = new com.itextpdf.text.Font(baseFont, fontSize, Font.NORMAL, baseColor);

            Font paragaraphfont = new com.itextpdf.text.Font(baseFont, fontSize, Font.NORMAL, BaseColor.RED);


            // Items are drawn in list order, each with its own paragraph.
            for (int value = 0; value < exportDataArrayList.size(); value++) {
                // These locals hide the fields of the same names, so the single-scripture fields
                // are left untouched.
                ArrayList<String> verseTextList;

                if (exportDataArrayList.get(value).refList == null)
                    verseTextList = new ArrayList<>();
                else
                    verseTextList = new ArrayList<>(exportDataArrayList.get(value).refList);

                // onCreate already turned each null stList into an empty list, so the isEmpty
                // calls below cannot meet null.
                ArrayList<String> strongNumberList = exportDataArrayList.get(value).stList;

                Paragraph verseParagraph = new Paragraph();
                verseParagraph.setLeading(leading);
                String textToset = "";
                String tempText = "";
                for (int i = 0; i < verseTextList.size(); i++) {
                    textToset = verseTextList.get(i).toString();
                    // First entry of the item: its leading word is the verse number, traced as in
                    // addBibleVerseData.
                    if (i == 0) {
                        tempText = "";
                        tempText = tempText + textToset.split(" ")[0];
                        verseParagraph.add(new Chunk(tempText, verseNumberPaint));
                        String[] stringArr = textToset.split(" ");
                        textToset = " ";

                        for (int k = 0; k < stringArr.length; k++) {
                            if (k != 0) {
                                textToset = textToset + stringArr[k];
                            }
                            textToset = textToset + " ";


                        }
                        if (strongNumberList.isEmpty()) {
                            verseParagraph.add(new Chunk(textToset, tempVerseFont));
                        } else {
                            String str = textToset;
                            for (String strongNumber : strongNumberList) {

                                List<Integer> nStartIndices = CommonUtils.getOccurances(str, strongNumber);
                                StringBuilder sb = new StringBuilder(str);
                                int nCount = 0;
                                for (Integer nIndex : nStartIndices) {

                                    int nSearchStart = nIndex + nCount;
                                    int nSearchLimit = nSearchStart + strongNumber.length();
                                    sb.insert(nSearchStart, "#");
                                    sb.insert(nSearchLimit + 1, "#");
                                    nCount += 2; // two hashes are inserted per occurrence
                                }
                                str = sb.toString();

                            }

                            String[] scriptureLines = str.trim().split("#");

                            for (String s : scriptureLines) {
                                if (strongNumberList.contains(s.trim())) {
                                    verseParagraph.add(new Chunk(s, strongNumberVerseFont));
                                } else {
                                    verseParagraph.add(new Chunk(s, tempVerseFont));
                                }
                            }
                        }
                    } else {
                        // A later entry that is one character long is drawn in red.
                        if (textToset.length() == 1) {


                            verseParagraph.add(new Chunk(textToset, paragaraphfont));
                        } else {
                            if (strongNumberList.isEmpty()) {
                                verseParagraph.add(new Chunk(textToset, tempVerseFont));
                            } else {

                                // Marks textToset in place for each of the item's numbers before
                                // splitting on '#'.
                                for (String strongNumber : strongNumberList) {

                                    List<Integer> nStartIndices = CommonUtils.getOccurances(textToset, strongNumber);
                                    StringBuilder sb = new StringBuilder(textToset);
                                    int nCount = 0;
                                    for (Integer nIndex : nStartIndices) {

                                        int nSearchStart = nIndex + nCount;
                                        int nSearchLimit = nSearchStart + strongNumber.length();
                                        sb.insert(nSearchStart, "#");
                                        sb.insert(nSearchLimit + 1, "#");
                                        nCount += 2; // two hashes are inserted per occurrence
                                    }
                                    textToset = sb.toString();

                                }

                                String[] scriptureLines = textToset.trim().split("#");

                                for (String s : scriptureLines) {
                                    if (strongNumberList.contains(s.trim())) {
                                        verseParagraph.add(new Chunk(s, strongNumberVerseFont));
                                    } else {
                                        verseParagraph.add(new Chunk(s, tempVerseFont));
                                    }
                                }
                            }
                        }
                    }
                }
                // One paragraph and one blank line for each item.
                document.add(verseParagraph);
                document.add(Chunk.NEWLINE);
            }
            // Two blank lines after the last item separate the verses from the bible name.
            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return document;
    }


}
