/*
 * Shows a popup with the dictionary entry for one Strong number passed in the launching intent.
 * Its pieces are styled with spans, and cross-referenced numbers become tappable links. onCreate
 * reads the intent extras, gathers concordance words for the number from a JSON file, binds the
 * views and calls parseStrongText. parseStrongText picks a dictionary file by the number's first
 * letter and feeds the parsed entry through a chain of span helpers. A link tap pushes the shown
 * number onto strongNumberList before loading the linked one, and a tap on topLayout pops it back,
 * so the stack acts as a back history. The lookup button swaps the entry layout for a word-search
 * fragment until invalidateViews restores it, and LoadChapterData hands a book, chapter and verse
 * back to the caller as the activity result.
 */
package com.quarovan.rorbibleipadadhoc;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarovan.rorbibleipadadhoc.model.GreekSettingsPOJO;
import com.quarovan.rorbibleipadadhoc.model.HerbrewSettingsPOJO;
import com.quarovan.rorbibleipadadhoc.model.KeyNumPOJO;
import com.quarovan.rorbibleipadadhoc.model.MeaningPOJO;
import com.quarovan.rorbibleipadadhoc.model.StrongTextItem;
import com.quarovan.rorbibleipadadhoc.parser.StrongTextParser;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.views.CustomTypefaceSpan;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

import org.json.JSONObject;

public class StrongTextPopupActivity extends FragmentActivity {

    /**
     * Public request code for callers that start this popup for a result; LoadChapterData answers
     * with RESULT_OK and the chosen location.
     */
    public static final int REQUEST_CODE = 7455;

    private FrameLayout frameView;
    private LinearLayout rootView, popupViewLayout;
    private TextView txt_strongText, txt_dictionary_definition, txt_strong_text_title,
            txt_strong_number, txt_strong_number_title;
    TextView search_concordance;
    private View topLayout;
    private Bundle extras;
    /**
     * History of numbers shown before the current one: each link click pushes
     * current_STRONG_NUMBER here and a topLayout tap pops it; the parse callback shows topLayout
     * only while this stack holds entries.
     */
    private Stack<String> strongNumberList = new Stack<>();
    /**
     * Number on screen now; parseStrongText sets it before loading, and both the lookup button and
     * link clicks read it.
     */
    private String current_STRONG_NUMBER;
    private HerbrewSettingsPOJO herbrewSettingsPOJO;
    private GreekSettingsPOJO greekSettingsPOJO;
    public String biblePath, oldTestamentShortNames[], newTestamentShortNames[],
            oldTestamentFullNames[], newTestamentFullNames[];
    /**
     * Passed to the dictionary path helpers together with biblePath to choose which dictionary XML
     * file is opened.
     */
    private boolean isResource;
    JSONObject wordList;
    /**
     * Concordance words found by lookUpJsonWord; that method only appends, so the lookup button
     * clears this list before each lookup to keep words from earlier numbers out.
     */
    public ArrayList<String> jsonWords = new ArrayList<>();

    private View scrollView_strongText;

    /**
     * Ends the popup without calling setResult, so a caller waiting for a result receives the
     * default RESULT_CANCELED.
     */
    public void closeScreen(View view) {
        finish();
    }

