package com.quarovan.rorbibleipadadhoc.studyplanner.bibleReader;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayout;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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

public class StudyPlannerBibleHome extends FragmentActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	public BookEntity audioBookLoaded;
	public boolean isAudioBible;
	private GridLayout oldTestamentLayout;
	private GridLayout newTestamentLayout;
	private JSONObject dictChaptersObj;
	private JSONObject dictVerseObj;
	public String selectedBiblePath;
	private int[] oldTestamentChapters;
	private int[] newTestamentChapters;
	private String[] oldTestamentShortNames;
	private String[] newTestamentShortNames;
	private String[] oldTestamentArray;
	private String[] newTestamentArray;
	private String[] theLawArray;
	private String[] theProphetArray;
	private String[] wisdomArray;
	private String[] gospelArray;
	private String[] epistlesArray;
	private RadioButton ch_oldTestament;
	private RadioButton ch_newTestament;
	private RadioButton ch_law;
	private RadioButton ch_prophet;
	private RadioButton ch_wisdom;
	private RadioButton ch_gospel;
	private RadioButton ch_epistles;
	private RadioButton ch_exactMatchSearch;
	private RadioButton ch_anyWordSearch;
	public String theLastSavedAudioBible = "";
	private View searchOptionsSelectionLayout;
	private TextView txt_searchBackText;
	private TextView txt_searchTitle;
	private View predictiveSearchOptionsSelectionLayout;
	private String selectedBibleID = "";
	private String[] booksOfTheBibleArray;
	private boolean isBooksAndChapterUpdated = false;
	
	private void setOldTestamentsChapters(int[] oldTestamentChapters) {
		this.oldTestamentChapters = oldTestamentChapters;
	}

	private void setNewTestamentsChapters(int[] newTestamentChapters) {
		this.newTestamentChapters = newTestamentChapters;
	}

	private void setOldTestamentShortNames(String[] oldTestamentShortNames) {
		this.oldTestamentShortNames = oldTestamentShortNames;
	}

	public String[] getNewTestamentsShortNamesArray() {
		return newTestamentShortNames;
	}

	public int[] getOldTestamentsChapters() {
		return oldTestamentChapters;
	}

	public int[] getNewTestamentsChapters() {
		return newTestamentChapters;
	}

	public String[] getOldTestamentsShortNamesArray() {
		return oldTestamentShortNames;
	}

	private void setSelection(int view_id, boolean search_view_id) {
		clearSelection();
		switch (view_id) {
		case R.id.ch_oldTestament:
			if (ch_oldTestament.isChecked()) {
				this.clearAll();
				if (search_view_id) {
					ch_oldTestament.setChecked(true);
					setSelection();
				}
				return;
			} else {
				ch_oldTestament.setChecked(true);
				ch_newTestament.setChecked(false);
				ch_law.setChecked(false);
				ch_prophet.setChecked(false);
				ch_wisdom.setChecked(false);
				ch_gospel.setChecked(false);
				ch_epistles.setChecked(false);
			}
			break;
		case R.id.ch_newTestament:
			if (ch_newTestament.isChecked()) {
				this.clearAll();
				if (search_view_id) {
					ch_newTestament.setChecked(true);
					setSelection();
				}
				return;
			} else {
				ch_oldTestament.setChecked(false);
				ch_newTestament.setChecked(true);
				ch_law.setChecked(false);
				ch_prophet.setChecked(false);
				ch_wisdom.setChecked(false);
				ch_gospel.setChecked(false);
				ch_epistles.setChecked(false);
			}
			break;
		case R.id.ch_law:
			if (ch_law.isChecked()) {
				this.clearAll();
				if (search_view_id) {
					ch_law.setChecked(true);
					setSelection();
				}
				return;
			} else {
				ch_oldTestament.setChecked(false);
				ch_newTestament.setChecked(false);
				ch_law.setChecked(true);
				ch_prophet.setChecked(false);
				ch_wisdom.setChecked(false);
				ch_gospel.setChecked(false);
				ch_epistles.setChecked(false);
			}
			break;
		case R.id.ch_prophet:
			if (ch_prophet.isChecked()) {
				this.clearAll();
				if (search_view_id) {
					ch_prophet.setChecked(true);
					setSelection();
				}
				return;
			} else {
				ch_oldTestament.setChecked(false);
				ch_newTestament.setChecked(false);
				ch_law.setChecked(false);
				ch_prophet.setChecked(true);
				ch_wisdom.setChecked(false);
				ch_gospel.setChecked(false);
				ch_epistles.setChecked(false);
			}
			break;
		case R.id.ch_wisdom:
			if (ch_wisdom.isChecked()) {
				this.clearAll();
				if (search_view_id) {
					ch_wisdom.setChecked(true);
					setSelection();
				}
				return;
			} else {
				ch_oldTestament.setChecked(false);
				ch_newTestament.setChecked(false);
				ch_law.setChecked(false);
				ch_prophet.setChecked(false);
				ch_wisdom.setChecked(true);
				ch_gospel.setChecked(false);
				ch_epistles.setChecked(false);
			}
			break;
		case R.id.ch_gospel:
			if (ch_gospel.isChecked()) {
				this.clearAll();
				if (search_view_id) {
					ch_gospel.setChecked(true);
					setSelection();
				}
				return;
			} else {
				ch_oldTestament.setChecked(false);
				ch_newTestament.setChecked(false);
				ch_law.setChecked(false);
				ch_prophet.setChecked(false);
				ch_wisdom.setChecked(false);
				ch_gospel.setChecked(true);
				ch_epistles.setChecked(false);
			}
			break;
		case R.id.ch_epistles:
			if (ch_epistles.isChecked()) {
				this.clearAll();
				if (search_view_id) {
					ch_epistles.setChecked(true);
					setSelection();
				}
				return;
			} else {
				ch_oldTestament.setChecked(false);
				ch_newTestament.setChecked(false);
				ch_law.setChecked(false);
				ch_prophet.setChecked(false);
				ch_wisdom.setChecked(false);
				ch_gospel.setChecked(false);
				ch_epistles.setChecked(true);
			}
			break;
		case R.id.ch_exactMatchSearch:
			ch_anyWordSearch.setChecked(false);
			ch_exactMatchSearch.setChecked(true);
			UserPreferences.getInstance(StudyPlannerBibleHome.this).setSearchOption("Exact Match Search");
			break;
		case R.id.ch_anyWordSearch:
			ch_anyWordSearch.setChecked(true);
			ch_exactMatchSearch.setChecked(false);
			UserPreferences.getInstance(StudyPlannerBibleHome.this).setSearchOption("Any Word Search");
			break;
		default:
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

	public String getSelectedBibleFilePath() {
		return selectedBiblePath;
	}

	public void setSelectedBibleFilePath(String selectedBibleFilePath) {
		this.selectedBiblePath = selectedBibleFilePath;
	}

	
	public void initializeBibleData(String selectedBibleFilePath) {

		setSelectedBibleFilePath(selectedBibleFilePath);
		setBibleLayoutData();
		setGreekHerbrewXMLData();
		setBooksAndChaptersData();
		setSearchData();
		saveInspirationArticlesDataToDB();
		saveAudioBibleDataToDB();
	}

	private void setGreekHerbrewXMLData() {
		try {
			File greekFile = new File(
					CommonUtils.getRORBibleGreekDictionaryXMLPath(
							getSelectedBibleFilePath(), false));
			if (greekFile.exists()) {
				parseDictionaryStrongTextList(greekFile, "Greek");
			}
			
			File herbrewFile = new File(
					CommonUtils.getRORBibleHebrewDictionaryXMLPath(
							getSelectedBibleFilePath(), false));
			if (herbrewFile.exists()) {

				parseDictionaryStrongTextList(herbrewFile, "Herbrew");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Parses a Greek or Hebrew strong text dictionary file in the background
	 * and stores the resulting list.
	 */
	private class DictionaryTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			String type = params[0];
			String path= params[1];
			File dictionaryXMLFile = new File(path);
			StrongTextParser stParser = new StrongTextParser();
			if (type.equalsIgnoreCase("Greek")) {
				greekStrongNumbersList = stParser.loadStrongTextList(dictionaryXMLFile);
			} else {
				herbrewStrongNumbersList = stParser
						.loadStrongTextList(dictionaryXMLFile);
			}
			return null;
		}
	}

	private void parseDictionaryStrongTextList(File dictionaryXMLPath,
			String dictionaryType) {
		new DictionaryTask().execute(dictionaryType, dictionaryXMLPath.getAbsolutePath());
	}

	private void saveInspirationArticlesDataToDB() {
		InspArticlesDBHelper inspArticlesDBHelper = new InspArticlesDBHelper(
				this);
		try {
			File InspArticlesFolderPath = new File(
					CommonUtils.getRORBibleInspaArticlesPath(selectedBiblePath));

			if (!InspArticlesFolderPath.isDirectory()) return;
			if (!InspArticlesFolderPath.exists()) return;
			if (InspArticlesFolderPath.listFiles() == null
					|| InspArticlesFolderPath.listFiles().length <= 0) return;
			CommonUtils.getRORBibleInspaArticlesDataJSONFilePath(selectedBiblePath);
			File inspArticlesDataFilePath = new File(CommonUtils.getRORBibleInspaArticlesDataJSONFilePath(selectedBiblePath));

			
			if (inspArticlesDataFilePath.exists()) {
				String inspArticlesDataFileJsonString = CommonUtils
						.readFile(inspArticlesDataFilePath);
				JSONObject inspArticlesDataJSONObject = new JSONObject(
						inspArticlesDataFileJsonString);
				JSONArray inspArticlesNamesArray = inspArticlesDataJSONObject
						.names();
				List<InspaArticleEntity> inspArticlEntityList = new ArrayList<InspaArticleEntity>();
				for (int i = 0; i < inspArticlesNamesArray.length(); ++i) {
					InspaArticleEntity inspArticleEntity = new InspaArticleEntity();
					inspArticleEntity.inspa_id = inspArticlesNamesArray
							.getString(i);
					JSONObject currentInspaJSON = inspArticlesDataJSONObject
							.getJSONObject(inspArticleEntity.inspa_id);
					inspArticleEntity.audioURL = currentInspaJSON
							.getString("audioURL");
					inspArticleEntity.readURL = currentInspaJSON
							.getString("readURL");
					inspArticleEntity.title = currentInspaJSON
							.getString("title");
					inspArticlEntityList.add(inspArticleEntity);
				}
				inspArticlesDBHelper.bulkInsert(inspArticlEntityList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void saveAudioBibleDataToDB() {

		Log.d("lastSave", String.valueOf(theLastSavedAudioBible + " selected bible path " + selectedBiblePath));
		if (theLastSavedAudioBible.equalsIgnoreCase(selectedBiblePath)) {
			
			Log.d("theRepetition", "we have saved this before");
			return;
		} else {

			Log.d("theAudio", "we are saving our audio bbibl3 now");
			AudioBibleDBHelper audioBibleDBHelper = new AudioBibleDBHelper(
					this);

			ChangedAudioPathEntityDBHelper changedAudioPathEntityDBHelper = new ChangedAudioPathEntityDBHelper(
					this);

			List<ChangedAudioPathEntity> changedAudioPaths = changedAudioPathEntityDBHelper
					.read(null, "selected_bible_path = \"" + selectedBiblePath + "\"",
							null, null);

			if (!changedAudioPaths.isEmpty()) {

				// The audio files were moved: rebuild each URL on top of the new base path
				String thebasePathAudio = changedAudioPaths.get(0).newJsonFilePath;
				try {

					Log.d("thePath for AUDIO1", CommonUtils.getRORBibleAudioBibleDataJSONFilePath(thebasePathAudio));
					theLastSavedAudioBible = selectedBiblePath;
					File audioBibleDataFilePath = new File(
							CommonUtils
									.getRORBibleAudioBibleDataJSONFilePath(thebasePathAudio));
					if (audioBibleDataFilePath.exists()) {

						String inspArticlesDataFileJsonString = CommonUtils.readFile(audioBibleDataFilePath);

						JSONObject inspArticlesDataJSONObject = new JSONObject(
								inspArticlesDataFileJsonString).getJSONObject("audioBible");

						JSONArray inspArticlesNamesArray = inspArticlesDataJSONObject
								.names();
						Log.d("selected bible1", selectedBiblePath);
						List<AudioBibleEntity> audioBibleEntityList = new ArrayList<AudioBibleEntity>();
						for (int i = 0; i < inspArticlesNamesArray.length(); ++i) {

							AudioBibleEntity audioBibleEntity = new AudioBibleEntity();
							audioBibleEntity.audiobibleId = inspArticlesNamesArray.getString(i);
							audioBibleEntity.bookName = selectedBiblePath;

							audioBibleEntity.audio_id = String.valueOf(i);

							String tempAudioSnippet = inspArticlesDataJSONObject
									.getString(inspArticlesNamesArray
											.getString(i));

							String[] urlSegments = (tempAudioSnippet.split("/"));

							String newPathSegment = urlSegments[2] + "/"
									+ urlSegments[3];
							audioBibleEntity.audiobibleurl = thebasePathAudio + "/"
									+ newPathSegment;

							audioBibleEntityList.add(audioBibleEntity);
						}

						audioBibleDBHelper.delete("bookName = \""
								+ selectedBiblePath + "\"");
						audioBibleDBHelper.bulkInsert(audioBibleEntityList);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {

				try {
					Log.d("thePath for AUDIO", CommonUtils
							.getRORBibleAudioBibleDataJSONFilePath(selectedBiblePath));
					theLastSavedAudioBible = selectedBiblePath;
					File audioBibleDataFilePath = new File(
							CommonUtils
									.getRORBibleAudioBibleDataJSONFilePath(selectedBiblePath));
					if (audioBibleDataFilePath.exists()) {

						String inspArticlesDataFileJsonString = CommonUtils.readFile(audioBibleDataFilePath);
						JSONObject inspArticlesDataJSONObject = new JSONObject(inspArticlesDataFileJsonString).getJSONObject("audioBible");

						JSONArray inspArticlesNamesArray = inspArticlesDataJSONObject
								.names();
						Log.d("selected bible", selectedBiblePath);
						List<AudioBibleEntity> audioBibleEntityList = new ArrayList<AudioBibleEntity>();
						for (int i = 0; i < inspArticlesNamesArray.length(); ++i) {

							AudioBibleEntity audioBibleEntity = new AudioBibleEntity();
							audioBibleEntity.audiobibleId = inspArticlesNamesArray.getString(i);
							audioBibleEntity.bookName = selectedBiblePath;

							audioBibleEntity.audio_id = String.valueOf(i);

							audioBibleEntity.audiobibleurl = inspArticlesDataJSONObject
									.getString(inspArticlesNamesArray
											.getString(i));
							Log.d("audios", audioBibleEntity.audiobibleurl);
							audioBibleEntityList.add(audioBibleEntity);
						}

						audioBibleDBHelper.delete("bookName = \""
								+ selectedBiblePath + "\"");
						audioBibleDBHelper.bulkInsert(audioBibleEntityList);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void setSearchData() {

		try {
			String searchDataFilePath = CommonUtils.getRORBibleSearchDataJSONFilePath(selectedBiblePath);
			File searchDataFile = new File(searchDataFilePath);
			String parseddataString = CommonUtils.readFile(searchDataFile);

			JSONObject jsonObjSearchData = new JSONObject(parseddataString);
			
			booksOfTheBibleArray = convertJSONArrayToStringArray(jsonObjSearchData.getJSONArray("booksOfTheBible"));
			
			oldTestamentArray = convertJSONArrayToStringArray(jsonObjSearchData.getJSONArray("oldTestament"));
			newTestamentArray = convertJSONArrayToStringArray(jsonObjSearchData.getJSONArray("newTestament"));
			theLawArray = convertJSONArrayToStringArray(jsonObjSearchData.getJSONArray("theLaw"));
			theProphetArray = convertJSONArrayToStringArray(jsonObjSearchData.getJSONArray("theProphet"));
			wisdomArray = convertJSONArrayToStringArray(jsonObjSearchData.getJSONArray("wisdom"));
			gospelArray = convertJSONArrayToStringArray(jsonObjSearchData.getJSONArray("gospel"));
			epistlesArray = convertJSONArrayToStringArray(jsonObjSearchData.getJSONArray("epistles"));
			
		} catch (Exception exception) {
		}
	}

	private String[] convertJSONArrayToStringArray(JSONArray theStringJSONArray){
		
		if(theStringJSONArray == null || theStringJSONArray.length() == 0) return null;
		
		String[] theStringArray = new String[theStringJSONArray.length()];
		String theJSON = theStringJSONArray.toString();
		Type listType = new TypeToken<Collection<String>>() {}.getType();
		Collection<String> target = new Gson().fromJson(theJSON, listType);
		target.toArray(theStringArray);
		return theStringArray;
		
	}
	public void initialzeGridData() {

		// Check if this is audio bible

		List<BookEntity> theSelectedBook = new BookDBHelper(this).read(null,
				"ProductId = \"" + selectedBibleID + "\"", null, null);

		if (!theSelectedBook.isEmpty()) {
			if (theSelectedBook.get(0).ProductType.equalsIgnoreCase("Audio")) {
				isAudioBible = true;
				audioBookLoaded = theSelectedBook.get(0);
			}
		} else 
		{
			isAudioBible = false;
		}

		if ((oldTestamentLayout != null && newTestamentLayout != null) && isBooksAndChapterUpdated ) {
			oldTestamentLayout.removeAllViews();
			newTestamentLayout.removeAllViews();
			this.addGridItems(oldTestamentLayout,
					getOldTestamentsShortNamesArray());
			this.addGridItems(newTestamentLayout,
					getNewTestamentsShortNamesArray());
		
			
			isBooksAndChapterUpdated = false;
		}
	
	}

	private void setBooksAndChaptersData() {
		try {

			isBooksAndChapterUpdated = true;
			String bibleAssetDatapath = CommonUtils
					.getRORBibleDataJSONFilePath(selectedBiblePath);
			
			File masterDataFilefile = new File(
					bibleAssetDatapath);
			String masterDataString = CommonUtils
					.readFile(masterDataFilefile);
			JSONObject mainDataJSONObj = new JSONObject(masterDataString);
			JSONObject bibleDataJSONObj = mainDataJSONObj
					.getJSONObject("bibleData");
			JSONArray testamentsArr = bibleDataJSONObj
					.getJSONArray("Testaments");

			JSONArray arrayBooksjSONArr = bibleDataJSONObj
					.getJSONArray("arrayBooks");
			dictChaptersObj = bibleDataJSONObj.getJSONObject("dictChapters");
			dictVerseObj = bibleDataJSONObj.getJSONObject("dictVerse");
			int oldTestamentCount = 0; 
			int newTestamentCount = 0;
			 
			boolean isOldTestFirst = testamentsArr.getJSONObject(0)
					.getString("Testament Name")
					.equalsIgnoreCase("Old Testament");
			if (isOldTestFirst) {
				// Old Testament
				try {
					oldTestamentCount = Integer.parseInt(testamentsArr.getJSONObject(0).getString("BooksCount"));
				} catch (Exception e) {
				}
				try {
					newTestamentCount = Integer.parseInt(testamentsArr.getJSONObject(1).getString("BooksCount"));
				} catch (Exception e) {
				}

			} else {
				try {
					oldTestamentCount = Integer
							.parseInt(testamentsArr.getJSONObject(1)
									.getString("BooksCount"));
				} catch (Exception e) {
				}
				try {
					newTestamentCount = Integer
							.parseInt(testamentsArr.getJSONObject(0)
									.getString("BooksCount"));
				} catch (Exception ex) {

				}
			}

			String[] oldTestamentShortNames = new String[oldTestamentCount];
			String[] newTestamentShortNames = new String[newTestamentCount];
			String[] oldTestamentFullNames = new String[oldTestamentCount];
			String[] newTestamentFullNames = new String[newTestamentCount];
			int[] oldTestamentChapters = new int[oldTestamentCount];
			int[] newTestamentChapters = new int[newTestamentCount];
			String bookName;
			for (int i = 0; i < oldTestamentCount; ++i) {
				bookName = arrayBooksjSONArr.getString(i);
				oldTestamentFullNames[i] = bookName;
				
				if(bookName.equalsIgnoreCase("Philemon")){
					bookName = "Phlemon" ;
				}
				oldTestamentChapters[i] = Integer.parseInt(dictChaptersObj.getString(bookName));
				
				
				if (bookName.length() > 3) {
					oldTestamentShortNames[i] = (bookName.substring(0, 3));
				} else {
					oldTestamentShortNames[i] = (bookName);
				}
				
				if(oldTestamentShortNames[i].contains(" ")){
					oldTestamentShortNames[i] =  (bookName.length() > 3) ? bookName.substring(0, 4) : bookName; 
				}
			}
			int newTestamentIterator = 0;
			
			for (int i = oldTestamentCount; i < arrayBooksjSONArr.length(); ++i, ++newTestamentIterator) {
				bookName = arrayBooksjSONArr.getString(i);
				newTestamentFullNames[newTestamentIterator] = bookName;
				
				newTestamentChapters[newTestamentIterator] = Integer
						.parseInt(dictChaptersObj.getString(bookName));

				if(bookName.equalsIgnoreCase("Philemon")){
					bookName = "Phlemon" ;
				}
				
				if (bookName.length() > 3) {
					newTestamentShortNames[newTestamentIterator] = (bookName.substring(0, 3));
				} else {
					newTestamentShortNames[newTestamentIterator] = bookName;
				}
					
				if(newTestamentShortNames[newTestamentIterator].contains(" ")){
					newTestamentShortNames[newTestamentIterator] = (bookName.length() > 3) ? bookName.substring(0, 4) : bookName; 
				}
				
			}
			setOldTestamentShortNames(oldTestamentShortNames);
			setNewTestamentShortNames(newTestamentShortNames);
			setOldTestamentFullNames(oldTestamentFullNames);
			setNewTestamentFullNames(newTestamentFullNames);
			setOldTestamentsChapters(oldTestamentChapters);
			setNewTestamentsChapters(newTestamentChapters);

		} catch (Exception e) {
		}
	}

	public int getVerseCountOfMainBible(String bookName, String chapterNum) {
		int count = 0;
		String verseCount;
		try {
		
			verseCount = dictVerseObj.getString(bookName+" "+chapterNum);

		}catch(Exception ex) {
			return count;
		}
		if (dictVerseObj != null) {
			count = Integer.parseInt(verseCount);
		}
		return count;
	}

	public void anyWordSearch(View view) {

		if (ch_anyWordSearch.isChecked()) {
			ch_anyWordSearch.setChecked(false);
			ch_exactMatchSearch.setChecked(false);
		} else {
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
		setSelection(buttonView.getId(), true);
	}

}
