/*
 * Shows a Strong's concordance as a swipeable pager of verse pages inside the host activity, with
 * a back button and a popup of note, copy and share actions. onCreate reads the fragment
 * arguments, and onCreateView loads the concordance id from the selected XML file once, inflates
 * the layout and then builds a fresh pager. getParserData and setData expose parserDataArrayList,
 * a per-position cache of parsed page values that the adapter seeds at position 0 with only the
 * concordance id. showConcordancePopupWindow opens the action popup, whose note action goes
 * through handleNotes.
 */
package com.quarovan.rorbibleipadadhoc;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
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
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.model.ConcordanceSettingsPOJO;
import com.quarovan.rorbibleipadadhoc.model.StrongConcordancePOJO;
import com.quarovan.rorbibleipadadhoc.parser.StrongConcordanceParser;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.io.File;

public class StrongConcordanceReaderFragment extends BaseFragment{

    /**
     * The inner 500-page adapter; the pager does not use it directly but through the
     * InfinitePagerAdapter that wraps it.
     */
    private PagerAdapter pagerAdapter_MainView;
    private InfiniteViewPager viewPager;

    private View rootView;

    private String selectedXMLPath;
    private String title;

    /**
     * Keyed by page position and written at most once per position, since setData ignores
     * positions that already have an entry; cleared in onCreate and again whenever the pager is
     * rebuilt.
     */
    public SparseArray<ParserData> parserDataArrayList = new SparseArray<>();

    /**
     * Replaced in onCreate by the bundled settings, or by a new default instance if the cast
     * throws.
     */
    public ConcordanceSettingsPOJO concordanceSettingsPOJO = new ConcordanceSettingsPOJO();

    /**
     * Only the length of the adapter's array uses this value, so it fixes the inner adapter's page
     * count.
     */
    private static final int TOTAL_PAGES = 500;

    /**
     * Empty until the first onCreateView parses it from the file; because the field outlives the
     * view, later view recreations skip the parse.
     */
    private String concordanceId = "";

    private BookEntity bookEntity;
    private Bundle bundle;

    private String bibleProductId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The back handler shows the top bar again for the three reader destinations; any
            // exception here is only logged so creation continues.
            homeActivity.topBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Arguments are required: with none, the next line throws on the null bundle.
        bundle = getArguments();
        bookEntity = (BookEntity) bundle.getSerializable("BUNDLE_BOOK_ENTITY");
        try {
            // A bundled value of the wrong type makes the cast throw, and the catch falls back to
            // default settings.
            concordanceSettingsPOJO = (ConcordanceSettingsPOJO) bundle.getSerializable("BUNDLE_CONCORDANCE_SETTINGS");
        } catch (Exception ex) {
            concordanceSettingsPOJO = new ConcordanceSettingsPOJO();
        }
        selectedXMLPath = bundle.getString("BUNDLE_SELECTED_CONCORDANCE_PATH");
        title = bundle.getString("BUNDLE_BOOK_TITLE");
        bibleProductId = bundle.getString("BUNDLE_BIBLE_PRODUCT_ID");