    protected String prepareFileURI(String path) {
        File rorFilePath = CommonUtils.getRORBibleFilesDir(this);
        if (path.startsWith(rorFilePath.getAbsolutePath())) {
            return "file://" + path;
        } else {
            return path;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_strongtext_popup);

        topLayout = findViewById(R.id.topLayout);
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one level: the popped number is parsed again, and parseStrongText
                // makes it current_STRONG_NUMBER once more.
                String strongCode = strongNumberList.pop();
                parseStrongText(strongCode);
            }
        });
        // Every setting comes from the intent extras; biblePath is the root for the dictionary
        // XML, the font files and the JSON linking file used below.
        extras = getIntent().getExtras();
        isResource = extras.getBoolean("IS_RESOURCE");
        herbrewSettingsPOJO = (HerbrewSettingsPOJO) extras.getSerializable("BUNDLE_HERBREW_SETTINGS");
        greekSettingsPOJO = (GreekSettingsPOJO) extras.getSerializable("BUNDLE_GREEK_SETTINGS");
        final String strongText = extras.getString("BUNDLE_STRONG_TEXT");
        biblePath = extras.getString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH");
        oldTestamentShortNames = extras.getStringArray("oldTestShNames");
        newTestamentShortNames = extras.getStringArray("newTestShNames");
        oldTestamentFullNames = extras.getStringArray("oldTestFullNames");
        newTestamentFullNames = extras.getStringArray("newTestFullNames");
        Log.d("klklll", strongText);
        // A lowercase 'h' prefix selects the Hebrew group of the linking JSON; any other prefix,
        // including 'N' reference numbers, uses the Greek group, e.g. "h0430" → H-Group, "g0025" →
        // G-Group.
        if (strongText.charAt(0) == 'h') {
            lookUpJsonWord("H-Group", strongText);
        } else {
            lookUpJsonWord("G-Group", strongText);
        }
        // Views must be bound first, because the parse callback writes into them.
        prepareViews(strongText);
        parseStrongText(strongText);
    }

    private void prepareViews(String strongText) {
        rootView = (LinearLayout) findViewById(R.id.rootView);
        frameView = (FrameLayout) findViewById(R.id.lookupWordContainer);

        search_concordance = (TextView) findViewById(R.id.search_concordance);

        scrollView_strongText = findViewById(R.id.scrollView_strongText);
        // Kept hidden until a parse result arrives; the listener in parseStrongText makes it
        // visible.
        scrollView_strongText.setVisibility(View.GONE);

        txt_strong_text_title = (TextView) findViewById(R.id.txt_strong_text_title);
        popupViewLayout = (LinearLayout) findViewById(R.id.popupViewLayout);

        txt_strong_number = (TextView) findViewById(R.id.txt_strong_number);
        txt_strong_number.setText(strongText);
        // The launch number fills the format argument of the search label text.
        search_concordance.setText(getString(R.string.search_for_dictionary_text, strongText));

        txt_dictionary_definition = (TextView) findViewById(R.id.txt_dictionary_definition);
        txt_strong_number_title = (TextView) findViewById(R.id.txt_strong_number_title);
        txt_strongText = (TextView) findViewById(R.id.txt_strongText);
        // Needed so the ClickableSpans that applyLinkSettings adds respond to taps.
        txt_strongText.setMovementMethod(LinkMovementMethod.getInstance());
        txt_dictionary_definition = (TextView) findViewById(R.id.txt_dictionary_definition);

        // lookUp Word
        findViewById(R.id.lookupWord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jsonWords.clear();
                // Looks up the number currently shown, not the launch number, so the search
                // follows link navigation.
                lookUpJsonWord(current_STRONG_NUMBER.charAt(0) == 'h' ? "H-Group" : "G-Group", current_STRONG_NUMBER);
                if (jsonWords.isEmpty()) {
                    String msg = "Strong Word not Found!";
                    Toast toast = Toast.makeText(StrongTextPopupActivity.this, msg, Toast.LENGTH_LONG);
                    // Tints the toast background and message; this depends on the toast still
                    // using its default view, which holds an android.R.id.message TextView.
                    toast.getView().getBackground().setColorFilter(ContextCompat.getColor(StrongTextPopupActivity.this, R.color.menu_level_1), PorterDuff.Mode.SRC_IN);
                    TextView toastMessage = (TextView) toast.getView().findViewById(android.R.id.message);
                    toastMessage.setTextColor(ContextCompat.getColor(StrongTextPopupActivity.this, R.color.white));
                    toast.show();
                } else {
                    // Hides the entry and shows the fragment container; invalidateViews does the
                    // reverse.
                    rootView.setVisibility(View.GONE);
                    frameView.setVisibility(View.VISIBLE);
                    Bundle args = new Bundle();
                    StrongWordSearchPopUpFragment searchPopUpFragment = new StrongWordSearchPopUpFragment();
                    // A copy is passed, so a later clear of jsonWords by another lookup cannot
                    // change the fragment's arguments.
                    args.putStringArrayList("wordList", new ArrayList<>(jsonWords));
                    args.putString("biblePath", biblePath);
                    args.putString("wordToSearch", current_STRONG_NUMBER);
                    searchPopUpFragment.setArguments(args);
                    // The back stack entry lets Back remove the fragment, and
                    // commitAllowingStateLoss lets the commit proceed even after the activity
                    // state has been saved.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.lookupWordContainer, searchPopUpFragment)
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                }


            }
        });
    }

    /**
     * Hands the chosen location back as bid, cid and id string extras with RESULT_OK, then closes
     * the popup.
     */
    public void LoadChapterData(String bookID, String chapterID, String verseID) {
        Intent intent = new Intent();
        intent.putExtra("bid", bookID)
                .putExtra("cid", chapterID)
                .putExtra("id", verseID);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Reverses the lookup button's view swap: the entry layout shows again and the fragment
     * container is hidden.
     */
    public void invalidateViews() {
        rootView.setVisibility(View.VISIBLE);
        frameView.setVisibility(View.GONE);
    }

    /**
     * Loads and renders one entry. An 'h' prefix opens the Hebrew dictionary. An 'N' prefix also
     * opens the Hebrew file but restyles the popup as a reference note. Any other prefix opens the
     * Greek file. Exceptions thrown while starting the load produce the same not-found alert as an
     * empty result.
     */
    private void parseStrongText(String strongText) {
        try {

            // Set before loading so a link click inside the new entry pushes this number as its
            // history.
            current_STRONG_NUMBER = strongText;
            File f = null;
            if (strongText.startsWith("h")) {
                f = new File(CommonUtils.getRORBibleHebrewDictionaryXMLPath(biblePath, isResource));
            } else if (strongText.startsWith("N")) {
                f = new File(CommonUtils.getRORBibleHebrewDictionaryXMLPath(biblePath, isResource));
                // Reference notes get a different background, relabelled titles and blue number
                // text.
                rootView.setBackground(null);
                txt_dictionary_definition.setText("Reference Note:");
                txt_strong_number_title.setText("REFERENCE NUMBER:");
                popupViewLayout.setBackground(getResources().getDrawable(R.drawable.pop_up_background));
                txt_strong_number_title.setTextColor(getResources().getColor(R.color.amplified_blue));
                txt_strong_number.setTextColor(getResources().getColor(R.color.amplified_blue));

            } else {
                f = new File(CommonUtils.getRORBibleGreekDictionaryXMLPath(biblePath, isResource));
            }

            new StrongTextParser().loadStrongText(f, strongText, new StrongTextParser.StrongTextListner() {
                @Override
                public void onStrongTextParsingDone(ArrayList<KeyNumPOJO> keyNumList, ArrayList<String> strongTextList, String direction, String herbrewSelectedFontName, String greekSelectedFontName) {

                    scrollView_strongText.setVisibility(View.VISIBLE);

                    // On an empty result the previous entry text stays and only an alert is shown.
                    if (keyNumList == null || keyNumList.isEmpty()) {
                        CommonUtils.showAlert(StrongTextPopupActivity.this, "Strong number '" + strongText + "' not found", false);
                        return;
                    }

                    if (strongNumberList.isEmpty()) {
                        topLayout.setVisibility(View.INVISIBLE);
                    } else {
                        topLayout.setVisibility(View.VISIBLE);
                    }

                    // The first match is used, except for h0001 or g0001 (any case), where the
                    // second entry wins when there is one; e.g. two entries for "G0001" → index 1.
                    KeyNumPOJO pojo = keyNumList.get(0);
                    if (keyNumList.size() > 1) {
                        if (strongText.equalsIgnoreCase("h0001") || strongText.equalsIgnoreCase("g0001")) {
                            pojo = keyNumList.get(1);
                        }
                    }

                    applyStrongTextTitleSettings(pojo);
                    applyStrongNumberTitleSettings(pojo);

                    // Plain text is built as number, then language word and pronunciation each
                    // preceded by a space, then each non-empty trimmed meaning followed by "\n".
                    // E.g. number "G1", word "w", phon "p" and meaning "m" give "G1 w pm\n".
                    final StringBuilder sb = new StringBuilder();
                    sb.append(pojo.strongNumberText);
                    if (!TextUtils.isEmpty(pojo.langWord)) {
                        sb.append(" ");
                        sb.append(pojo.langWord.trim());
                    }
                    if (!TextUtils.isEmpty(pojo.phon)) {
                        sb.append(" ");
                        sb.append(pojo.phon.trim());
                    }

                    StringBuilder sb1 = new StringBuilder();
                    for (MeaningPOJO mp : pojo.meaningsList) {
                        if (!TextUtils.isEmpty(mp.meaningText)) {
                            sb1.append(mp.meaningText.trim());
                            sb1.append("\n");
                        }
                    }
                    sb.append(sb1);

                    SpannableString ss = new SpannableString(sb);


                    // Each helper receives the same plain string and places its span at the first
                    // indexOf match of its piece; a helper that throws returns ss with the spans
                    // it already holds.
                    ss = applyPhoneSettings(ss, sb.toString(), pojo.phon);
                    ss = applyStrongTextSettings(ss, sb.toString(), pojo);
                    ss = applyMeaningTextSettings(ss, sb.toString(), sb1.toString());
                    ss = applyLangWordSettings(ss, sb.toString(), pojo.langWord);
                    ss = applyLinkSettings(pojo, sb.toString(), ss);

                    txt_strongText.setText(ss);
                }

            }, 1);
        } catch (Exception e) {
            CommonUtils.showAlert(this, "Strong number '" + strongText + "' not found", false);
        }
    }

    /**
     * Bolds the first occurrence of the trimmed strongNumberText. Any exception, such as a null
     * field, is caught and ss is returned as it stood.
     */
    private SpannableString applyStrongTextSettings(SpannableString ss, String text, KeyNumPOJO pojo) {
        try {
            {
                int startIndex = text.indexOf(pojo.strongNumberText.trim());

                ss.setSpan(new StyleSpan(Typeface.BOLD),
                        startIndex, startIndex + pojo.strongNumberText.trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            boolean isHerbrew = false;
            isHerbrew = pojo.strongNumber.startsWith("h") || pojo.strongNumber.startsWith("H");

            String selectedFontName = null;
            if (isHerbrew) {
                selectedFontName = herbrewSettingsPOJO.keynumFontName;
            } else {
                selectedFontName = greekSettingsPOJO.keynumFontName;
            }

            String fontFilePath = CommonUtils.getRORBibleLayoutFontsPath(biblePath);
            File fontFile = new File(fontFilePath, selectedFontName + ".ttf");
            Typeface boldTypeface = Typeface.createFromFile(fontFile);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ss;
    }

    /**
     * Fills the header number label from pojo.strongNumber. Fonts are picked by prefix: 'N' takes
     * Trebuchet MS, 'h' or 'H' takes the Hebrew key-number font, and anything else takes the Greek
     * one. An exception before setText leaves the text written in prepareViews.
     */
    private void applyStrongNumberTitleSettings(KeyNumPOJO pojo) {

        try {
            boolean isHerbrew = false;
            isHerbrew = pojo.strongNumber.startsWith("h") || pojo.strongNumber.startsWith("H");

            String selectedFontName = null;
            if (pojo.strongNumber.startsWith("N")) {
                selectedFontName = "Trebuchet MS";

            } else if (isHerbrew) {
                selectedFontName = herbrewSettingsPOJO.keynumFontName;
            } else {
                selectedFontName = greekSettingsPOJO.keynumFontName;
            }

            String fontFilePath = CommonUtils.getRORBibleLayoutFontsPath(biblePath);
            File fontFile = new File(fontFilePath, selectedFontName + ".ttf");
            Typeface boldTypeface = Typeface.createFromFile(fontFile);


            SpannableString ss = new SpannableString(pojo.strongNumber);
            txt_strong_number.setText(ss);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the trimmed language word as the header title, with a typeface loaded from "<fonts
     * path>/<name>.ttf" for that language. A null langWord or a failed font load is caught and
     * leaves the title unchanged.
     */
    private void applyStrongTextTitleSettings(KeyNumPOJO pojo) {

        try {
            boolean isHerbrew = false;
            isHerbrew = pojo.strongNumber.startsWith("h") || pojo.strongNumber.startsWith("H");

            String selectedFontName = null;
            if (pojo.strongNumber.startsWith("N")) {
                selectedFontName = "Trebuchet MS";

            } else if (isHerbrew) {
                selectedFontName = herbrewSettingsPOJO.langWordFontName;
            } else {
                selectedFontName = greekSettingsPOJO.langWordFontName;
            }

            String fontFilePath = CommonUtils.getRORBibleLayoutFontsPath(biblePath);
            File fontFile = new File(fontFilePath, selectedFontName + ".ttf");
            Typeface boldTypeface = Typeface.createFromFile(fontFile);
            SpannableString ss = new SpannableString(pojo.langWord.trim());
            ss.setSpan(new CustomTypefaceSpan("", boldTypeface), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt_strong_text_title.setText(ss);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SpannableString applyLangWordSettings(SpannableString ss, String text, String langWord) {
        try {
            boolean isHerbrew = false;
            // The language is taken from the start of the built text, which begins with
            // strongNumberText, rather than from pojo.strongNumber.
            isHerbrew = text.trim().startsWith("h") || text.trim().startsWith("H");
            // An empty langWord gives index 0 and zero-length spans; a null one throws and is
            // caught, so ss comes back unchanged.
            int startIndex = text.indexOf(langWord.trim());


            String selectedFontName = null;
            if (text.trim().startsWith("N")) {
                selectedFontName = "Trebuchet MS";

            } else if (isHerbrew) {
                selectedFontName = herbrewSettingsPOJO.langWordFontName;
            } else {
                selectedFontName = greekSettingsPOJO.langWordFontName;
            }

            String fontFilePath = CommonUtils.getRORBibleLayoutFontsPath(biblePath);
            File fontFile = new File(fontFilePath, selectedFontName + ".ttf");
            Typeface boldTypeface = Typeface.createFromFile(fontFile);

            // A size is applied only when the language's configured size is positive, so 0 keeps
            // the TextView's own size; AbsoluteSizeSpan(int) reads the value as pixels.
            if (isHerbrew ? herbrewSettingsPOJO.getLangWordFontSize() > 0 : greekSettingsPOJO.getLangWordFontSize() > 0) {
                final int finalTextSize = isHerbrew ? herbrewSettingsPOJO.getLangWordFontSize() : greekSettingsPOJO.getLangWordFontSize();
                ss.setSpan(new AbsoluteSizeSpan(finalTextSize), startIndex, startIndex + langWord.trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ss.setSpan(new CustomTypefaceSpan("", boldTypeface), startIndex, startIndex + langWord.trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return ss;
    }

    /**
     * Italicises the first occurrence of the trimmed pronunciation; a null phon throws inside the
     * try and ss is returned without the italic span.
     */
    private SpannableString applyPhoneSettings(SpannableString ss, String text, String phon) {
        try {
            boolean isHerbrew = false;
            isHerbrew = text.trim().startsWith("h") || text.trim().startsWith("H");
            int startIndex = text.indexOf(phon.trim());

            String selectedFontName = null;
            if (isHerbrew) {
                selectedFontName = herbrewSettingsPOJO.phonFontName;
            } else {
                selectedFontName = greekSettingsPOJO.phonFontName;
            }

            String fontFilePath = CommonUtils.getRORBibleLayoutFontsPath(biblePath);
            File fontFile = new File(fontFilePath, selectedFontName + ".ttf");
            Typeface boldTypeface = Typeface.createFromFile(fontFile);

            ss.setSpan(new StyleSpan(Typeface.ITALIC),
                    startIndex, startIndex + phon.trim().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ss;
    }

    private SpannableString applyMeaningTextSettings(SpannableString ss, String text, String meaningText) {
        try {
            boolean isHerbrew = false;
            isHerbrew = text.trim().startsWith("h") || text.trim().startsWith("H");
            int startIndex = text.indexOf(meaningText.trim());

            String selectedFontName = null;
            if (isHerbrew) {
                selectedFontName = herbrewSettingsPOJO.meaningFontName;
            } else {
                selectedFontName = greekSettingsPOJO.meaningFontName;
            }

            String fontFilePath = CommonUtils.getRORBibleLayoutFontsPath(biblePath);
            File fontFile = new File(fontFilePath, selectedFontName + ".ttf");
            Typeface boldTypeface = Typeface.createFromFile(fontFile);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ss;
    }

    /**
     * For each cross-reference item of each meaning, every occurrence of its trimmed number found
     * by CommonUtils.getOccurances becomes a clickable span and gets a colour chosen by language.
     * Meanings whose item list is null or empty are skipped.
     */
    private SpannableString applyLinkSettings(KeyNumPOJO pojo, String text, SpannableString ss) {
        for (final MeaningPOJO mp : pojo.meaningsList) {
            if (mp.strongTextItemsList != null && !mp.strongTextItemsList.isEmpty()) {

                for (final StrongTextItem tItem : mp.strongTextItemsList) {

                    ArrayList<Integer> indexesList = CommonUtils.getOccurances(text, tItem.strongNumber.trim());
                    for (final int startIndex : indexesList) {

                        ss.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                // Pushing before parsing records where the user came from, so
                                // topLayout can return there.
                                strongNumberList.push(current_STRONG_NUMBER);
                                parseStrongText(tItem.strongNumber.trim());
                            }
                        }, startIndex, startIndex + tItem.strongNumber.trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        boolean isHerbrew = false;
                        isHerbrew = tItem.strongNumber.trim().startsWith("h") || tItem.strongNumber.trim().startsWith("H");
                        // Numbers starting with 'h' or 'H' take the Hebrew colour; all others take
                        // the Greek colour.
                        int color = isHerbrew ? getResources().getColor(R.color.herbrew_text_color) : getResources().getColor(R.color.greek_text_color);

                        ss.setSpan(new ForegroundColorSpan(color),
                                startIndex, startIndex + tItem.strongNumber.trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return ss;
    }


    public void disableClick(View v) {
        // Do Nothing
    }

    /**
     * Reads "<biblePath>/dictConcLinking.json" and goes to dictConcordance, then the given group.
     * Each key equal to strongWord, ignoring case, has its value split on commas and trimmed into
     * jsonWords. For example, "love, loved" adds "love" and "loved". A missing file, group or
     * match adds nothing, and exceptions are caught.
     */
    private void lookUpJsonWord(String key, String strongWord) {
        try {
            File fs = new File(biblePath + "/dictConcLinking.json");
            Log.d("klkA", fs.getAbsolutePath());
            String fileData = CommonUtils.readFile(fs);
            Log.d("klk", fileData);
            JSONObject groupWords = new JSONObject(fileData).getJSONObject("dictConcordance").getJSONObject(key);
            Log.d("klk1", groupWords.toString());
            Iterator<String> keys = groupWords.keys();
            while (keys.hasNext()) {

                String k = keys.next();
                if (k.equalsIgnoreCase(strongWord)) {
                    for (String s : groupWords.getString(k).split(",")) {
                        String subs = s.trim();
                        jsonWords.add(subs);
                    }
                    Log.d("klk1S", jsonWords.size() + "----->" + groupWords.getString(k));
                    Log.d("klk1Sk", jsonWords.size() + "----->" + jsonWords.toString());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
