package com.quarovan.rorbibleipadadhoc.studyplanner.bibleReader;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayout;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarovan.rorbibleipadadhoc.BaseActivity;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.database.entities.AudioBibleEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.ChangedAudioPathEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.InspaArticleEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.AudioBibleDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.ChangedAudioPathEntityDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.InspArticlesDBHelper;
import com.quarovan.rorbibleipadadhoc.parser.StrongTextParser;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudyPlannerBibleReader extends BaseActivity implements com.quarovan.rorbibleipadadhoc.NavigationDrawerFragment.NavigationDrawerCallbacks,View.OnClickListener,CompoundButton.OnCheckedChangeListener{
    private GridLayout oldTestamentLayout;
    private GridLayout newTestamentLayout;
    private JSONObject dictChaptersObj;
    private JSONObject dictVerseObj;
    private RadioButton ch_oldTestament;
    private RadioButton ch_newTestament;
    private RadioButton ch_law;
    private RadioButton ch_prophet;
    private RadioButton ch_wisdom;
    private RadioButton ch_gospel;
    private RadioButton ch_epistles;
    private RadioButton ch_exactMatchSearch;
    private RadioButton ch_anyWordSearch;
    private View searchOptionsSelectionLayout;
    private View predictiveSearchOptionsSelectionLayout;
    private TextView txt_searchBackText;
    private TextView txt_searchTitle;

    /**
    * These methods and properties will be usd to initialize the bible reader data
    * only once
     **/
    private boolean isBooksAndChapterUpdated=false;
    public String theLastSavedAudioBible="";
    public BookEntity audioBookLoaded;
    public boolean isAudioBible;
    public String selectedBiblePath;
    private String selectedBibleID="";

    /**
     * Here we check if the bible is an audio book id it is we isAudioBible=true
     */
    public void initialzeGridData(){
        List<BookEntity> booksList=new BookDBHelper(this).read(null, "ProductId = \"" + selectedBibleID + "\"", null, null);
        if(!booksList.isEmpty()){
            if(booksList.get(0).ProductType.equalsIgnoreCase("Audio")){
                isAudioBible=true;
                audioBookLoaded=booksList.get(0);
            }
        }else{
            isAudioBible=false;
        }

        //we essentially check if we have to get the data for the first time
        //we are entering the bible or not.
        if(oldTestamentLayout!=null && newTestamentLayout!=null && isBooksAndChapterUpdated){
            oldTestamentLayout.removeAllViews();
            newTestamentLayout.removeAllViews();
            addGridItems(oldTestamentLayout, getOldTestamentsShortNamesArray());
            addGridItems(newTestamentLayout, getNewTestamentsShortNamesArray());
            isBooksAndChapterUpdated=false;
        }
    }

    private void setSelection(int id, boolean withHideKeyboard) {
        clearSelection();
        switch (id){
            case R.id.ch_oldTestament:
                if(ch_oldTestament.isChecked()){
                    clearAll();
                    if(withHideKeyboard){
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
            case R.id.ch_newTestament:
                if(ch_newTestament.isChecked()){
                    clearAll();
                    if(withHideKeyboard){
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
            case R.id.ch_law:
                if(ch_law.isChecked()){
                    //we clear all selections here if the law.isChecked
                    clearAll();
                    if(withHideKeyboard){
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
            case R.id.ch_prophet:

                if(ch_prophet.isChecked()){
                    clearAll();
                    if(withHideKeyboard){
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
                    if(withHideKeyboard){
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
            case R.id.ch_gospel:
                if(ch_gospel.isChecked()){
                    clearAll();
                    if(withHideKeyboard){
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
            case R.id.ch_epistles:
                if(ch_epistles.isChecked()){
                    clearAll();
                    if(withHideKeyboard){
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
            case R.id.ch_anyWordSearch:
                 ch_anyWordSearch.setChecked(true);
                ch_exactMatchSearch.setChecked(false);
                UserPreferences.getInstance(this).setSearchOption("Any Word Search");
                break;
        }
        setSelection();
    }


    private void clearSelection() {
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

    private void setSelection() {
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

    private void clearAll() {
        ch_oldTestament.setChecked(false);
        ch_newTestament.setChecked(false);
        ch_law.setChecked(false);
        ch_prophet.setChecked(false);
        ch_wisdom.setChecked(false);
        ch_gospel.setChecked(false);
        ch_epistles.setChecked(false);
    }

    public void anyWordSearch(View view) {
        if(ch_anyWordSearch.isChecked()){
            ch_anyWordSearch.setChecked(false);
            ch_exactMatchSearch.setChecked(false);
        }else{
            ch_exactMatchSearch.setChecked(false);
            ch_anyWordSearch.setChecked(true);
        }
    }

    public void showPredictiveSearchOptions(View view) {
        clearAll();
        predictiveSearchOptionsSelectionLayout.setVisibility(View.VISIBLE);
        searchOptionsSelectionLayout.setVisibility(View.GONE);
        txt_searchBackText.setText("Search Option");
        txt_searchTitle.setText("Predictive Search");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id=buttonView.getId();
        setSelection(id,true);
    }


    private String[] oldTestamentArray;
    private String[] newTestamentArray;
    private String[] theLawArray;
    private String[] theProphetArray;
    private String[] wisdomArray;
    private String[] gospelArray;
    private String[] epistlesArray;
    private String[]booksOfTheBibleArray;

    public String getSelectedBibleFilePath(){
        return selectedBiblePath;
    }
    public void setSelectedBibleFilePath(String bibleFilePath){
        this.selectedBiblePath=bibleFilePath;
    }

    /**
     * This should be called at the initialization of every bible
    **/
    public void initializeBibleData(String bibleFilePath){
        setSelectedBibleFilePath(bibleFilePath);
        setBibleLayoutData();
        setGreekHerbrewXMLData();
        setBooksAndChaptersData();
        setSearchData();
        saveInspirationArticlesDataToDB();
        saveAudioBibleDataToDB();
    }

    /**
     * This loads our greek and Hebrew Xml data for our modules
     * where our dictionary is indicated.
    **/
    private void setGreekHerbrewXMLData(){
        try{
            File greekXMLFile=new File(CommonUtils.getRORBibleGreekDictionaryXMLPath(getSelectedBibleFilePath(),false));
            if(greekXMLFile.exists()){
                parseDictionaryStrongTextList(greekXMLFile,"Greek");
            }

            File herbrewXMLFIle=new File(CommonUtils.getRORBibleHebrewDictionaryXMLPath(getSelectedBibleFilePath(),false));
            if(herbrewXMLFIle.exists()){
                parseDictionaryStrongTextList(herbrewXMLFIle,"Herbrew");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Here we run the user parser and set the objects adcordingly
     * @param file
     * @param type
     */
    private void parseDictionaryStrongTextList(File file, String type){
        new DictionaryTask().execute(type, file.getAbsolutePath());
    }


    /**
     * Storing our inspiration article data in our db if it exists
     */
    private void saveInspirationArticlesDataToDB(){
        InspArticlesDBHelper dbHelper = new InspArticlesDBHelper(this);

        try {
            File file=new File(CommonUtils.getRORBibleInspaArticlesPath(selectedBiblePath));
            if(file.isDirectory() && file.exists() && file.listFiles()!=null && file.listFiles().length>0){
                    //we are saving some data here if there are some inspiration articles
            CommonUtils.getRORBibleInspaArticlesDataJSONFilePath(selectedBiblePath);
            File articlesJsonFile=new File(CommonUtils.getRORBibleInspaArticlesDataJSONFilePath(selectedBiblePath));
            if(articlesJsonFile.exists()) {
                String jsonText = CommonUtils.readFile(articlesJsonFile);
                //now we parse our json object and track our inspa articles with id as Name
                JSONObject inspaArticlesObj = new JSONObject(jsonText);
                JSONArray articlesJsonArray = inspaArticlesObj.names();

                List<InspaArticleEntity> articles = new ArrayList<>();
                for (int i = 0; i < articlesJsonArray.length(); i++) {
                    InspaArticleEntity article = new InspaArticleEntity();
                    article.inspa_id = articlesJsonArray.getString(i);
                    JSONObject articleObj = inspaArticlesObj.getJSONObject(article.inspa_id);
                    article.audioURL = articleObj.getString("audioURL");
                    article.readURL = articleObj.getString("readURL");
                    article.title = articleObj.getString("title");
                    articles.add(article);
                }
                //now we store our bulk inspa articles here in our database
                dbHelper.bulkInsert(articles);
            }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Here we save our audio Bible data (if it exists) to our database
     * {the changed audio path table is checked for a new location of the selected bible}
    **/
    private void saveAudioBibleDataToDB(){
        Log.d("lastSave", theLastSavedAudioBible + " selected bible path " + selectedBiblePath);
        if (theLastSavedAudioBible.equalsIgnoreCase(selectedBiblePath)) {
            Log.d("theRepetition", "we have saved this before");
        } else {
            Log.d("theAudio", "we are saving our audio bbibl3 now");
            AudioBibleDBHelper audioDBHelper = new AudioBibleDBHelper(this);
            ChangedAudioPathEntityDBHelper dbHelper = new ChangedAudioPathEntityDBHelper(this);
            List<ChangedAudioPathEntity> entities = dbHelper.read(null, "selected_bible_path = \"" + selectedBiblePath + "\"", null, null);
            //if our changed new path is empty that means we have not
            //updated any file paths with a new one
            if (!entities.isEmpty()) {
                //our new path is not empty we are only supposed to save the changed data
                String newFilePath = entities.get(0).newJsonFilePath;
                try {
                    Log.d("thePath for AUDIO1", CommonUtils.getRORBibleAudioBibleDataJSONFilePath(newFilePath));
                    theLastSavedAudioBible = selectedBiblePath;
                    File AUDIOBibleDataJsonFile = new File(CommonUtils.getRORBibleAudioBibleDataJSONFilePath(newFilePath));
                    if (AUDIOBibleDataJsonFile.exists()) {
                        String jsonText = CommonUtils.readFile(AUDIOBibleDataJsonFile);
                        JSONObject audioBibleObj = new JSONObject(jsonText);
                        audioBibleObj = audioBibleObj.getJSONObject("audioBible");
                        JSONArray articlesJsonArray = audioBibleObj.names();
                        Log.d("selected bible1", selectedBiblePath);

                        List<AudioBibleEntity> audios = new ArrayList<>();
                        for (int i = 0; i < articlesJsonArray.length(); i++) {
                            AudioBibleEntity audioBible = new AudioBibleEntity();
                            audioBible.audiobibleId = articlesJsonArray.getString(i);
                            audioBible.bookName = selectedBiblePath;
                            audioBible.audio_id = String.valueOf(i);

                            //we replace the left old path with our new path in this case
                            String oldFilePath = audioBibleObj.getString(articlesJsonArray.getString(i));
                            String[] oldPathArray = oldFilePath.split("/");
                            String newReplacementPath = oldPathArray[2] + "/" + oldPathArray[3];
                            audioBible.audiobibleurl = newFilePath + "/" + newReplacementPath;
                            audios.add(audioBible);
                        }

                        //here we delete our previously stored values as
                        //we sae the new ones
                        audioDBHelper.delete("bookName = \"" + selectedBiblePath + "\"");
                        audioDBHelper.bulkInsert(audios);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Log.d("thePath for AUDIO", CommonUtils.getRORBibleAudioBibleDataJSONFilePath(selectedBiblePath));
                    theLastSavedAudioBible = selectedBiblePath;
                    File AUDIOBibleDataJsonFile = new File(CommonUtils.getRORBibleAudioBibleDataJSONFilePath(selectedBiblePath));
                    if (AUDIOBibleDataJsonFile.exists()) {
                        String jsonText = CommonUtils.readFile(AUDIOBibleDataJsonFile);
                        JSONObject audioBibleObj = new JSONObject(jsonText);
                        audioBibleObj = audioBibleObj.getJSONObject("audioBible");
                        JSONArray articlesJsonArray = audioBibleObj.names();
                        Log.d("selected bible", selectedBiblePath);

                        List<AudioBibleEntity> audios = new ArrayList<>();
                        for (int i = 0; i < articlesJsonArray.length(); i++) {
                            AudioBibleEntity audioBible = new AudioBibleEntity();
                            audioBible.audiobibleId = articlesJsonArray.getString(i);
                            audioBible.bookName = selectedBiblePath;
                            audioBible.audio_id = String.valueOf(i);
                            //now we fill in our audioBible Data
                            audioBible.audiobibleurl = audioBibleObj.getString(articlesJsonArray.getString(i));
                            Log.d("audios", audioBible.audiobibleurl);
                            audios.add(audioBible);
                        }
                        //we delete our current bible audios before performing
                        //any bulk insert statements
                        audioDBHelper.delete("bookName = \"" + selectedBiblePath + "\"");
                        audioDBHelper.bulkInsert(audios);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Here we set our searched pre-search data for our searches
     */
    private void setSearchData(){
        try{
            //we set our pre-search array data here and we use it in our searches

            String jsonText=CommonUtils.readFile(new File(CommonUtils.getRORBibleSearchDataJSONFilePath(selectedBiblePath)));
            JSONObject searchCategoriesObj=new JSONObject(jsonText);
            booksOfTheBibleArray=convertJSONArrayToStringArray(searchCategoriesObj.getJSONArray("booksOfTheBible"));
            oldTestamentArray=convertJSONArrayToStringArray(searchCategoriesObj.getJSONArray("oldTestament"));
            newTestamentArray=convertJSONArrayToStringArray(searchCategoriesObj.getJSONArray("newTestament"));
            theLawArray=convertJSONArrayToStringArray(searchCategoriesObj.getJSONArray("theLaw"));
            theProphetArray=convertJSONArrayToStringArray(searchCategoriesObj.getJSONArray("theProphet"));
            wisdomArray=convertJSONArrayToStringArray(searchCategoriesObj.getJSONArray("wisdom"));
            gospelArray=convertJSONArrayToStringArray(searchCategoriesObj.getJSONArray("gospel"));
            epistlesArray=convertJSONArrayToStringArray(searchCategoriesObj.getJSONArray("epistles"));

        }catch (Exception e){

        }

    }

    // returns null for a null or empty array
    private String[]convertJSONArrayToStringArray(JSONArray jsonarray){
        if(jsonarray==null || jsonarray.length()==0)return null;
        String[] stringArray = new String[jsonarray.length()];
        String jsonArrString = jsonarray.toString();

        Type listType = new TypeToken<Collection<String>>() {}.getType();
        Collection<String> list = new Gson().fromJson(jsonArrString, listType);
        list.toArray(stringArray);
        return stringArray;
    }

    /**
     * Here we get our array of chapter data for our chapter arrays using the json data.
     * This data is filled in only once on startup // when selected bible is set
     */
    private void setBooksAndChaptersData(){
        try{
            isBooksAndChapterUpdated=true;

            String jsonText=CommonUtils.readFile(new File(CommonUtils.getRORBibleDataJSONFilePath(selectedBiblePath)));
            JSONObject bibleDataObj=new JSONObject(jsonText);
            bibleDataObj=bibleDataObj.getJSONObject("bibleData");
            JSONArray testamentArray=bibleDataObj.getJSONArray("Testaments");
            JSONArray booksArray=bibleDataObj.getJSONArray("arrayBooks");
            //here we now set our chapters array data
            dictChaptersObj=bibleDataObj.getJSONObject("dictChapters");
            dictVerseObj=bibleDataObj.getJSONObject("dictVerse");

            String firstTestamentName=testamentArray.getJSONObject(0).getString("Testament Name");
            boolean isFirstOld=firstTestamentName.equalsIgnoreCase("Old Testament");

            //we check for which is the old or the new testament here.
            int oldBookCount = 0;
            try {
                if (isFirstOld) {
                    oldBookCount = Integer.parseInt(testamentArray.getJSONObject(0).getString("BooksCount"));
                } else {
                    oldBookCount = Integer.parseInt(testamentArray.getJSONObject(1).getString("BooksCount"));
                }
            }catch (Exception e){}

            int newBookCount=0;
            try {
                if (isFirstOld) {
                    newBookCount = Integer.parseInt(testamentArray.getJSONObject(1).getString("BooksCount"));
                } else {
                    newBookCount = Integer.parseInt(testamentArray.getJSONObject(0).getString("BooksCount"));
                }
            }catch (Exception e){}

            String bookName="";
            //here we set our old testament short name array and full names array
            String arrOldTestamentShortNames[]=new String[oldBookCount];
            String arrNewTestamentShortNames[]=new String[newBookCount];
            String arrOldTestamentFullNames[]=new String[oldBookCount];
            String arrNewTestamentFullNames[]=new String[newBookCount];
            int arrOldTestamentChapters[]=new int[oldBookCount];
            int arrNewTestamentChapters[]=new int[newBookCount];

            for(int z=0;z<oldBookCount;z++){
                bookName=booksArray.getString(z);
                arrOldTestamentFullNames[z]=bookName;
                if(bookName.equalsIgnoreCase("Philemon")){
                    bookName="Phlemon";
                }
                //fetch from the chapter dictionary here
                arrOldTestamentChapters[z]=Integer.parseInt(dictChaptersObj.getString(bookName));

                arrOldTestamentShortNames[z]=bookName.length()>3?bookName.substring(0,3):bookName;
                if(arrOldTestamentShortNames[z].contains(" ")){
                    if(bookName.length()>3){
                        bookName=bookName.substring(0,4);
                    }
                    arrOldTestamentShortNames[z]=bookName;
                }
            }
            int arrayIndex=0;

            for(int z=oldBookCount;z<booksArray.length();z++){
                bookName=booksArray.getString(z);
                arrNewTestamentFullNames[arrayIndex]=bookName;
                arrNewTestamentChapters[arrayIndex]=Integer.parseInt(dictChaptersObj.getString(bookName));

                if(bookName.equalsIgnoreCase("Philemon")){
                    bookName="Phlemon";
                }
                arrNewTestamentShortNames[arrayIndex]=bookName.length()>3?bookName.substring(0,3):bookName;
                if(arrNewTestamentShortNames[arrayIndex].contains(" ")){
                    if(bookName.length()>3){
                        bookName=bookName.substring(0,4);
                    }
                    arrNewTestamentShortNames[arrayIndex]=bookName;
                }
                arrayIndex++;
            }

            setOldTestamentShortNames(arrOldTestamentShortNames);
            setNewTestamentShortNames(arrNewTestamentShortNames);
            setOldTestamentFullNames(arrOldTestamentFullNames);
            setNewTestamentFullNames(arrNewTestamentFullNames);
            setOldTestamentsChapters(arrOldTestamentChapters);
            setNewTestamentsChapters(arrNewTestamentChapters);


        }catch (Exception e){

        }
    }

    private class DictionaryTask extends AsyncTask<String, String, String>{
        @Override
        protected String doInBackground(String... strings) {
            String type=strings[0];//here we know if its an Hebrew or greek dictionary
            String filePath=strings[1];  //this tells us the directory where our path is located
            File dictionaryLocatorFile=new File(filePath);
            StrongTextParser parser = new StrongTextParser();
            if(type.equalsIgnoreCase("Greek")){
                greekStrongNumbersList=parser.loadStrongTextList(dictionaryLocatorFile);
            }else{
                herbrewStrongNumbersList=parser.loadStrongTextList(dictionaryLocatorFile);
            }
            return null;
        }
    }
}