        // Starts a newly created fragment with no cached page data.
        parserDataArrayList.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        homeActivity.txt_chapter_verse.setText("");
        // Parses only while the id is still empty, so the file is read once per fragment instance.
        if (TextUtils.isEmpty(concordanceId)) {
            StrongConcordanceParser parser = new StrongConcordanceParser();
            // The path argument must be present, since a null path makes the File constructor
            // throw.
            concordanceId = parser.loadStrongConcordanceId(new File(selectedXMLPath));
        }
        // initLayout must run first because intViewPager looks up the pager frame inside rootView.
        initLayout(inflater, container);
        intViewPager();
        return rootView;
    }

    private void intViewPager() {
        // Cleared before the new adapter exists so that the seeded position 0 and later setData
        // calls are not blocked by entries from an earlier pager.
        parserDataArrayList.clear();

        FragmentManager fanManager = getActivity().getSupportFragmentManager();
        pagerAdapter_MainView = new FragmentPagerAdapter(fanManager) {
            // Never read for its contents; only its length is used as the page count.
            int[] pages = new int[TOTAL_PAGES];

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public Fragment getItem(int position) {
                // Each page gets its position, the file path, the product id and the book entity;
                // only position 0 also gets the concordance id.
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", selectedXMLPath);
                bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", bibleProductId);

                // Position 0 is seeded with the id alone and null for the other fields; since
                // setData returns early for existing entries, a later setData(0, ...) leaves this
                // entry unchanged.
                if (position == 0) {
                    // Add First Page data
                    bundle.putString("BUNDLE_CONCORDANCE_ID", concordanceId);
                    ParserData data = new ParserData(concordanceId, null, null, null, null, null);
                    parserDataArrayList.put(0,data);
                }

                // A new page fragment is built here; FragmentPagerAdapter calls getItem only when
                // no fragment is already attached for that item.
                Fragment fragment = new StrongConcordanceInfiniteVerseFragment();
                // Set Book Entity
                bundle.putSerializable("BUNDLE_BOOK_ENTITY", bookEntity);
                fragment.setArguments(bundle);

                return fragment;
            }
        };

        InfinitePagerAdapter infinitePagerAdapter = new InfinitePagerAdapter(
                pagerAdapter_MainView);

        FrameLayout viewPagerContentFrame = (FrameLayout)rootView.findViewById(R.id.viewPagerContent);
        // Drops any pager left from an earlier view so only the new one is shown.
        viewPagerContentFrame.removeAllViews();

        // FragmentPagerAdapter tags page fragments with the pager's view id, so a fresh id per
        // pager keeps the old pager's page fragments from being reused.
        homeActivity.viewPagerId++;

        viewPager = new InfiniteViewPager(homeActivity);
        viewPager.setLeftScrollEnabled(false);
        viewPager.setId(homeActivity.viewPagerId);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Moving to another page closes the navigation drawer or any of these open popups
                // through hideGrid.
                if (homeActivity.mNavigationDrawerFragment.isDrawerOpen() ||
                        homeActivity.chapter_popup_Layout.getVisibility() == View.VISIBLE  ||
                        homeActivity.history_popup_Layout.getVisibility() == View.VISIBLE  ||
                        homeActivity.search_popup_Layout.getVisibility() == View.VISIBLE  ||
                        homeActivity.searchOptionsLayout.getVisibility() == View.VISIBLE) {
                    homeActivity.hideGrid();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        viewPager.setAdapter(infinitePagerAdapter);
        viewPagerContentFrame.addView(viewPager);
    }

    /**
     * A tap closes the search, chapter or history popup; unlike a page change, it does not check
     * the drawer or the search options.
     */
    @Override
    public void onClick(View v) {
        if (homeActivity.search_popup_Layout.getVisibility()==View.VISIBLE ||
                homeActivity.chapter_popup_Layout.getVisibility()==View.VISIBLE ||
                homeActivity.history_popup_Layout.getVisibility()==View.VISIBLE) {
            homeActivity.hideGrid();
        }
    }

    /**
     * Initializes the Layout.
     */
    private void initLayout(LayoutInflater inflater, ViewGroup container) {
        // Fetch the Layout.
        rootView = inflater.inflate(R.layout.fragment_concordance_reader_with_viewpager, container, false);

        // The destination depends on lastLoadedFragment: empty or unmatched names finish the
        // activity, while the three reader names restore the top bar and reopen that reader with
        // the selection saved on the activity.
        rootView.findViewById(R.id.txt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back Button of the Concordance Reader Fragment.
                if (TextUtils.isEmpty(homeActivity.lastLoadedFragment)) {
                    homeActivity.finish();
                } else if (homeActivity.lastLoadedFragment.equalsIgnoreCase(BibleReaderFragment.class.getSimpleName())) {
                    homeActivity.topBar.setVisibility(View.VISIBLE);
                    homeActivity.showChapter(homeActivity.bidSelected, homeActivity.cidSelected, homeActivity.idSelected, false);
                } else if (homeActivity.lastLoadedFragment.equalsIgnoreCase(ChapterViewFragment.class.getSimpleName())) {
                    homeActivity.topBar.setVisibility(View.VISIBLE);
                    homeActivity.showPage(homeActivity.chapterBookPath, homeActivity.chapterBookTitle,homeActivity.chapterBookId);
                } else if (homeActivity.lastLoadedFragment.equalsIgnoreCase(PDFViewFragment.class.getSimpleName())) {
                    homeActivity.topBar.setVisibility(View.VISIBLE);
                    homeActivity.showPdfFragment(homeActivity.pdfBookPath, homeActivity.pdfBookTitle);
                } else {
                    homeActivity.finish();
                }
            }
        });

        TextView txt_dict_BookTitle = (TextView)rootView.findViewById(R.id.txt_dict_BookTitle);
        txt_dict_BookTitle.setText(title);

        // The same font asset is loaded separately for each of the three title views.
        txt_dict_BookTitle.setTypeface(Typeface.createFromAsset(homeActivity.getAssets(), "fonts/Raleway/Raleway-Bold_0.ttf"));
        ((TextView)rootView.findViewById(R.id.txt_text_to)).setTypeface(Typeface.createFromAsset(homeActivity.getAssets(), "fonts/Raleway/Raleway-Bold_0.ttf"));
        ((TextView) rootView.findViewById(R.id.txt_text_old_new_testaments)).setTypeface(Typeface.createFromAsset(homeActivity.getAssets(), "fonts/Raleway/Raleway-Bold_0.ttf"));
    }

    /**
     * Plain holder of one page's parsed values, pairing the current entry's id and link with the
     * next_ id and link, plus the left text and the next verse's data.
     */
    class ParserData {
        public String id;
        public String bibleLink;

        public String next_Id;
        public String next_BibleLink;

        public String leftText;
        public StrongConcordancePOJO nextVerseData;

        public ParserData(String id, String bibleLink, String next_Id, String next_BibleLink, String leftText, StrongConcordancePOJO nextVerseData) {
            this.id = id;
            this.bibleLink = bibleLink;
            this.next_Id = next_Id;
            this.next_BibleLink = next_BibleLink;
            this.leftText = leftText;
            this.nextVerseData = nextVerseData;
        }
    }

    /**
     * Returns null when no entry exists for the position.
     */
    public ParserData getParserData(int position) {
        return parserDataArrayList.get(position);
    }

    /**
     * Write-once per position: the first caller's values stay and later calls for that position
     * are ignored; the arguments are mapped by name into the constructor, whose parameter order
     * differs.
     */
    public void setData(int position, String leftText, StrongConcordancePOJO nextVerseData,
                        String id,String next_Id,
                        String bibleLink, String next_BibleLink) {
        ParserData existingData = parserDataArrayList.get(position);
        if (existingData!=null)
            return;
        ParserData data = new ParserData(id, bibleLink, next_Id, next_BibleLink, leftText, nextVerseData);
        parserDataArrayList.put(position, data);
    }

    public void showConcordancePopupWindow(View anchorView,
                                           int horizontal,
                                           int vertical,
                                           final StrongConcordancePOJO chapterData,
                                           final TextView txtVerse) {
        // A transparent background together with outside touch lets a tap outside the popup
        // dismiss it.
        final PopupWindow popupWindow = new PopupWindow(homeActivity);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);

        LayoutInflater layoutInflater
                = (LayoutInflater)homeActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.layout_dictionary_popup, null);

        // Dismisses the popup before handleNotes switches the activity to notes.
        popupView.findViewById(R.id.img_aircommand_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                handleNotes(chapterData);
            }
        });
        popupView.findViewById(R.id.img_aircommand_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Copies the verse view's text, a blank line, then the footer, so the verse
                    // "abc" becomes "abc", two newlines and the footer; dismissal and the alert
                    // come after the try, so both run whether or not the copy threw.
                    String concordanceFooter = CommonUtils.getStrongConcordancesFotterText();
                    String temp = txtVerse.getText().toString();
                    temp = temp + "\n\n";
                    String result = temp + concordanceFooter;
                    ClipboardManager clipboard = (ClipboardManager) homeActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("verseText", result);
                    clipboard.setPrimaryClip(clip);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                popupWindow.dismiss();
                CommonUtils.showAlert(homeActivity,"Contents copied to clipboard.",false);
            }
        });
        popupView.findViewById(R.id.img_aircommand_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

                try {
                    // Sharing uses the concordance entry's own text rather than the verse view,
                    // followed by three newlines; scriptureDisplay then adds the footer and one
                    // more newline.
                    String scripture_text_only = chapterData.getStrongTextString();
                    scripture_text_only = scripture_text_only.concat("\n\n\n");
                    String scriptureDisplay = scripture_text_only;
                    String concordanceFooter = CommonUtils.getStrongConcordancesFotterText();
                    scriptureDisplay = scriptureDisplay + concordanceFooter + "\n";

                    // The message wraps the scripture and footer between a greeting and the credit
                    // and sign-off lines, and is passed with the footer and both scripture forms
                    // as separate extras to the share activity.
                    String shareText = "Dearly Beloved,\n\n";
                    shareText = shareText + "Thought to share this scripture with you:\n\n";
                    shareText = shareText + " \n";
                    shareText = shareText + scripture_text_only;
                    shareText = shareText + concordanceFooter + "\n";
                    shareText = shareText + "Courtesy: ROR Reference Study Bible by Rev (Dr.) John Sample. \n";
                    shareText = shareText + "\n";
                    shareText = shareText + "For more information, visit https://studybible.example\n";
                    shareText = shareText + "\n";
                    shareText = shareText + "Cheers,\n";
                    shareText = shareText + "ROR Bible+ Team\n";
                    shareText = shareText + "https://studybible.example";

                    Intent sendIntent = new Intent(homeActivity, VerseSharePopupActivity.class);
                    sendIntent.putExtra("EMAILTEXT",shareText);
                    sendIntent.putExtra("FOOTER", concordanceFooter + "\n");
                    sendIntent.putExtra("SCRIPTURE", scripture_text_only);
                    sendIntent.putExtra("SCRIPTURE_DISPLAY", scriptureDisplay);
                    homeActivity.startActivity(sendIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Focusable so the popup takes focus while shown.
        popupWindow.setFocusable(true);
        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.setContentView(popupView);
        // The popup is placed at the given coordinates minus two resource offsets, so with
        // horizontal 400 and an offset of 100 it appears at x = 300.
        popupWindow.showAtLocation(anchorView,
                Gravity.NO_GRAVITY,
                horizontal - homeActivity.getResources().getInteger(R.integer.highlightpopuphorizontal_xpos),
                vertical - homeActivity.getResources().getInteger(R.integer.highlightpopuphorizontal_ypos));
    }

    /**
     * Saves the product SKU, the footer and the entry's text to preferences for the notes screen
     * and then opens it; showNotes still runs if saving threw, for example on a null entry.
     */
    public void handleNotes(StrongConcordancePOJO dictionaryPOJO) {
        try {
            UserPreferences.getInstance(homeActivity).saveNotesScriptureBibleId(bookEntity.ProductSKU);
            UserPreferences.getInstance(homeActivity).saveNotesScriptureFotterContent(CommonUtils.getStrongConcordancesFotterText());
            UserPreferences.getInstance(homeActivity).saveNotesScriptureVerseContent(dictionaryPOJO.getStrongTextString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        homeActivity.showNotes();
    }
}
