/*
 * Shows a Hebrew or Greek dictionary entry inside the reader's split view, with left and right
 * swiping between pages. onCreate reads the strong number, settings and book from the arguments.
 * onCreateView chooses the dictionary XML file. Then it either builds the title and pager at once
 * or, when no strong number was passed, loads one from that file on a background task first. Page
 * data is kept in parserDataArrayList, keyed by pager position: setData fills it and getParserData
 * reads it back. A popup offers note, copy and share actions for an entry, each adding a Hebrew or
 * Greek footer.
 */
package com.quarovan.rorbibleipadadhoc;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.antonyt.infiniteviewpager.InfinitePagerAdapter;
import com.antonyt.infiniteviewpager.InfiniteViewPager;
import com.google.gson.Gson;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.model.BibleLayoutPOJO;
import com.quarovan.rorbibleipadadhoc.model.GreekSettingsPOJO;
import com.quarovan.rorbibleipadadhoc.model.HerbrewSettingsPOJO;
import com.quarovan.rorbibleipadadhoc.model.KeyNumPOJO;
import com.quarovan.rorbibleipadadhoc.model.UpdateData;
import com.quarovan.rorbibleipadadhoc.parser.StrongTextParser;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.io.File;

import org.json.JSONObject;

public class DictionaryReaderSplitViewFragment extends BaseFragment {

    private static final int TOTAL_PAGES = 500;
    private String selectedPath;

    public BibleLayoutPOJO bibleLayoutPOJO;
    public HerbrewSettingsPOJO herbrewSettingsPOJO;
    public GreekSettingsPOJO greekSettingsPOJO;
    private BookEntity bookEntity;

    public File file;
    private View rootView;
    public ViewPager viewPager;
    private ViewGroup container;
    private LayoutInflater inflater;
    private Bundle bundle;

    private String strongNumber = "";
    public UpdateData updateData;
    private boolean isResource = false;
    private String bookName = "";

    public String strongNumber_Selected;
    private PagerAdapter pagerAdapter_MainView;

    /**
     * Keyed by pager position. Entry 0 is seeded with the starting strong number whenever page 0
     * is created. Other positions are filled only through setData, and the first write for a
     * position wins.
     */
    public SparseArray<ParserData> parserDataArrayList = new SparseArray<ParserData>();

    /**
     * True when onCreateView picked the Hebrew dictionary file, false for the Greek one.
     */
    public boolean isHerbewBible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        bookName = bundle.getString("BUNDLE_SELECTED_DICTIONARY_BOOK_NAME", "");

        // The default of "" keeps the later trim and startsWith calls working when no number is
        // passed; an empty value makes onCreateView load the number from the file.
        strongNumber = bundle.getString("BUNDLE_STRONG_NUMBER", strongNumber);
        herbrewSettingsPOJO = (HerbrewSettingsPOJO) bundle.getSerializable("BUNDLE_HERBREW_SETTINGS");
        greekSettingsPOJO = (GreekSettingsPOJO) bundle.getSerializable("BUNDLE_GREEK_SETTINGS");
        selectedPath = bundle.getString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH");
        bookEntity = (BookEntity) bundle.getSerializable("BUNDLE_BOOK_ENTITY");
        // BUNDLE_BOOK_ENTITY must be present, because isResource is read from it here and later
        // passed to the dictionary path helpers.
        isResource = bookEntity.isResource();
        // Each creation starts with no cached page data.
        parserDataArrayList.clear();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        this.container = container;
        this.inflater = inflater;
        // Runs before the file choice. When the layout file parses, its Hebrew and Greek settings
        // replace the ones taken from the arguments in onCreate; when it fails, the argument
        // values stay.
        setBibleLayoutData();

        String dictionaryType = bundle.getString("BUNDLE_SELECTED_DICTIONARY_TYPE");

        // With no explicit type, the trimmed strong number's prefix decides. For example, " H1234"
        // starts with H after trimming and selects Hebrew, while "G26" or an empty number selects
        // Greek.
        if (TextUtils.isEmpty(dictionaryType)) {
            if (strongNumber.trim().startsWith("h") || (strongNumber.trim().startsWith("H"))) {
                file = new File(CommonUtils.getRORBibleHebrewDictionaryXMLPath(selectedPath, isResource));
                isHerbewBible = true;
            } else {
                file = new File(CommonUtils.getRORBibleGreekDictionaryXMLPath(selectedPath, isResource));
                isHerbewBible = false;
            }
        } else {
            // With an explicit type, only "HebrewDictionary" in any letter case selects Hebrew;
            // every other value selects Greek.
            if (dictionaryType.equalsIgnoreCase("HebrewDictionary")) {
                file = new File(CommonUtils.getRORBibleHebrewDictionaryXMLPath(selectedPath, isResource));
                isHerbewBible = true;
            } else {
                file = new File(CommonUtils.getRORBibleGreekDictionaryXMLPath(selectedPath, isResource));
                isHerbewBible = false;
            }
        }

