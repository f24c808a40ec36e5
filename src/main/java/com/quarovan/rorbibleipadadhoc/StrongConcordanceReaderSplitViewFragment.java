/*
 * Shows a Strong's concordance reader as a split view built around an infinite horizontal pager,
 * with a popup of note, copy and share actions for a verse. onCreate reads the fragment arguments
 * and loads the matching book record. onCreateView fills in the concordance id from the XML file
 * when none was passed, inflates the layout and then builds the pager. Each pager page is a new
 * StrongConcordanceInfiniteVerseSplitViewFragment that gets the file path and product id. Per-page
 * state lives in parserDataArrayList, keyed by pager position: page 0 is seeded when it is
 * created, other positions are filled through setData, and pages are read back through
 * getParserData.
 */
package com.quarovan.rorbibleipadadhoc;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.model.StrongConcordancePOJO;
import com.quarovan.rorbibleipadadhoc.parser.StrongConcordanceParser;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.io.File;

public class StrongConcordanceReaderSplitViewFragment extends BaseFragment {

    private View rootView;
    private Bundle bundle;
    private String selectedXMLPath;
    private String title;
    private InfiniteViewPager viewPager;
    private PagerAdapter pagerAdapter_MainView;
    /**
     * Cleared in onCreate and again on every pager rebuild, so entries never outlive the pager
     * they were recorded for.
     */
    public SparseArray<ParserData> parserDataArrayList = new SparseArray<ParserData>();
    private String bibleProductId;
    private BookEntity bookEntity;
    /**
     * The argument value from onCreate replaces this default; if that leaves it null or empty,
     * onCreateView reads the id from the concordance XML file.
     */
    private String concordanceId = "";
    /**
     * Holds the id from the most recent setData call, including calls that leave the stored entry
     * unchanged.
     */
    public String conCordanceID_Selected;
    public String bibleLink;

    /**
     * Used only as the length of the adapter's backing array, so the wrapped adapter reports 500
     * pages.
     */
    private static final int TOTAL_PAGES = 500;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        selectedXMLPath = bundle.getString("BUNDLE_SELECTED_CONCORDANCE_PATH");
        title = bundle.getString("BUNDLE_BOOK_TITLE");
        bibleProductId = bundle.getString("BUNDLE_BIBLE_PRODUCT_ID");
        concordanceId = bundle.getString("BUNDLE_CONCORDANCE_ID");
        bibleLink = bundle.getString("BUNDLE_BIBLE_LINK");
        // Quotes the product id inside double quotes; a null id becomes the literal text null in
        // the clause.
        String productIdSelection = "ProductId = \"" + bibleProductId + "\"";
        BookDBHelper bookDBHelper = new BookDBHelper(homeActivity);
        // Takes the first matching row, so at least one book must match the product id.
        bookEntity = (BookEntity) bookDBHelper.read(null, productIdSelection, null, null).get(0);
        parserDataArrayList.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // TextUtils.isEmpty covers both a missing argument (null) and an empty string.
        if (TextUtils.isEmpty(concordanceId)) {
            StrongConcordanceParser concordanceParser = new StrongConcordanceParser();
            File xmlFile = new File(selectedXMLPath);
            concordanceId = concordanceParser.loadStrongConcordanceId(xmlFile);
        }

