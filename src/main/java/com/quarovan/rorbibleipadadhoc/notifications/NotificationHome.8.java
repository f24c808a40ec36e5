package com.quarovan.rorbibleipadadhoc.notifications;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.adapter.HIstoryAdapter;
import com.quarovan.rorbibleipadadhoc.database.entities.AudioBibleEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.ChangedAudioPathEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.InspaArticleEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.LastVisitedBookEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.AudioBibleDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.ChangedAudioPathEntityDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HistoryDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.InspArticlesDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.LastVisitedBookDBHelper;
import com.quarovan.rorbibleipadadhoc.parser.StrongTextParser;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationHome extends FragmentActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,View.OnClickListener,CompoundButton.OnCheckedChangeListener,NotificationCallbacks {

    private HIstoryAdapter hIstoryAdapter;

    public View searchOptionsLayout;
    private View searchOptionsSelectionLayout;
    private View predictiveSearchOptionsSelectionLayout;
    public View searchViewLayout;

    private TextView txt_searchBackText,txt_searchTitle,txt_searchType,txt_exactMatchSearch,txt_searchCount;
    private WebView searchResultView;

    private RadioButton ch_exactMatchSearch,ch_anyWordSearch,ch_gospel,ch_wisdom,ch_law,ch_prophet,ch_oldTestament,ch_newTestament,ch_epistles;
    private String[] oldTestamentArray,newTestamentArray,theLawArray,theProphetArray,wisdomArray,epistlesArray,gospelArray,booksOfTheBibleArray;
    private EditText et_searchRequest;

    public  String DEFAULT_BOOK_ID="",DEFAULT_CHAPTER_ID="1",DEFAULT_VERSE_ID="1";
    public String selectedBiblePath;
    private String selectedBibleName="",selectedBibleID="";
    public String audioBid,audioCid,audioVerseId;
    public BookEntity audioBookLoaded;
    private int count=0;
    public boolean isAudioBible,hasAuiodBibleLoaded=false;
    public String theLastSavedAudioBible="";
    private class DictionaryTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            String theStringCharSet = params[0];
            String pathChosen = params[1];
            File dictionaryFile = new File(pathChosen);
            StrongTextParser theParser = new StrongTextParser();
            if(theStringCharSet.equalsIgnoreCase("Greek")){
                greekStrongNumbersList =theParser.loadStrongTextList(dictionaryFile);
            }
            else{
                herbrewStrongNumbersList =theParser.loadStrongTextList(dictionaryFile);

            }
            return null;
        }
    }
    public void getLastVisitedPage(){
        List<LastVisitedBookEntity> mLastVisitedBookEntityList = new LastVisitedBookDBHelper(this).read();
        if(mLastVisitedBookEntityList!=null && !mLastVisitedBookEntityList.isEmpty()){
            DEFAULT_VERSE_ID =mLastVisitedBookEntityList.get(0).Verse;
            DEFAULT_CHAPTER_ID =mLastVisitedBookEntityList.get(0).Chapter;
            DEFAULT_BOOK_ID =mLastVisitedBookEntityList.get(0).Title;
            if (!TextUtils.isEmpty(mLastVisitedBookEntityList.get(0).vXmlBookName)) {
                String whereClause = "PDFUrl LIKE '%" + mLastVisitedBookEntityList.get(0).vXmlBookName + "%'";
                List<BookEntity> books = new BookDBHelper(this).read(null, whereClause, null,null);
                if(!books.isEmpty()){
                    BookEntity book=  books.get(0);
                    String pdfUrl = book.PDFUrl;
                    selectedBiblePath=CommonUtils.getRORBibleFilesDir(this).getAbsolutePath()+"/"+CommonUtils.getFilenameFromURL(pdfUrl);
                    selectedBibleName=CommonUtils.getFilenameFromURL(pdfUrl);
                    selectedBibleID=book.ProductId;
                    String otherwhereClause = "ProductId = \"" + selectedBibleID+"\"";
                    List<BookEntity> theBibles = new BookDBHelper(this).read(null,otherwhereClause,null,null);
                    if(hasAuiodBibleLoaded==false) {
                        if (!theBibles.isEmpty()) {
                            if (theBibles.get(0).ProductType.equalsIgnoreCase("Audio")) {
                                isAudioBible = true;
                                hasAuiodBibleLoaded=true;
                                audioBookLoaded = theBibles.get(0);
                                audioBid = DEFAULT_BOOK_ID;
                                audioCid = DEFAULT_CHAPTER_ID;
                                audioVerseId =DEFAULT_VERSE_ID;
                            } else {
                                isAudioBible = false;
                                hasAuiodBibleLoaded=false;
                            }
                        } else {
                            isAudioBible = false;
                            hasAuiodBibleLoaded=false;
                        }
                    }
                }
            }
        }
    }

    public void clearHistory(View v){
        new HistoryDBHelper(this).delete((String)null);
        hIstoryAdapter.updateAdapter(new ArrayList<>());
    }

    public void backToSearch(View v) {
        if(txt_searchBackText.getText().toString().trim().equalsIgnoreCase("Search")){
            searchViewLayout.setVisibility(View.VISIBLE);
            searchOptionsLayout.setVisibility(View.GONE);
            ch_exactMatchSearch.setChecked(false);
            ch_anyWordSearch.setChecked(false);
            CommonUtils.showSoftKeyBoard(this, et_searchRequest);
        }else{
            txt_searchBackText.setText("Search");
            txt_searchTitle.setText("Search Option");
            predictiveSearchOptionsSelectionLayout.setVisibility(View.GONE);
            searchOptionsSelectionLayout.setVisibility(View.VISIBLE);
            clearAll();
        }
    }
    public void go(View v) {

        searchViewLayout.setVisibility(View.VISIBLE);
        searchOptionsLayout.setVisibility(View.GONE);
        if(txt_searchBackText.getText().toString().trim().equalsIgnoreCase("Search")){
            txt_searchType.setText("Active Search Range : ");

            if(ch_exactMatchSearch.isChecked()){
                txt_exactMatchSearch.setText("Exact Match Search");
            }else if(ch_anyWordSearch.isChecked()){
                txt_exactMatchSearch.setText("Any Word Search");
            }else{
                txt_exactMatchSearch.setText("Exact Match Search");
            }
        }else{

            txt_searchType.setText("Predictive Search Range : ");
            StringBuilder b = new StringBuilder();
            if(ch_oldTestament.isChecked()){
                b.append("Old Testament,");
            }
            if(ch_newTestament.isChecked()){
                b.append("New Testament,");
            }
            if(ch_law.isChecked()){
                b.append("Law,");
            }
            if(ch_prophet.isChecked()){
                b.append("Prophet,");
            }
            if(ch_wisdom.isChecked()){
                b.append("Wisdom,");
            }
            if(ch_gospel.isChecked()){
                b.append("Gospel,");
            }
            if(ch_epistles.isChecked()){
                b.append("Epistles,");
            }
            if(b.length()>0){
                b.deleteCharAt(b.length()-1);
                txt_exactMatchSearch.setText(b.toString());
            }
            ch_exactMatchSearch.setChecked(false);
            ch_anyWordSearch.setChecked(false);
        }
        CommonUtils.showSoftKeyBoard(this, et_searchRequest);
        et_searchRequest.setText("");
        count = 0;
        txt_searchCount.setText("");
        searchResultView.setVisibility(View.GONE);
    }
    public void exactMatchSearch(View v) {
        if(ch_exactMatchSearch.isChecked()){
            ch_exactMatchSearch.setChecked(false);
            ch_anyWordSearch.setChecked(false);
        }else{
            ch_exactMatchSearch.setChecked(true);
            ch_anyWordSearch.setChecked(false);
        }
    }
    public void selectPredictiveSearch(View v) {
        int id = ((LinearLayout)v).getChildAt(0).getId();
        setSelection(id,false);
    }
    private void setSelection(int checkedId,boolean cLick){
        clearSelection();
        switch(checkedId){
            case R.id.ch_anyWordSearch:
                ch_anyWordSearch.setChecked(true);
                ch_exactMatchSearch.setChecked(false);
                UserPreferences.getInstance(this).setSearchOption("Any Word Search");
                break;
            case R.id.ch_epistles:
                if(ch_epistles.isChecked()){
                    clearAll();
                    if(cLick){
                        ch_epistles.setChecked(true);
                        setSelection();
                    }
                    return;
                }
                ch_oldTestament.setChecked(false);
                ch_newTestament.setChecked(false);
                ch_law.setChecked(false);
                ch_prophet.setChecked(false);
                ch_wisdom.setChecked(false);
                ch_gospel.setChecked(false);
                ch_epistles.setChecked(true);
                break;
            case R.id.ch_exactMatchSearch:
                ch_anyWordSearch.setChecked(false);
                ch_exactMatchSearch.setChecked(true);
                UserPreferences.getInstance(this).setSearchOption("Exact Match Search");
                break;
            case R.id.ch_gospel:
                if(ch_gospel.isChecked()){
                    clearAll();
                    if(cLick){
                        ch_gospel.setChecked(true);
                        setSelection();
                    }

                    return;
                }
                ch_oldTestament.setChecked(false);
                ch_newTestament.setChecked(false);
                ch_law.setChecked(false);
                ch_prophet.setChecked(false);
                ch_wisdom.setChecked(false);
                ch_gospel.setChecked(true);
                ch_epistles.setChecked(false);
                break;
            case R.id.ch_law:
                if(ch_law.isChecked()){
                    clearAll();
                    if(cLick){
                        ch_law.setChecked(true);
                        setSelection();
                    }
                    return;
                }
                ch_oldTestament.setChecked(false);
                ch_newTestament.setChecked(false);
                ch_law.setChecked(true);
                ch_prophet.setChecked(false);
                ch_wisdom.setChecked(false);
                ch_gospel.setChecked(false);
                ch_epistles.setChecked(false);
                break;
            case R.id.ch_newTestament:
                if(ch_newTestament.isChecked()){
                    clearAll();
                    if(cLick){
                        ch_newTestament.setChecked(true);
                        setSelection();
                    }
                    return;
                }
                ch_oldTestament.setChecked(false);
                ch_newTestament.setChecked(true);
                ch_law.setChecked(false);
                ch_prophet.setChecked(false);
                ch_wisdom.setChecked(false);
                ch_gospel.setChecked(false);
                ch_epistles.setChecked(false);
                break;
            case R.id.ch_oldTestament:
                if(ch_oldTestament.isChecked()){
                    clearAll();
                    if(cLick){
                        ch_oldTestament.setChecked(true);
                        setSelection();
                    }
                    return;
                }
                ch_oldTestament.setChecked(true);
                ch_newTestament.setChecked(false);
                ch_law.setChecked(false);
                ch_prophet.setChecked(false);
                ch_wisdom.setChecked(false);
                ch_gospel.setChecked(false);
                ch_epistles.setChecked(false);
                break;
            case R.id.ch_prophet:
                if(ch_prophet.isChecked()){
                    clearAll();
                    if(cLick){
                        ch_prophet.setChecked(true);
                        setSelection();
                    }
                    return;
                }
                ch_oldTestament.setChecked(false);
                ch_newTestament.setChecked(false);
                ch_law.setChecked(false);
                ch_prophet.setChecked(true);
                ch_wisdom.setChecked(false);
                ch_gospel.setChecked(false);
                ch_epistles.setChecked(false);
                break;
            case R.id.ch_wisdom:
                if(ch_wisdom.isChecked()){
                    clearAll();
                    if(cLick){
                        ch_wisdom.setChecked(true);
                        setSelection();
                    }
                    return;
                }
                ch_oldTestament.setChecked(false);
                ch_newTestament.setChecked(false);
                ch_law.setChecked(false);
                ch_prophet.setChecked(false);
                ch_wisdom.setChecked(true);
                ch_gospel.setChecked(false);
                ch_epistles.setChecked(false);
                break;
        }
        setSelection();
    }
    private void clearSelection(){
        ch_oldTestament.setOnCheckedChangeListener(null);
        ch_newTestament.setOnCheckedChangeListener(null);
        ch_law.setOnCheckedChangeListener(null);
        ch_prophet.setOnCheckedChangeListener(null);
        ch_wisdom.setOnCheckedChangeListener(null);
        ch_gospel.setOnCheckedChangeListener(null);
        ch_epistles.setOnCheckedChangeListener(null);

        ch_exactMatchSearch.setOnCheckedChangeListener(null);
        ch_anyWordSearch.setOnCheckedChangeListener(null);

    }
    private void setSelection(){
        ch_oldTestament.setOnCheckedChangeListener(this);
        ch_newTestament.setOnCheckedChangeListener(this);
        ch_law.setOnCheckedChangeListener(this);
        ch_prophet.setOnCheckedChangeListener(this);
        ch_wisdom.setOnCheckedChangeListener(this);
        ch_gospel.setOnCheckedChangeListener(this);
        ch_epistles.setOnCheckedChangeListener(this);

        ch_exactMatchSearch.setOnCheckedChangeListener(this);
        ch_anyWordSearch.setOnCheckedChangeListener(this);
    }
    private void clearAll(){
        ch_oldTestament.setChecked(false);
        ch_newTestament.setChecked(false);
        ch_law.setChecked(false);
        ch_prophet.setChecked(false);
        ch_wisdom.setChecked(false);
        ch_gospel.setChecked(false);
        ch_epistles.setChecked(false);
    }
    public void anyWordSearch(View v) {
        if(ch_anyWordSearch.isChecked()){
            ch_anyWordSearch.setChecked(false);
            ch_exactMatchSearch.setChecked(false);
        }else{
            ch_exactMatchSearch.setChecked(false);
            ch_anyWordSearch.setChecked(true);
        }
    }

    public void showPredictiveSearchOptions(View v) {
        clearAll();
        predictiveSearchOptionsSelectionLayout.setVisibility(View.VISIBLE);
        searchOptionsSelectionLayout.setVisibility(View.GONE);
        txt_searchBackText.setText("Search Option");
        txt_searchTitle.setText("Predictive Search");
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        setSelection(id,true);
    }
    public String getSelectedBibleFilePath() {
        return selectedBiblePath;
    }
    public void setSelectedBibleFilePath(String selectedBiblePath) {
        this.selectedBiblePath = selectedBiblePath;
    }
    public void initializeBibleData(String selectedBiblePath){
        setSelectedBibleFilePath(selectedBiblePath);
        setBibleLayoutData();
        setGreekHerbrewXMLData();
        setBooksAndChaptersData();
        setSearchData();
        saveInspirationArticlesDataToDB();
        saveAudioBibleDataToDB();
    }
    private void setGreekHerbrewXMLData(){
        try{
            File file1=new File(CommonUtils.getRORBibleGreekDictionaryXMLPath(getSelectedBibleFilePath(),false));
            if(file1.exists()){
                parseDictionaryStrongTextList(file1,"Greek");
            }
            File file2=new File(CommonUtils.getRORBibleHebrewDictionaryXMLPath(getSelectedBibleFilePath(),false));
            if(file2.exists()){
                parseDictionaryStrongTextList(file2,"Herbrew");
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    private void parseDictionaryStrongTextList(File xmlDictPath, String lang) {
        DictionaryTask task = new DictionaryTask();
        task.execute(new String[] { lang, xmlDictPath.getAbsolutePath() });

    }
    private void saveInspirationArticlesDataToDB(){
        InspArticlesDBHelper mInspArticlesDBHelper = new InspArticlesDBHelper(NotificationHome.this);
        try{
            File thePathToInsArticles = new File(CommonUtils.getRORBibleInspaArticlesPath(selectedBiblePath));
            if(thePathToInsArticles.isDirectory() && thePathToInsArticles.exists() && thePathToInsArticles.listFiles()!=null && thePathToInsArticles.listFiles().length>0){
                //if theres stuff in the path then we will deal with it else we won't
                CommonUtils.getRORBibleInspaArticlesDataJSONFilePath(selectedBiblePath);
                File dataJSONFile = new File(CommonUtils.getRORBibleInspaArticlesDataJSONFilePath(selectedBiblePath));
                if(dataJSONFile.exists()){ //if the json file data exists, String read from the file
                    String JSONString = CommonUtils.readFile(dataJSONFile);
                    JSONObject theJSONObject = new JSONObject(JSONString);
                    JSONArray theKeys = theJSONObject.names();
                    List<InspaArticleEntity> theList = new ArrayList<InspaArticleEntity>();
                    for(int i=0;i<theKeys.length();i++){
                        InspaArticleEntity theInspaArticleEntity = new InspaArticleEntity();
                        theInspaArticleEntity.inspa_id= theKeys.getString(i);
                        JSONObject theInnerJSONObj= theJSONObject.getJSONObject(theInspaArticleEntity.inspa_id);
                        theInspaArticleEntity.audioURL=theInnerJSONObj.getString("audioURL");
                        theInspaArticleEntity.readURL=theInnerJSONObj.getString("readURL");
                        theInspaArticleEntity.title=theInnerJSONObj.getString("title");
                        theList.add(theInspaArticleEntity);
                    }
                    mInspArticlesDBHelper.bulkInsert(theList);
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    private void saveAudioBibleDataToDB(){
        Log.d("lastSave",theLastSavedAudioBible+" selected bible path "+selectedBiblePath);
        if(theLastSavedAudioBible.equalsIgnoreCase(selectedBiblePath)){
            Log.d("theRepetition","we have saved this before");
        }else{
            Log.d("theAudio","we are saving our audio bbibl3 now");
            AudioBibleDBHelper mAudioBibleDBHelper = new AudioBibleDBHelper(NotificationHome.this);
            String whereClause = "selected_bible_path = \""+selectedBiblePath+"\"";
            List<ChangedAudioPathEntity> changedAudioPathEntities = new ChangedAudioPathEntityDBHelper(NotificationHome.this).read(null,whereClause,null,null);
            if(!changedAudioPathEntities.isEmpty()){

                String audioJSONPath = changedAudioPathEntities.get(0).newJsonFilePath;

                try{
                    Log.d("thePath for AUDIO1",CommonUtils.getRORBibleAudioBibleDataJSONFilePath(audioJSONPath));
                    theLastSavedAudioBible=selectedBiblePath;
                    File dataJSONFile = new File(CommonUtils.getRORBibleAudioBibleDataJSONFilePath(audioJSONPath));
                    if(dataJSONFile.exists()){ //if the json file data exists, String read from the file
                        String JSONString = CommonUtils.readFile(dataJSONFile);
                        JSONObject theJSONObject = new JSONObject(JSONString);
                        JSONObject theAudioObject = theJSONObject.getJSONObject("audioBible");
                        JSONArray	theKeys = theAudioObject.names();
                        Log.d("selected bible1",selectedBiblePath);
                        List<AudioBibleEntity> theEntities = new ArrayList<AudioBibleEntity>();
                        for(int i=0;i<theKeys.length();i++){
                            AudioBibleEntity entity = new AudioBibleEntity();
                            entity.audiobibleId=theKeys.getString(i);
                            entity.bookName=selectedBiblePath;
                            entity.audio_id=i+"";
                            String oldString = theAudioObject.getString(theKeys.getString(i));
                            String[] split = oldString.split("/");
                            String originalString =split[2]+"/"+split[3];
                            entity.audiobibleurl = audioJSONPath+"/"+originalString;
                            theEntities.add(entity);
                        }
                        mAudioBibleDBHelper.delete("bookName = \""+selectedBiblePath+"\"");
                        mAudioBibleDBHelper.bulkInsert(theEntities);

                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }

            }else{
                try{
                    Log.d("thePath for AUDIO",CommonUtils.getRORBibleAudioBibleDataJSONFilePath(selectedBiblePath));
                    theLastSavedAudioBible=selectedBiblePath;
                    File dataJSONFile = new File(CommonUtils.getRORBibleAudioBibleDataJSONFilePath(selectedBiblePath));
                    if(dataJSONFile.exists()){ //if the json file data exists, String read from the file
                        String JSONString = CommonUtils.readFile(dataJSONFile);
                        JSONObject theJSONObject = new JSONObject(JSONString);
                        JSONObject theAudioObject = theJSONObject.getJSONObject("audioBible");
                        JSONArray	theKeys = theAudioObject.names();
                        Log.d("selected bible",selectedBiblePath);
                        List<AudioBibleEntity> theEntities = new ArrayList<AudioBibleEntity>();
                        for(int i=0;i<theKeys.length();i++){
                            AudioBibleEntity entity = new AudioBibleEntity();
                            entity.audiobibleId=theKeys.getString(i);
                            entity.bookName=selectedBiblePath;
                            entity.audio_id=i+"";
                            entity.audiobibleurl = theAudioObject.getString(theKeys.getString(i));
                            Log.d("audios",entity.audiobibleurl);
                            theEntities.add(entity);
                        }
                        mAudioBibleDBHelper.delete("bookName = \""+selectedBiblePath+"\"");
                        mAudioBibleDBHelper.bulkInsert(theEntities);
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        }
    }
    private void setSearchData(){
        try{
            String JSONString = CommonUtils.readFile(new File(CommonUtils.getRORBibleSearchDataJSONFilePath(selectedBiblePath)));
            JSONObject theJSONObject = new JSONObject(JSONString);
            booksOfTheBibleArray = convertJSONArrayToStringArray(theJSONObject.getJSONArray("booksOfTheBible"));
            oldTestamentArray = convertJSONArrayToStringArray(theJSONObject.getJSONArray("oldTestament"));
            newTestamentArray = convertJSONArrayToStringArray(theJSONObject.getJSONArray("newTestament"));
            theLawArray = convertJSONArrayToStringArray(theJSONObject.getJSONArray("theLaw"));
            theProphetArray = convertJSONArrayToStringArray(theJSONObject.getJSONArray("theProphet"));
            wisdomArray = convertJSONArrayToStringArray(theJSONObject.getJSONArray("wisdom"));
            gospelArray = convertJSONArrayToStringArray(theJSONObject.getJSONArray("gospel"));
            epistlesArray = convertJSONArrayToStringArray(theJSONObject.getJSONArray("epistles"));
        }catch(Exception ex){
            return;
        }

    }







}
