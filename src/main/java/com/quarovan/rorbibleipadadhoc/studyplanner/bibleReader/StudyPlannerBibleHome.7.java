package com.quarovan.rorbibleipadadhoc.studyplanner.bibleReader;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quarovan.rorbibleipadadhoc.BookmarkPopupActivity;
import com.quarovan.rorbibleipadadhoc.HelpScreenActivity;
import com.quarovan.rorbibleipadadhoc.PulpitFragment;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.adapter.HIstoryAdapter;
import com.quarovan.rorbibleipadadhoc.analytics.AnalyticsManager;
import com.quarovan.rorbibleipadadhoc.analytics.EventType;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.BookmarkEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.HistoryEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.LastVisitedBookEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookmarkDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HistoryDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.LastVisitedBookDBHelper;
import com.quarovan.rorbibleipadadhoc.note.AddNoteActivity;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class StudyPlannerBibleHome extends FragmentActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    public String DEFAULT_BOOK_ID="";
    public String DEFAULT_CHAPTER_ID="1";
    public String DEFAULT_VERSE_ID="1";
    public NavigationDrawerFragment mNavigationDrawerFragment;
    public View img_bookmark;
    public View search_popup_Layout,searchViewLayout,searchOptionsLayout,chapter_popup_Layout,history_popup_Layout;
    public String selectedBiblePath;
    public boolean isAudioBible;
    public boolean hasAuiodBibleLoaded=false;
    public String audioBid,audioCid,audioVerseId;
    public BookEntity audioBookLoaded;
    public FrameLayout pulpitLayout;
    public int imageNumber=1;
    public TextView txt_chapter_verse;
    private AnalyticsManager analyticsmanager;

    private View booksgridLayout,chaptersgridLayout,versesgridLayout;
    private GridLayout versesgrid,chaptersgrid;
    private TextView txt_chapter_header,txt_verse_header;
    private TextView txt_searchType,txt_exactMatchSearch,txt_searchTitle;
    private RadioButton ch_exactMatchSearch,ch_anyWordSearch;
    private ImageView chapter_top_arrow;

    private EditText et_searchRequest;
    private WebView searchResultView;
    private TextView txt_searchCount,txt_searchingText;
    private TextView txt_searchBackText;

    private RadioButton ch_oldTestament,ch_newTestament,ch_law,ch_prophet,ch_wisdom,ch_gospel,ch_epistles;
    private View searchOptionsSelectionLayout,predictiveSearchOptionsSelectionLayout;

    private int count=0;
    private String selectedBibleName = "";
    private String selectedBibleID = "";

    private JSONObject dictVerseObj=null;
    private HIstoryAdapter hIstoryAdapter;


    public void handleSearchClick(){
        if(!CommonUtils.isFreeBibleDownloaded(this)){
            return;
        }
        hideGrid();
        if(search_popup_Layout.getVisibility()==View.VISIBLE)
            return;
        if(getCurrentFragment()!=null){
            if(getCurrentFragment().isSameFragment(BibleReaderFragment.class)){
                search_popup_Layout.setVisibility(View.VISIBLE);

                searchViewLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.searchhistoryListView).setVisibility(View.GONE);
                findViewById(R.id.txt_search_title).setVisibility(View.VISIBLE);
                findViewById(R.id.txt_history).setVisibility(View.VISIBLE);
                findViewById(R.id.txt_search_result_view).setVisibility(View.GONE);
                et_searchRequest.setText("");
                txt_searchCount.setText("");
                txt_searchingText.setVisibility(View.GONE);
                searchResultView.setVisibility(View.GONE);
                searchOptionsLayout.setVisibility(View.GONE);
                ch_exactMatchSearch.setChecked(false);
                ch_anyWordSearch.setChecked(false);
                String selectedSearchOption = UserPreferences.getInstance(this).getSearchOption();
                if(selectedSearchOption.equalsIgnoreCase("Any Word Search")){
                    ch_anyWordSearch.setChecked(true);
                    txt_exactMatchSearch.setText("Any Word Search");
                }
                else if(selectedSearchOption.equalsIgnoreCase("Exact Match Search")){
                    ch_exactMatchSearch.setChecked(true);
                    txt_exactMatchSearch.setText("Exact Match Search");
                }

                // Keep only history entries that came from a search
                HistoryDBHelper dbHelper = new HistoryDBHelper(this);
                List<HistoryEntity> arr = dbHelper.read(null, null, null, null);
                List<HistoryEntity> search_arr = new ArrayList<HistoryEntity>(arr);
                arr.clear();

                for (HistoryEntity entity : search_arr) {
                    if(TextUtils.isEmpty(entity.SupportingLink) && !TextUtils.isEmpty(entity.iIsFromSearch) && entity.iIsFromSearch.equalsIgnoreCase("1")){
                        arr.add(entity);
                    }
                }
                if(arr!=null && arr.size()>0){
                    HistoryEntity item = arr.get(0);
                    presentSearch(item);
                }
                else CommonUtils.showSoftKeyBoard(StudyPlannerBibleHome.this,et_searchRequest);
            }
        }
    }

    public void showBookMarkPopup() {
        hideGrid();
        if(TextUtils.isEmpty( UserPreferences.getInstance(this).getEmail())){
            CommonUtils.showUtilitiesAlert(StudyPlannerBibleHome.this,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    navigateToSignUpLayout();
                }
            });
        }
        else{
            try {
                BookmarkPopupActivity.OLD_TESTAMENTS_BOOKS_FULLNAME=getOldTestamentsFullNamesArray();
                BookmarkPopupActivity.NEW_TESTAMENTS_BOOKS_FULLNAME=getNewTestamentsFullNamesArray();
                BookmarkPopupActivity.OLD_TESTAMENTS_CHAPTER=getOldTestamentsChapters();
                BookmarkPopupActivity.NEW_TESTAMENTS_CHAPTER=getNewTestamentsChapters();
                BookmarkPopupActivity.BIBLE_VERSES_JSON_DATA=dictVerseObj.toString();
                BookmarkPopupActivity.SELECTED_BIBLE_BOOK_ID=getSelectedBibleID();
                BookmarkPopupActivity.SELECTED_BIBLE_BOOK_NAME=getSelectedBibleName();
            } catch (Exception e) {
                e.printStackTrace();
            }
            startActivity(new Intent(this, BookmarkPopupActivity.class));

        }
    }



    public void showNotes(){
        hideGrid();
        if(TextUtils.isEmpty( UserPreferences.getInstance(this).getEmail())){
           CommonUtils.showUtilitiesAlert(StudyPlannerBibleHome.this,new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                   dialog.dismiss();
                   isFromNote=true;
                   navigateToSignUpLayout();
               }
           });
        }
        else{
            callNotesIntent();
        }
    }

    private void callNotesIntent(){
        Intent notesIntent = new Intent(StudyPlannerBibleHome.this,AddNoteActivity.class);

        showNotesView(notesIntent,745);
    }


    private void addToBookMark(){

        String bookmarkTitle = txt_chapter_verse.getText().toString();
        String verse[] = bookmarkTitle.split("[\u2013]");
        String trimmedVerse = "";
        if(verse.length > 1){
            trimmedVerse = verse[1].trim();
        }
        else{
            trimmedVerse = verse[0].trim();
        }
        String whereClause = "BookMarkTitle=\""+trimmedVerse+"\" AND iBookId = \""+getSelectedBibleID()+"\"";
        final BookmarkDBHelper bookmarkDBHelper = new BookmarkDBHelper(this);
        List<BookmarkEntity> list = bookmarkDBHelper.read(null, whereClause, null, null);
        if(list!=null && !list.isEmpty()){
            CommonUtils.showAlert(this,trimmedVerse+" is previously bookmarked!",false);
            return;
        }
        final BookmarkEntity bookmarkEntity = new BookmarkEntity();
        bookmarkEntity.BookMarkTitle = trimmedVerse;
        bookmarkEntity.BookMarkDate=CommonUtils.getCurrentGMTDateinIOSFormat();
        if(getCurrentFragment()!=null){

            if(getCurrentFragment().isSameFragment(BibleReaderFragment.class)){
                BibleReaderFragment fragment = ((BibleReaderFragment)getCurrentFragment());
                bookmarkEntity.SupportingLink = BibleReaderFragment.class.getSimpleName()+"#"+fragment.bid+"#" +
                        ""+fragment.cid+"#"+fragment.id;
            }
            else if(getCurrentFragment().isSameFragment(ChapterViewFragment.class)){
                ChapterViewFragment chapterViewFragment = ((ChapterViewFragment)getCurrentFragment());
                bookmarkEntity.SupportingLink = ChapterViewFragment.class.getSimpleName()+"#"+chapterViewFragment.bookPath+"#" +
                        ""+chapterViewFragment.bookTitle+"#"+chapterViewFragment.bibleProductId;
            }
        }
        if(!TextUtils.isEmpty(bookmarkEntity.SupportingLink)){
            CommonUtils.showMutiButtonAlert(StudyPlannerBibleHome.this,
                    "ROR Bible Reader", "You're about to bookmark "+trimmedVerse+" ? " ,
                    "Cancel", "Bookmark", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int which) {
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int which) {
                            dialog.dismiss();
                            bookmarkEntity.iBookId = getSelectedBibleID();
                            bookmarkEntity.vXmlBookName = getSelectedBibleName();
                            long Id = bookmarkDBHelper.insert(bookmarkEntity);
                            if(Id > 0){
                                img_bookmark.setBackgroundResource(R.drawable.bookmark_on);
                                String date = CommonUtils.parseDate(bookmarkEntity.BookMarkDate);
                                String alertMessage = bookmarkEntity.BookMarkTitle+" has been successfully bookmarked! \n"+date;
                                analyticsmanager.logEvent(new EventType.EventCount("verses_bookmarked"));

                                try{
                                    SpannableString spannableString = new SpannableString( alertMessage);
                                    AbsoluteSizeSpan span = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.date_text_size));
                                    spannableString.setSpan(span, alertMessage.indexOf(date), alertMessage.indexOf(date) + date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    CommonUtils.showAlert(StudyPlannerBibleHome.this,spannableString,false);
                                }
                                catch(Exception e){
                                    e.printStackTrace();
                                    CommonUtils.showAlert(StudyPlannerBibleHome.this,alertMessage,false);
                                }
                            }
                        }
                    });

        }

    }
    public void showStoresFragment(int position){
        mNavigationDrawerFragment.navigateToStoreFragment(position);
    }
    public void navigateToSettingsFragment(){
        mNavigationDrawerFragment.navigateToSettingsFragment();
        if(!mNavigationDrawerFragment.isDrawerOpen()){
            mNavigationDrawerFragment.openDrawer();
        }
    }

    boolean showPulpit=false;
    public boolean isFromNote=false;
    public void removePulpitView(){
        RelativeLayout contentView = (RelativeLayout) findViewById(R.id.relativeLayout);
        pulpitLayout = (FrameLayout) findViewById(R.id.pulpit_popup_Layout);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams pulpitParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        contentParams.weight=0;
        pulpitParams.weight=6;
        contentView.setLayoutParams(pulpitParams);
        pulpitLayout.setLayoutParams(contentParams);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        showPulpit=false;
    }
    public void navigateToPulpitFragment(){

        showPulpit=true;
        onSaveInstanceState(new Bundle());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (showPulpit)
            outState.putString("showPulpit", "yes");
    }

    public void showPulpitFragment(){
        RelativeLayout contentView = (RelativeLayout) findViewById(R.id.relativeLayout);
        pulpitLayout = (FrameLayout) findViewById(R.id.pulpit_popup_Layout);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams pulpitParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
        pulpitParams.weight=2f;
        contentParams.weight=4f;
        contentView.setLayoutParams(contentParams);
        pulpitLayout.setLayoutParams(pulpitParams);
        getSupportFragmentManager().beginTransaction().replace(R.id.pulpit_popup_Layout, new PulpitFragment()
        ).addToBackStack(null).commitAllowingStateLoss();
    }

    public void hideGrid(){
        CommonUtils.dismissSoftKeyBoard(this,et_searchRequest);
        if(history_popup_Layout.getVisibility()== View.VISIBLE)
            history_popup_Layout.setVisibility(View.GONE);
        else if(chapter_popup_Layout.getVisibility()== View.VISIBLE)
            chapter_popup_Layout.setVisibility(View.GONE);
        else{
            search_popup_Layout.setVisibility(View.GONE);
            try{
                chaptersgridLayout.setVisibility(View.GONE);versesgridLayout.setVisibility(View.GONE);booksgridLayout.setVisibility(View.VISIBLE);
                txt_chapter_header.setText("Bible Books");
                txt_verse_header.setText("Bible Books");
                txt_verse_header.setVisibility(View.VISIBLE);
                txt_chapter_header.setVisibility(View.GONE);
                chapter_top_arrow.setVisibility(View.GONE);
                versesgrid.removeAllViews();
                chaptersgrid.removeAllViews();
            }catch (Exception er){
                er.printStackTrace();
            }

        }
    }
    public void closeCurrentFragment(){
        mNavigationDrawerFragment.getFragmentManager().popBackStackImmediate();

    }
    public void navigateToSignUpLayout(){
        Intent help_intet = HelpScreenActivity.getIntent(StudyPlannerBibleHome.this);
        help_intet.putExtra("BUNDLE_IMAGE_NUMBER",imageNumber);
        startActivityForResult(help_intet,741);
        // Cycle through help images 1..5
        imageNumber = ((imageNumber==5)?1:(imageNumber+1));
    }
    public void getLastVisitedPage(){
        LastVisitedBookDBHelper visitedBookDBHelper = new LastVisitedBookDBHelper(StudyPlannerBibleHome.this);
        List<LastVisitedBookEntity> visitedList = visitedBookDBHelper.read();
        if(visitedList!=null && !visitedList.isEmpty()){
            DEFAULT_VERSE_ID = visitedList.get(0).Verse;
            DEFAULT_CHAPTER_ID = visitedList.get(0).Chapter;
            DEFAULT_BOOK_ID = visitedList.get(0).Title;
            String whereClause = "PDFUrl LIKE '%"+visitedList.get(0).vXmlBookName+"%'";
            if(!TextUtils.isEmpty(visitedList.get(0).vXmlBookName)){
                BookDBHelper db = new BookDBHelper(StudyPlannerBibleHome.this);
                List<BookEntity> bk = db.read(null, whereClause, null, null);
                if(!bk.isEmpty()){
                    BookEntity bookEntity = bk.get(0);
                    String PDFUrl = bookEntity.PDFUrl;
                    selectedBiblePath = CommonUtils.getRORBibleFilesDir(StudyPlannerBibleHome.this).getAbsolutePath()
                            +"/"+CommonUtils.getFilenameFromURL(PDFUrl);
                    selectedBibleName = CommonUtils.getFilenameFromURL(PDFUrl);
                    this.selectedBibleID = bookEntity.ProductId;
                    String audioWhereClause = "ProductId = \""+selectedBibleID+"\"";
                    BookDBHelper bookDBHelper = new BookDBHelper(this);
                    List<BookEntity> bookEntities = bookDBHelper.read(null,audioWhereClause,null,null);
                    if(!hasAuiodBibleLoaded){
                        if(!bookEntities.isEmpty()){
                            if(bookEntities.get(0).ProductType.equalsIgnoreCase("Audio")){
                                isAudioBible=true;
                                hasAuiodBibleLoaded=true;
                                audioBookLoaded = bookEntities.get(0);
                                audioBid = DEFAULT_BOOK_ID;
                                audioCid = DEFAULT_CHAPTER_ID;
                                audioVerseId = DEFAULT_VERSE_ID;
                            }
                            else{
                                isAudioBible=false;
                                hasAuiodBibleLoaded=false;
                            }
                        }
                        else{
                            isAudioBible=false;
                            hasAuiodBibleLoaded=false;
                        }
                    }
                }
            }
        }
    }

    public void clearHistory(View view){
        new HistoryDBHelper(StudyPlannerBibleHome.this).delete((String)null);
        final ArrayList<HistoryEntity> temp = new ArrayList<HistoryEntity>();
        hIstoryAdapter.updateAdapter(temp);
    }

    public void backToSearch(View view){
        if(txt_searchBackText.getText().toString().trim().equalsIgnoreCase("Search")){
            searchViewLayout.setVisibility(View.VISIBLE);
            searchOptionsLayout.setVisibility(View.GONE);
            ch_exactMatchSearch.setChecked(false);
            ch_anyWordSearch.setChecked(false);
            CommonUtils.showSoftKeyBoard(this,et_searchRequest);
        }
        else{
            txt_searchBackText.setText("Search");
            txt_searchTitle.setText("Search Option");
            predictiveSearchOptionsSelectionLayout.setVisibility(View.GONE);
            searchOptionsSelectionLayout.setVisibility(View.VISIBLE);
            clearAll();
        }
    }
    public void go(View view){
        searchViewLayout.setVisibility(View.VISIBLE);
        searchOptionsLayout.setVisibility(View.GONE);
        if(txt_searchBackText.getText().toString().trim().equalsIgnoreCase("Search")){
            txt_searchType.setText("Active Search Range : ");
            if(ch_exactMatchSearch.isChecked())
                txt_exactMatchSearch.setText("Exact Match Search");
            else if(ch_anyWordSearch.isChecked()){
                txt_exactMatchSearch.setText("Any Word Search");
            }
            else txt_exactMatchSearch.setText("Exact Match Search");

        }
        else{
            txt_searchType.setText("Predictive Search Range : ");
            StringBuilder stringBuilder = new StringBuilder();
            if(ch_oldTestament.isChecked()) stringBuilder.append("Old Testament,");
            if(ch_newTestament.isChecked()) stringBuilder.append("New Testament,");
            if(ch_law.isChecked()) stringBuilder.append("Law,");
            if(ch_prophet.isChecked()) stringBuilder.append("Prophet,");
            if(ch_wisdom.isChecked()) stringBuilder.append("Wisdom,");
            if(ch_gospel.isChecked()) stringBuilder.append("Gospel,");
            if(ch_epistles.isChecked()) stringBuilder.append("Epistles,");
            if(stringBuilder.length()>0){
                stringBuilder.deleteCharAt(stringBuilder.length()-1);
                txt_exactMatchSearch.setText(stringBuilder.toString());
            }

            ch_exactMatchSearch.setChecked(false);
            ch_anyWordSearch.setChecked(false);
        }
        CommonUtils.showSoftKeyBoard(StudyPlannerBibleHome.this,et_searchRequest);
        (et_searchRequest).setText("");
        count=0;
        (txt_searchCount).setText("");
        searchResultView.setVisibility(View.GONE);
    }

    public void exactMatchSearch(View view){
        if(ch_exactMatchSearch.isChecked()){
            ch_exactMatchSearch.setChecked(false);
            ch_anyWordSearch.setChecked(false);
        }
        else{
            ch_exactMatchSearch.setChecked(true);
            ch_anyWordSearch.setChecked(false);
        }

    }

    public void selectPredictiveSearch(View view){
        int id = ((LinearLayout)view).getChildAt(0).getId();
        setSelection(id,false);
    }


}