        // The layout must be inflated first, because intViewPager looks up the pager container
        // inside rootView.
        initLayout(inflater, container);
        intViewPager();
        return rootView;

    }

    private void intViewPager() {
        parserDataArrayList.clear();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        pagerAdapter_MainView = new FragmentPagerAdapter(fragmentManager) {
            // Only the array's length is ever used, as the page count; its contents are never
            // read.
            int[] pages = new int[TOTAL_PAGES];

            @Override
            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", selectedXMLPath);
                bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", bibleProductId);
                // Only page 0 receives the starting id and link, and only its entry is recorded
                // here. put replaces any earlier entry at 0, so the seed is reset each time page 0
                // is recreated.
                if (position == 0) {
                    bundle.putString("BUNDLE_CONCORDANCE_ID", concordanceId);
                    bundle.putString("BUNDLE_BIBLE_LINK", bibleLink);
                    ParserData parserData = new ParserData(concordanceId, bibleLink, null, null, null, null);
                    parserDataArrayList.put(0, parserData);
                }

                Fragment fragment = new StrongConcordanceInfiniteVerseSplitViewFragment();
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        };

        InfinitePagerAdapter infinitePagerAdapter = new InfinitePagerAdapter(pagerAdapter_MainView);
        FrameLayout viewPagerFrameLayout = (FrameLayout) rootView.findViewById(R.id.viewPagerContent);
        // Assumes the activity's current fragment is a BibleReaderFragment, since the click
        // handler casts it without checking.
        viewPagerFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BibleReaderFragment) homeActivity.getCurrentFragment()).hideLibraryView();
            }
        });
        // Removes the pager left from an earlier view creation before a new one is added.
        viewPagerFrameLayout.removeAllViews();
        // FragmentPagerAdapter tags its page fragments with the pager's view id, so a fresh id
        // keeps the fragment manager from handing back pages from a previous pager.
        homeActivity.viewPagerId++;
        viewPager = new InfiniteViewPager(homeActivity);
        viewPager.setLeftScrollEnabled(false);
        /**
         * generate Unique id for viewpagers(s) so that when we recreate view pager fragment,
         * existing values are not used
         */
        viewPager.setId(homeActivity.viewPagerId);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // All three callbacks are empty, so page changes cause no extra work here.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, float positionOffset, int i2) {
            }

            @Override
            public void onPageSelected(final int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setAdapter(infinitePagerAdapter);
        viewPagerFrameLayout.addView(viewPager);
    }

    private void initLayout(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_concordance_reader_with_viewpager_splitview, container, false);
        TextView txtTitle = (TextView) rootView.findViewById(R.id.txt_title);
        txtTitle.setText(title);
        // The title and the two header labels all get the same bold Raleway font asset, which is
        // loaded separately for each.
        Typeface typeface = Typeface.createFromAsset(homeActivity.getAssets(), "fonts/Raleway/Raleway-Bold_0.ttf");
        txtTitle.setTypeface(typeface);
        Typeface typeface1 = Typeface.createFromAsset(homeActivity.getAssets(), "fonts/Raleway/Raleway-Bold_0.ttf");
        ((TextView) rootView.findViewById(R.id.txt_text_to)).setTypeface(typeface1);
        Typeface typeface2 = Typeface.createFromAsset(homeActivity.getAssets(), "fonts/Raleway/Raleway-Bold_0.ttf");
        ((TextView) rootView.findViewById(R.id.txt_text_old_new_testaments)).setTypeface(typeface2);
    }

    /**
     * Returns null for any position that was neither seeded by page 0 nor set through setData.
     */
    public ParserData getParserData(int position) {
        return parserDataArrayList.get(position);
    }

    /**
     * The first write for a position wins: the selected id and link fields change on every call,
     * but an existing entry is kept. For example, setData(3, ..., "A", ...) followed by setData(3,
     * ..., "B", ...) leaves entry 3 with id A while conCordanceID_Selected becomes B.
     */
    public void setData(int position, String leftText, StrongConcordancePOJO strongConcordancePOJO, String conCordanceID_Selected, String nextId, String bibleLinkId, String nextBibleLinkId) {
        this.conCordanceID_Selected = conCordanceID_Selected;
        this.bibleLink = bibleLinkId;
        if (parserDataArrayList.get(position) != null) {
            return;
        }
        ParserData data = new ParserData(conCordanceID_Selected, bibleLinkId,
                nextId, nextBibleLinkId, leftText, strongConcordancePOJO);
        parserDataArrayList.put(position, data);
    }

    /**
     * Pairs a page's current id and link with the next id, next link, left-side text and next
     * verse data; the page 0 seed sets only the first two, leaving the other four null.
     */
    class ParserData {
        public String id;
        public String bibleLink;
        public String next_Id;
        public String next_BibleLink;
        public String leftText;
        public StrongConcordancePOJO nextVerseData;

        public ParserData(String currentId, String currentBibleLink, String newId, String newBibleLink, String
                currentLeftText, StrongConcordancePOJO newVerseData) {
            this.id = currentId;
            this.bibleLink = currentBibleLink;
            this.next_Id = newId;
            this.next_BibleLink = newBibleLink;
            this.leftText = currentLeftText;
            this.nextVerseData = newVerseData;
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Every action dismisses the popup before it finishes. Copy works from the text shown in
     * txtVerse, while notes and share work from the POJO's strong text.
     */
    public void showConcordancePopupWindow(View anchorView, int x, int y,
                                          final StrongConcordancePOJO chapterData, final TextView txtVerse) {
        final PopupWindow popupWindow = new PopupWindow(homeActivity);

        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // platforms, so a transparent one is set.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popupWindow.setOutsideTouchable(true);

        LayoutInflater layoutInflater
                = (LayoutInflater) homeActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popupView = layoutInflater.inflate(R.layout.layout_dictionary_popup, null);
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
                    // The clipboard text is the visible verse text, a blank line, then the footer.
                    String footerText = CommonUtils.getStrongConcordancesFotterText();
                    StringBuilder emailVerseTextBuilder = new StringBuilder();
                    String scriptureText = txtVerse.getText().toString();
                    String separator = "\n\n";
                    emailVerseTextBuilder.append(scriptureText).append(separator).append(footerText);
                    ClipboardManager clipboardManager = (ClipboardManager) homeActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("verseText", emailVerseTextBuilder.toString());
                    clipboardManager.setPrimaryClip(clip);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dismiss and the alert come after the try block, so they run whether or not
                // the copy succeeded.
                popupWindow.dismiss();
                CommonUtils.showAlert(homeActivity, "Contents copied to clipboard.", false);
            }
        });
        popupView.findViewById(R.id.img_aircommand_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                try {
                    // The scripture text is the strong text followed by three newlines; both the
                    // display text and the email text are built from it.
                    StringBuilder translationBuilder = new StringBuilder(chapterData.getStrongTextString());
                    translationBuilder.append("\n\n\n");
                    // The display copy starts from the scripture text and then gets the footer and
                    // a newline; the email wraps the same scripture and footer in a greeting and
                    // sign-off.
                    StringBuilder displayBuilder = new StringBuilder(translationBuilder);
                    String footerText = CommonUtils.getStrongConcordancesFotterText();
                    displayBuilder.append(footerText).append("\n");
                    StringBuilder emailBuilder = new StringBuilder();
                    emailBuilder.append("Dearly Beloved,\n\nThought to share this scripture with you:\n\n \n");
                    emailBuilder.append(translationBuilder).append(footerText).append("\n").append("Courtesy: ROR Reference Study Bible by Rev (Dr.) Samuel Ward. \n\nFor more information, visit https://study-bible.example\n\nCheers,\nROR Bible+ Team\nhttps://study-bible.example");
                    // Passes the email, footer, scripture and display variants as extras so the
                    // share screen can choose among them.
                    Intent intent = new Intent(homeActivity, VerseSharePopupActivity.class);
                    intent.putExtra("EMAILTEXT", emailBuilder.toString());
                    intent.putExtra("FOOTER", footerText + "\n");
                    intent.putExtra("SCRIPTURE", translationBuilder.toString());
                    intent.putExtra("SCRIPTURE_DISPLAY", displayBuilder.toString());
                    homeActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // The popup must be focusable so its buttons get touches and the back key can close it.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        // Shifts the popup up and left of the touch point by the two offsets read from integer
        // resources.
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x - homeActivity.getResources().getInteger(R.integer.highlightpopuphorizontal_xpos), y - homeActivity.getResources().getInteger(R.integer.highlightpopuphorizontal_ypos));
    }

    /**
     * Saves the book SKU, footer and verse text to user preferences, then opens notes. showNotes
     * sits outside the try, so it runs even when saving fails.
     */
    public void handleNotes(StrongConcordancePOJO chapterData) {
        try {
            String bibleID = bookEntity.ProductSKU;
            UserPreferences.getInstance(homeActivity).saveNotesScriptureBibleId(bibleID);
            String footerText = CommonUtils.getStrongConcordancesFotterText();
            UserPreferences.getInstance(homeActivity).saveNotesScriptureFotterContent(footerText);
            String verseTextContent = chapterData.getStrongTextString();
            UserPreferences.getInstance(homeActivity).saveNotesScriptureVerseContent(verseTextContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        homeActivity.showNotes();
    }
}