        // rootView must exist before initLayout and intViewPager run, since both look up
        // viewPagerContent inside it.
        rootView = inflater.inflate(R.layout.fragment_dictionary_reader_with_viewpager_splitview, container, false);

        // With no number, StrongTextAsyncTask fills strongNumber from the chosen file and then
        // runs initLayout and intViewPager itself; otherwise both run straight away.
        if (TextUtils.isEmpty(strongNumber))
            new StrongTextAsyncTask().execute();
        else {
            initLayout();
            intViewPager();
        }

        return rootView;
    }

    private void setBibleLayoutData() {

        try {

            // The text goes through JSONObject first, so malformed JSON throws before Gson sees
            // it. Any exception is only printed, which can leave bibleLayoutPOJO null.
            String data = CommonUtils.readFile(new File(CommonUtils.getRORBibleLayout(selectedPath)));

            JSONObject jObj = new JSONObject(data);
            String jsonString = jObj.toString();

            Gson gson = new Gson();
            bibleLayoutPOJO = gson.fromJson(jsonString, BibleLayoutPOJO.class);

            herbrewSettingsPOJO = bibleLayoutPOJO.HebrewSettings;
            greekSettingsPOJO = bibleLayoutPOJO.GreekSettings;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void intViewPager() {

        // Cleared so that page 0 is seeded again from the current strongNumber and other pages
        // fill in anew.
        parserDataArrayList.clear();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        pagerAdapter_MainView = new FragmentPagerAdapter(fragmentManager) {

            // The array's 500 entries only fix getCount; their values are never read.
            int[] pages = new int[500];

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public Fragment getItem(int position) {

                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", selectedPath);
                bundle.putSerializable("BUNDLE_HERBREW_SETTINGS", herbrewSettingsPOJO);
                bundle.putSerializable("BUNDLE_GREEK_SETTINGS", greekSettingsPOJO);
                bundle.putSerializable("BUNDLE_BIBLE_LAYOUT_POJO", bibleLayoutPOJO);

                // Only page 0 gets the starting strong number in its arguments and a seeded
                // ParserData. The put overwrites slot 0 each time that page is recreated.
                if (position == 0) {
                    bundle.putString("BUNDLE_STRONG_NUMBER", strongNumber);
                    ParserData parserData = new ParserData(strongNumber, null,null, null, null);
                    parserDataArrayList.put(0, parserData);
                }

                Fragment fragment = new DictionaryInfiniteVerseFragmentSplitView();
                bundle.putSerializable("BUNDLE_BOOK_ENTITY", bookEntity);
                fragment.setArguments(bundle);

                return fragment;
            }

            @Override
            public int getItemPosition(Object object) {
                // Called when the adapter's data set is reported changed. The page at the current
                // item is handed updateData before the default result is returned, so it refreshes
                // in place rather than being replaced.
                DictionaryInfiniteVerseFragmentSplitView fragment = (DictionaryInfiniteVerseFragmentSplitView) object;
                if (fragment.getPosition() == viewPager.getCurrentItem()) {
                    fragment.update(updateData);
                }
                return super.getItemPosition(object);
            }
        };


        InfinitePagerAdapter infinitePagerAdapter = new InfinitePagerAdapter(pagerAdapter_MainView);
        FrameLayout frmContent = (FrameLayout) rootView.findViewById(R.id.viewPagerContent);
        frmContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the content area hides the library view of the host, which is cast to
                // BibleReaderFragment.
                BibleReaderFragment fragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
                fragment.hideLibraryView();
            }
        });
        // Removes any earlier pager so repeated calls do not stack pagers in the frame.
        frmContent.removeAllViews();

        // The shared counter gives each new pager a fresh view id. FragmentPagerAdapter tags its
        // fragments with the container id, so a reused id could reattach fragments left over from
        // an earlier pager.
        homeActivity.viewPagerId++;
        viewPager = new InfiniteViewPager(homeActivity);
        viewPager.setId(homeActivity.viewPagerId);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(params);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(infinitePagerAdapter);
        frmContent.addView(viewPager);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    private void initLayout() {

        // Uses the same prefix test as onCreateView. After a background load, strongNumber holds
        // the number read from the file.
        boolean isHerbrew = strongNumber.trim().startsWith("h") || (strongNumber.trim().startsWith("H"));
        setSplitViewTitleData(isHerbrew);
    }

    private void setSplitViewTitleData(boolean isHerbrew) {

        // The title text, colour and header bar written here belong to the host
        // BibleReaderFragment, not to this fragment's own views.
        BibleReaderFragment fragment = (BibleReaderFragment) homeActivity.getCurrentFragment();

        fragment.txt_chapter_verse_SplitView.setText(bookName);

        // Each colour comes from the Hebrew or Greek settings when they define one, and from the
        // matching colour resource otherwise.
        int textColor = 0;
        if (isHerbrew) {
            if (herbrewSettingsPOJO.hasdictLinkHColor())
                textColor = herbrewSettingsPOJO.getdictLinkHColor();
            else
                textColor = getResources().getColor(R.color.herbrew_text_color);
        } else {
            if (greekSettingsPOJO.hasdictLinkGColor())
                textColor = greekSettingsPOJO.getdictLinkGColor();
            else
                textColor = getResources().getColor(R.color.greek_text_color);
        }

        fragment.txt_chapter_verse_SplitView.setTextColor(textColor);

        fragment.topBar.setBackgroundResource(isHerbrew ? R.drawable.dictionary_headerbar : R.drawable.greek_layout_header);


        // Any failure here is only printed and leaves the content background unchanged.
        try {
            int bg_color = 0;
            if (isHerbrew) {
                if (herbrewSettingsPOJO.hasBookBGColor()) {
                    bg_color = herbrewSettingsPOJO.getBookBGColor();
                } else {
                    bg_color = homeActivity.getResources().getColor(R.color.herbrew_bg_color);
                }
            } else {
                if (greekSettingsPOJO.hasBookBGColor()) {
                    bg_color = greekSettingsPOJO.getBookBGColor();
                } else {
                    bg_color = homeActivity.getResources().getColor(R.color.greek_bg_color);
                }
            }

            rootView.findViewById(R.id.viewPagerContent).setBackgroundColor(bg_color);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a position that has been neither seeded nor set.
     */
    public ParserData getParserData(int position) {
        return parserDataArrayList.get(position);
    }

    /**
     * strongNumber_Selected is updated on every call, but a ParserData is stored only the first
     * time a position is set. Arguments land in differently named fields: verseAddress becomes
     * next_strongNumber, strongNumberHardata becomes leftText and verseNumData becomes
     * nextVerseData.
     */
    public void setData(int position, String strongNumberHardata, KeyNumPOJO verseNumData, String verseAddress, String strongNumber_selected, KeyNumPOJO previousverseNumData) {
        strongNumber_Selected = strongNumber_selected;
        ParserData parserData_ = parserDataArrayList.get(position);
        if (parserData_ != null)
            return;
        ParserData parserData = new ParserData(strongNumber_selected, verseAddress, strongNumberHardata, verseNumData, previousverseNumData);
        parserDataArrayList.put(position, parserData);
    }

    /**
     * Holds the entry shown at one pager position. Page 0's seed sets only strongNumber and leaves
     * the other fields null.
     */
    class ParserData {
        public String strongNumber;
        public String next_strongNumber;
        public String leftText;
        public KeyNumPOJO nextVerseData;
        public KeyNumPOJO previousVerseData;

        public ParserData(String strongNumber_, String next_strongNumber_, String leftText_, KeyNumPOJO nextVerseData_, KeyNumPOJO previousVerseData_) {

            this.strongNumber = strongNumber_;
            this.next_strongNumber = next_strongNumber_;
            this.leftText = leftText_;
            this.nextVerseData = nextVerseData_;
            this.previousVerseData = previousVerseData_;
        }
    }

    /**
     * Loads strong text data
     */
    private class StrongTextAsyncTask extends AsyncTask<String, String, String> {

        /**
         * Writes strongNumber off the main thread; the main thread reads it only in onPostExecute,
         * after the write is done.
         */
        @Override
        protected String doInBackground(String... args) {
            StrongTextParser strongTextParser = new StrongTextParser();
            strongNumber = strongTextParser.loadStrongText(file);
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // The fragment may have been detached while loading. Returning early avoids using the
            // host fragment and resources once it is gone.
            if (!isAdded())
                return;
            initLayout();
            intViewPager();
        }
    }


    public void showDictionaryPopupWindow(View v, int x, int y, final KeyNumPOJO chaptersData,final TextView txtVerse) {

        // initialize a pop up window type
        final PopupWindow popupWindow = new PopupWindow(homeActivity);
        // A background drawable is set so that, together with outside-touchable and focusable, a
        // touch outside the popup can dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // inflate the layout for the popup
        LayoutInflater layoutInflater = (LayoutInflater) homeActivity.
                getSystemService(homeActivity.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.layout_dictionary_popup, null);

        View imgNote = popupView.findViewById(R.id.img_aircommand_note);
        imgNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The popup is dismissed before the notes screen opens.
                handleNotes(chaptersData);
            }
        });

        View imgCopy = popupView.findViewById(R.id.img_aircommand_copy);
        imgCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The copied text is the verse view's text, a blank line, then the Hebrew or
                    // Greek footer for the entry's strong number, chosen by isHerbrew().
                    String fotter = chaptersData.isHerbrew() ? CommonUtils.getHebrewConcordancesFotterText(chaptersData.strongNumber) : CommonUtils.getGreekConcordancesFotterText(chaptersData.strongNumber);
                    String verseText = txtVerse.getText().toString();
                    verseText += "\n\n";
                    verseText += fotter;
                    ClipboardManager clipBoard;
                    clipBoard = (ClipboardManager) homeActivity.
                            getSystemService(Activity.CLIPBOARD_SERVICE);
                    ClipData textCipData = ClipData.newPlainText("verseText", verseText);
                    clipBoard.setPrimaryClip(textCipData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissal and the alert come after the try, so they run whether or not copying
                // threw.
                popupWindow.dismiss();
                CommonUtils.showAlert(homeActivity, "Contents copied to clipboard.", false);
            }
        });

        View imgShare = popupView.findViewById(R.id.img_aircommand_share);
        imgShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                try {
                    // Four texts are built for the share screen. SCRIPTURE is the entry text plus
                    // a newline, and SCRIPTURE_DISPLAY adds the footer and a newline. EMAILTEXT
                    // wraps SCRIPTURE in a greeting and sign-off, and FOOTER is the footer with a
                    // trailing newline.
                    StringBuilder stringBuilder = new StringBuilder(chaptersData.getStrongTextString());
                    stringBuilder.append("\n");
                    // A copy is taken here, so appending the footer to the display text leaves
                    // stringBuilder without it.
                    StringBuilder stringBuilderDisplay = new StringBuilder(stringBuilder);
                    StringBuilder stringBuilderEmailText;

                    String footer = chaptersData.isHerbrew() ? CommonUtils.getHebrewConcordancesFotterText(chaptersData.strongNumber) : CommonUtils.getGreekConcordancesFotterText(chaptersData.strongNumber);

                    stringBuilderDisplay.append(footer).append("\n");

                    stringBuilderEmailText = new StringBuilder("Dearly Beloved,\n\n" +
                            "Thought to share this scripture with you:\n\n \n").append(stringBuilder);


                    // The newline added here is part of both the email text and the FOOTER extra.
                    footer += "\n";
                    stringBuilderEmailText.append(footer).append("Courtesy: ROR Reference Study Bible by Rev (Dr.) Samuel Carter. \n\nFor more information, visit https://bible-app.example\n\n" +
                            "Cheers,\n" +
                            "ROR Bible+ Team\n" +
                            "https://bible-app.example");
                    Intent intent = new Intent(homeActivity, VerseSharePopupActivity.class);
                    intent.putExtra("EMAILTEXT", stringBuilderEmailText.toString());
                    intent.putExtra("FOOTER", footer);
                    intent.putExtra("SCRIPTURE", stringBuilder.toString());
                    intent.putExtra("SCRIPTURE_DISPLAY", stringBuilderDisplay.toString());
                    homeActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // set the focusable to true
        popupWindow.setFocusable(true);
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        popupWindow.setContentView(popupView);

        // The popup opens at the touch point, shifted up and left by two integer resources.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x
                        - homeActivity.getResources().getInteger(
                        R.integer.highlightpopuphorizontal_xpos),
                y - homeActivity.getResources().getInteger(
                        R.integer.highlightpopuphorizontal_ypos));

    }


    /**
     * Saves the book's ProductSKU, the Hebrew or Greek footer and the entry text to preferences,
     * which showNotes then reads. showNotes runs even if saving threw.
     */
    public void handleNotes(KeyNumPOJO keyNum) {
        try {
            UserPreferences.getInstance(homeActivity).saveNotesScriptureBibleId(bookEntity.ProductSKU);
            UserPreferences.getInstance(homeActivity).saveNotesScriptureFotterContent(keyNum.isHerbrew() ? CommonUtils.getHebrewConcordancesFotterText(keyNum.strongNumber) : CommonUtils.getGreekConcordancesFotterText(keyNum.strongNumber));
            UserPreferences.getInstance(homeActivity).saveNotesScriptureVerseContent(keyNum.getStrongTextString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        homeActivity.showNotes();
    }
}
