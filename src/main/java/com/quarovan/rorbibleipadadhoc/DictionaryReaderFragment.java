/*
 * Hosts a swipeable reader for dictionary entries keyed by a strong number, with a header, an
 * autocomplete search box and a per-entry action popup. onCreate reads the arguments and starts
 * background loads of the Greek and Hebrew number lists. onCreateView then picks the Hebrew or
 * Greek XML file, fills in a missing title or starting number, and builds the layout and then the
 * pager, in that order. Each pager page is a DictionaryInfiniteVerseFragment, and pages share
 * per-position data through parserDataArrayList, which getItem seeds at position 0 and setData
 * fills. Picking a search suggestion replaces strongNumber and rebuilds the pager.
 */
package com.quarovan.rorbibleipadadhoc;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.antonyt.infiniteviewpager.InfinitePagerAdapter;
import com.antonyt.infiniteviewpager.InfiniteViewPager;
import com.google.gson.Gson;
import com.quarovan.rorbibleipadadhoc.adapter.DictionaryAutoCompleteAdapter;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.model.BibleLayoutPOJO;
import com.quarovan.rorbibleipadadhoc.model.GreekSettingsPOJO;
import com.quarovan.rorbibleipadadhoc.model.HerbrewSettingsPOJO;
import com.quarovan.rorbibleipadadhoc.model.KeyNumPOJO;
import com.quarovan.rorbibleipadadhoc.parser.StrongTextParser;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.views.DelayAutoCompleteTextView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class DictionaryReaderFragment extends BaseFragment {

    private String bookName;

    public View dictionary_header;
    private Bundle bundle;
    private PagerAdapter pagerAdapter_MainView;
    /**
     * Per-page data keyed by pager position. It is cleared in onCreate and on every pager rebuild;
     * entry 0 holds only the starting number, and setData keeps the first entry written for each
     * key.
     */
    public SparseArray<ParserData> parserDataArrayList = new SparseArray<ParserData>();
    private ViewPager viewPager;
    private View rootView;
    /**
     * Size of the finite adapter that InfinitePagerAdapter wraps; getCount returns this length.
     */
    private static final int TOTAL_PAGES = 500;
    /**
     * Defaults to empty so the getString fallback in onCreate keeps "" when the argument is
     * absent; onCreateView then loads a starting number from the dictionary file.
     */
    private String strongNumber = "";
    /**
     * Copied from the book entity and passed to every CommonUtils path lookup, so it selects which
     * form of path those lookups build.
     */
    private boolean isResource = false;
    private String selectedPath;
    public File file;
    /**
     * DictionaryTask reassigns these lists rather than adding to them, so an adapter built earlier
     * keeps the old list objects until onPostExecute installs a new adapter.
     */
    private ArrayList<String> herbrewStrongNumbersList = new ArrayList<>(), greekStrongNumbersList = new ArrayList<>();
    private DelayAutoCompleteTextView et_search;
    public HerbrewSettingsPOJO herbrewSettingsPOJO;
    public GreekSettingsPOJO greekSettingsPOJO;
    public BibleLayoutPOJO bibleLayoutPOJO;
    /**
     * Set in onCreateView from the type argument or the number prefix; it also picks which submenu
     * title is used when no book name was passed.
     */
    public boolean isHerbewBible = false;
    private BookEntity bookEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The top bar stays hidden while this fragment is shown; the back handler makes it visible
        // again before returning to the reader, chapter or PDF view.
        homeActivity.topBar.setVisibility(View.GONE);

        // The arguments are read without a null check, and the book entity must be present because
        // isResource is read from it straight away.
        bundle = getArguments();

        bookName = bundle.getString("BUNDLE_SELECTED_DICTIONARY_BOOK_NAME", "");
        strongNumber = bundle.getString("BUNDLE_STRONG_NUMBER", strongNumber);
        herbrewSettingsPOJO = (HerbrewSettingsPOJO) bundle.getSerializable("BUNDLE_HERBREW_SETTINGS");
        greekSettingsPOJO = (GreekSettingsPOJO) bundle.getSerializable("BUNDLE_GREEK_SETTINGS");
        selectedPath = bundle.getString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH");
        bookEntity = (BookEntity) bundle.getSerializable("BUNDLE_BOOK_ENTITY");
        isResource = bookEntity.isResource();
        // Must run after selectedPath and isResource are set, since both feed the dictionary path
        // lookups.
        setGreekHerbrewXMLData();
        parserDataArrayList.clear();
    }

    private void setGreekHerbrewXMLData() {
        try {
            // Each file is checked for existence first, so a missing dictionary starts no task;
            // when both exist, two tasks run and may finish in either order.
            File greekXML = new File(CommonUtils.getRORBibleGreekDictionaryXMLPath(selectedPath, isResource));
            if (greekXML.exists()) {
                parseDictionaryStrongTextList(greekXML, "Greek");
            }

            File herbrewXML = new File(CommonUtils.getRORBibleHebrewDictionaryXMLPath(selectedPath, isResource));
            if (herbrewXML.exists()) {
                parseDictionaryStrongTextList(herbrewXML, "Herbrew");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseDictionaryStrongTextList(File greekXML, String lang) {
        // lang "Greek", in any letter case, fills the Greek list; any other value fills the Hebrew
        // list, whatever the parameter name says.
        new DictionaryTask().execute(lang, greekXML.getAbsolutePath());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        homeActivity.txt_chapter_verse.setText("");
        // Runs before initLayout because the header and background colors read greekSettingsPOJO
        // and herbrewSettingsPOJO, which this call may replace.
        setBibleLayoutData();

        String type = bundle.getString("BUNDLE_SELECTED_DICTIONARY_TYPE");

        // An explicit type wins. With no type, the prefix decides: "H7225" or "h7225" selects the
        // Hebrew file, while "G746" or an empty number selects the Greek file.
        if (TextUtils.isEmpty(type)) {
            if (strongNumber.trim().startsWith("h") || strongNumber.trim().startsWith("H")) {
                isHerbewBible = true;
                file = new File(CommonUtils.getRORBibleHebrewDictionaryXMLPath(selectedPath, isResource));
            } else {
                isHerbewBible = false;
                file = new File(CommonUtils.getRORBibleGreekDictionaryXMLPath(selectedPath, isResource));
            }
        } else {
            // Any type other than "HebrewDictionary", compared case-insensitively, falls back to
            // the Greek file.
            if (type.equalsIgnoreCase("HebrewDictionary")) {
                isHerbewBible = true;
                file = new File(CommonUtils.getRORBibleHebrewDictionaryXMLPath(selectedPath, isResource));
            } else {
                isHerbewBible = false;
                file = new File(CommonUtils.getRORBibleGreekDictionaryXMLPath(selectedPath, isResource));
            }
        }

        if (TextUtils.isEmpty(bookName)) {
            bookName = CommonUtils.getSubmenuTitleName(homeActivity.getSelectedBibleFilePath(), !isHerbewBible ? "GreekDictionary" : "HebrewDictionary");
        }

        if (TextUtils.isEmpty(strongNumber)) {
            // With no starting number, one is read from the chosen file on the main thread before
            // the pager is built.
            strongNumber = new StrongTextParser().loadStrongText(file);
        }

        // initLayout must come first, because intViewPager looks up viewPagerContent inside
        // rootView.
        initLayout(inflater, container);
        intViewPager();

        return rootView;
    }

    private void setBibleLayoutData() {
        try {
            // The layout file is read and parsed as JSON, then mapped with Gson. When this
            // succeeds, the Greek and Hebrew settings from the arguments are replaced by those in
            // the layout. If reading or parsing throws first, the argument values stay.
            String contents = CommonUtils.readFile(new File(CommonUtils.getRORBibleLayout(selectedPath)));
            JSONObject bibleConfig = new JSONObject(contents);
            Gson gson = new Gson();
            String json = bibleConfig.toString();
            bibleLayoutPOJO = gson.fromJson(json, BibleLayoutPOJO.class);
            herbrewSettingsPOJO = bibleLayoutPOJO.HebrewSettings;
            greekSettingsPOJO = bibleLayoutPOJO.GreekSettings;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void intViewPager() {
        // Clearing drops the data of the previous pager's pages, so a rebuilt pager starts from
        // the new strongNumber; getItem re-seeds entry 0.
        parserDataArrayList.clear();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        pagerAdapter_MainView = new FragmentPagerAdapter(fm) {
            // Only the length of this array is read; it fixes the page count at TOTAL_PAGES.
            int pages[] = new int[TOTAL_PAGES];

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public Fragment getItem(int position) {

                Fragment fragment;
                Bundle args = new Bundle();
                args.putInt("position", position);
                args.putString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", selectedPath);
                // Only position 0 gets the starting number, both in its arguments and in the
                // shared array. Every other page gets just its position and the file path.
                if (position == 0) {
                    args.putString("BUNDLE_STRONG_NUMBER", strongNumber);
                    ParserData parseData = new ParserData(strongNumber, null, null, null, null);
                    parserDataArrayList.put(0, parseData);
                }
                fragment = new DictionaryInfiniteVerseFragment();
                args.putSerializable("BUNDLE_BOOK_ENTITY", bookEntity);
                fragment.setArguments(args);

                return fragment;
            }
        };
        final InfinitePagerAdapter infinitePagerAdapter = new InfinitePagerAdapter(pagerAdapter_MainView);

        final FrameLayout viewPagerContent = (FrameLayout) rootView.findViewById(R.id.viewPagerContent);
        // The old pager is removed and the new one gets a fresh id. FragmentPagerAdapter tags its
        // fragments with the container id, so a new id stops the rebuilt pager from reusing
        // fragments cached under the old one.
        viewPagerContent.removeAllViews();
        homeActivity.viewPagerId++;
        viewPager = new InfiniteViewPager(homeActivity);
        viewPager.setId(homeActivity.viewPagerId);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        viewPager.setLayoutParams(layoutParams);
        viewPager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {

                //close the drawer and any open popup when the page changes
                if (homeActivity.mNavigationDrawerFragment.isDrawerOpen() || homeActivity.chapter_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.history_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.search_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.searchOptionsLayout.getVisibility() == View.VISIBLE)
                    homeActivity.hideGrid();
            }
        });
        // The pager is given its adapter before it is attached to the container, so it is fully
        // set up once it is added.
        viewPager.setAdapter(infinitePagerAdapter);
        viewPagerContent.addView(viewPager);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    private void initLayout(LayoutInflater inflater, ViewGroup container) {

        // Follows only the number's prefix, unlike isHerbewBible, which honours the type argument;
        // it drives the header colour, background and header drawable.
        boolean isHerbrew = false;

        if (strongNumber.trim().startsWith("h") || strongNumber.trim().startsWith("H")) {
            isHerbrew = true;
        }

        rootView = inflater.inflate(R.layout.fragment_dictionary_reader_with_viewpager, container, false);

        rootView.findViewById(R.id.txt_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Returns to the view named in lastLoadedFragment and restores its state from the
                // activity's saved fields; an empty or unrecognised name finishes the activity.
                if (TextUtils.isEmpty(homeActivity.lastLoadedFragment)) {
                    homeActivity.finish();
                } else {
                    if (homeActivity.lastLoadedFragment.equalsIgnoreCase(BibleReaderFragment.class.getSimpleName())) {
                        homeActivity.topBar.setVisibility(View.VISIBLE);
                        homeActivity.showChapter(homeActivity.bidSelected, homeActivity.cidSelected, homeActivity.idSelected, false);
                    } else if (homeActivity.lastLoadedFragment.equalsIgnoreCase(ChapterViewFragment.class.getSimpleName())) {
                        homeActivity.topBar.setVisibility(View.VISIBLE);
                        homeActivity.showPage(homeActivity.chapterBookPath, homeActivity.chapterBookTitle, homeActivity.chapterBookId);
                    } else if (homeActivity.lastLoadedFragment.equalsIgnoreCase(PDFViewFragment.class.getSimpleName())) {
                        homeActivity.topBar.setVisibility(View.VISIBLE);
                        homeActivity.showPdfFragment(homeActivity.pdfBookPath, homeActivity.pdfBookTitle);
                    } else {
                        homeActivity.finish();
                    }
                }
            }
        });

        initSearchViews();

        TextView txtHeading = (TextView) rootView.findViewById(R.id.txt_heading);

        txtHeading.setText(bookName);

        // The dictionary link colour in the settings wins; otherwise the colour resource is used.
        // The settings object must be non-null here, since this runs outside any try.
        int textcolor;
        if (!isHerbrew) {
            if (greekSettingsPOJO.hasdictLinkGColor()) {
                textcolor = greekSettingsPOJO.getdictLinkGColor();
            } else {
                textcolor = getResources().getColor(R.color.greek_text_color);
            }
        } else {
            if (herbrewSettingsPOJO.hasdictLinkHColor()) {
                textcolor = herbrewSettingsPOJO.getdictLinkHColor();
            } else {
                textcolor = getResources().getColor(R.color.herbrew_text_color);
            }
        }
        txtHeading.setTextColor(textcolor);

        dictionary_header = rootView.findViewById(R.id.dictionary_header);

        setHeaderBackground(isHerbrew);

        // If the background colour lookup throws, the content area keeps the background from the
        // layout.
        try {

            int bgColor;
            if (!isHerbrew) {
                if (greekSettingsPOJO.hasBookBGColor()) {
                    bgColor = greekSettingsPOJO.getBookBGColor();
                } else {
                    bgColor = homeActivity.getResources().getColor(R.color.greek_bg_color);
                }
            } else {
                if (herbrewSettingsPOJO.hasBookBGColor()) {
                    bgColor = herbrewSettingsPOJO.getBookBGColor();
                } else {
                    bgColor = homeActivity.getResources().getColor(R.color.herbrew_bg_color);

                }
            }


            rootView.findViewById(R.id.viewPagerContent).setBackgroundColor(bgColor);

        } catch (Exception e) {
            e.printStackTrace();
        }

        rootView.findViewById(R.id.img_dictionary_settings).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(homeActivity, R.style.CustomDialog);

                builder.setTitle("Switch to Another Display Mode? ");
                final String[] options = {
                        "Popup Window", "Full Window"
                };

                // The stored preference is compared with the option labels: "Full Window"
                // preselects item 1, and any other value preselects item 0.
                boolean isFull = false;
                if (UserPreferences.getInstance(homeActivity).getSelectedTypeForDictionaryReaderView().equalsIgnoreCase("Full Window")) {
                    isFull = true;
                }
                int selected;
                if (isFull) {
                    selected = 1;
                } else {
                    selected = 0;
                }

                builder.setSingleChoiceItems(options, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();


                        // Stores the chosen label itself as the preference; this fragment is not
                        // rebuilt here.
                        UserPreferences.getInstance(homeActivity).setSelectedTypeForDictionaryReaderView(options[which]);

                    }
                });

                builder.setNegativeButton("Cancel", null);

                AlertDialog customDialog = builder.create();
                // With cancelling turned off, the dialog closes only through Cancel or by picking
                // an option.
                customDialog.setCancelable(false);
                customDialog.show();
            }
        });


    }

    public void setHeaderBackground(boolean isHerbrew) {
        // Hebrew uses dictionary_headerbar and Greek uses greek_layout_header; the method is
        // public so the header can be re-themed from outside.
        dictionary_header.setBackgroundResource((isHerbrew) ? R.drawable.dictionary_headerbar : R.drawable.greek_layout_header);

    }

    private void initSearchViews() {
        final ProgressBar pb_loading_indicator = (ProgressBar) rootView.findViewById(R.id.pb_loading_indicator);
        et_search = (DelayAutoCompleteTextView) rootView.findViewById(R.id.et_search);
        et_search.setText("");
        et_search.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Hides the keyboard on the search action but returns false, so the default editor
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonUtils.dismissSoftKeyBoard(homeActivity, v);
                }

                return false;
            }
        });

        // Suggestions start after the first typed character. The adapter built here holds whatever
        // lists exist now, which may still be empty if the background loads have not finished.
        et_search.setThreshold(1);
        et_search.setLoadingIndicator(pb_loading_indicator);
        et_search.setAdapter(new DictionaryAutoCompleteAdapter(homeActivity, herbrewStrongNumbersList, greekStrongNumbersList));
        et_search.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Clears the box, adopts the picked number and rebuilds the pager, so page 0 shows
                // the chosen entry.
                et_search.setText("");
                String strongNumber1 = (String) adapterView.getItemAtPosition(position);
                strongNumber = strongNumber1;
                homeActivity.viewPagerId++;
                intViewPager();

            }
        });
    }

    /**
     * Returns null for any position that has not yet been seeded or set.
     */
    public ParserData getParserData(int key) {
        return parserDataArrayList.get(key);
    }

    /**
     * Holds per-page data: the page's number, the next number, the left-side text and the next and
     * previous entries. Position 0 carries only the number.
     */
    class ParserData {
        public String strongNumber;
        public String next_strongNumber, leftText;
        public KeyNumPOJO nextVerseData, previousVerseData;

        public ParserData(String strongNumber, String next_strongNumber, String leftText, KeyNumPOJO nextVerseData, KeyNumPOJO previousVerseData) {
            this.strongNumber = strongNumber;
            this.next_strongNumber = next_strongNumber;
            this.leftText = leftText;
            this.nextVerseData = nextVerseData;
            this.previousVerseData = previousVerseData;
        }


    }

    /**
     * The first write for a key wins, and later calls for that key are ignored. Note the parameter
     * order: newstrongNumber is stored as the next number and strongNumber as the page's own
     * number.
     */
    public void setData(int key, String leftText, KeyNumPOJO keyNumPOJO, String newstrongNumber, String strongNumber, KeyNumPOJO previousVerseKeyNumPOJO) {
        if (parserDataArrayList.get(key) != null) {
            return;
        }

        ParserData parseData = new ParserData(strongNumber, newstrongNumber, leftText, keyNumPOJO, previousVerseKeyNumPOJO);
        parserDataArrayList.put(key, parseData);
    }

    /**
     * Shows the note, copy and share actions for one entry. popupWidth and popupHeight act as the
     * screen position, reduced by two resource offsets; for example, 400 with an offset of 100
     * places the popup at x 300.
     */
    public void showDictionaryPopupWindow(View anchorView, int popupWidth, int popupHeight, final KeyNumPOJO chapterData, final TextView txtVerse) {
        final PopupWindow popup = new PopupWindow(homeActivity);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        LayoutInflater layoutInflater
                = (LayoutInflater) homeActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.layout_dictionary_popup, null);

        popupView.findViewById(R.id.img_aircommand_note).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed before handleNotes switches to the notes view.
                popup.dismiss();
                handleNotes(chapterData);
            }
        });

        popupView.findViewById(R.id.img_aircommand_copy).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    String strFooter;
                    // The footer follows the entry's language. The copied text is the shown verse
                    // text, a blank line, then the footer.
                    if (chapterData.isHerbrew()) {
                        strFooter = CommonUtils.getHebrewConcordancesFotterText(chapterData.strongNumber);
                    } else {
                        strFooter = CommonUtils.getGreekConcordancesFotterText(chapterData.strongNumber);
                    }

                    String verseTextWithBreaks = txtVerse.getText().toString() + "\n\n";
                    String content = verseTextWithBreaks + strFooter;

                    ClipboardManager clipboard = (ClipboardManager) homeActivity.getSystemService(Context.CLIPBOARD_SERVICE);// Gets a handle to the clipboard service.
                    ClipData clip = ClipData.newPlainText("verseText", content);// Creates a new text clip to put on the clipboard
                    clipboard.setPrimaryClip(clip);//set the clipboard contents
                } catch (Exception e) {
                    e.printStackTrace();
                }

                popup.dismiss();

                // This alert appears even when building the clip threw and was only logged.
                CommonUtils.showAlert(homeActivity, "Contents copied to clipboard.", false);

            }
        });

        popupView.findViewById(R.id.img_aircommand_share).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popup.dismiss();
                try {
                    // Builds the entry text with a newline. scriptureDisplay copies it and adds
                    // the footer, and the email body adds the same text and footer plus a fixed
                    // greeting and closing; all four strings go to VerseSharePopupActivity as
                    // extras.
                    StringBuilder htmlTextWithLinks = new StringBuilder(chapterData.getStrongTextString());

                    htmlTextWithLinks.append("\n");
                    StringBuilder scriptureDisplay = new StringBuilder(htmlTextWithLinks);
                    String scriptureFooter;
                    if (chapterData.isHerbrew()) {
                        scriptureFooter = CommonUtils.getHebrewConcordancesFotterText(chapterData.strongNumber);
                    } else {
                        scriptureFooter = CommonUtils.getGreekConcordancesFotterText(chapterData.strongNumber);
                    }

                    scriptureDisplay.append(scriptureFooter).append("\n");

                    StringBuilder sbEmail = new StringBuilder("Dearly Beloved,\n\nThought to share this scripture with you:\n\n \n");
                    sbEmail
                            .append(htmlTextWithLinks).append(scriptureFooter + "\n")
                            .append("Courtesy: ROR Reference Study Bible by Rev (Dr.) Alex Example. \n\nFor more information, visit https://bible-app.example")
                            .append("\n\nCheers,\nROR Bible+ Team\nhttps://bible-app.example");

                    Intent intent = new Intent(homeActivity, VerseSharePopupActivity.class);

                    intent.putExtra("EMAILTEXT", sbEmail.toString());
                    intent.putExtra("FOOTER", scriptureFooter + "\n");
                    intent.putExtra("SCRIPTURE", htmlTextWithLinks.toString());
                    intent.putExtra("SCRIPTURE_DISPLAY", scriptureDisplay.toString());

                    homeActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        });

        popup.setFocusable(true);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setContentView(popupView);

        popup.showAtLocation(anchorView, Gravity.NO_GRAVITY, popupWidth - homeActivity.getResources().getInteger(R.integer.highlightpopuphorizontal_xpos), popupHeight - homeActivity.getResources().getInteger(R.integer.highlightpopuphorizontal_ypos));
    }


    public void handleNotes(KeyNumPOJO chapterData) {
        try {
            // Saves the book SKU, the language-specific footer and the entry text to preferences,
            // which the notes view can then read. showNotes runs even if saving throws.
            UserPreferences.getInstance(homeActivity).saveNotesScriptureBibleId(bookEntity.ProductSKU);

            if (chapterData.isHerbrew()) {
                UserPreferences.getInstance(homeActivity).saveNotesScriptureFotterContent(CommonUtils.getHebrewConcordancesFotterText(chapterData.strongNumber));
            } else {
                UserPreferences.getInstance(homeActivity).saveNotesScriptureFotterContent(CommonUtils.getGreekConcordancesFotterText(chapterData.strongNumber));
            }

            UserPreferences.getInstance(homeActivity).saveNotesScriptureVerseContent(chapterData.getStrongTextString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        homeActivity.showNotes();
    }

    /**
     * params[0] is the language and params[1] the file path. The list is parsed off the main
     * thread, and onPostExecute runs on the main thread and installs a fresh adapter holding both
     * current lists.
     */
    private class DictionaryTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String lang = params[0];
            String filePath = params[1];
            File greekXML = new File(filePath);
            StrongTextParser parser = new StrongTextParser();

            if (lang.equalsIgnoreCase("Greek")) {
                greekStrongNumbersList = parser.loadStrongTextList(greekXML);
            } else {
                herbrewStrongNumbersList = parser.loadStrongTextList(greekXML);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            // Each finished task rebuilds the adapter, so after both loads end the search box
            // offers numbers from both dictionaries.
            et_search.setAdapter(new DictionaryAutoCompleteAdapter(homeActivity, herbrewStrongNumbersList, greekStrongNumbersList));
        }
    }
}
