package com.quarovan.rorbibleipadadhoc;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.quarovan.rorbibleipadadhoc.database.entities.AudioBibleEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.ChangedAudioPathEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.HistoryEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.AudioBibleDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.ChangedAudioPathEntityDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HistoryDBHelper;
import com.quarovan.rorbibleipadadhoc.model.bible.BibleBundle;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.service.ktx.JsonReferenceOpeningService;
import com.quarovan.rorbibleipadadhoc.service.ktx.ReferenceOpeningManager;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.DialogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks,
		View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Fragment managing the behaviors, interactions and presentation of the
	 * navigation drawer.
	 */
	public NavigationDrawerFragment mNavigationDrawerFragment;
	public ImageView img_home_drawer;
	public TextView txtBack;

	public String selectedBiblePath;
	public String theLastSavedAudioBible = "";
	public BookEntity audioBookLoaded;
	private String searchQuery = "";
	private String[] booksOfTheBibleArray;
	private String[] oldTestamentArray;
	private String[] newTestamentArray;
	private String[] theLawArray;
	private String[] theProphetArray;
	private String[] gospelArray;
	private String[] epistlesArray;
	private String[] wisdomArray;
	private boolean updateSettings = true;
	private RadioButton ch_oldTestament;
	private RadioButton ch_newTestament;
	private RadioButton ch_law;
	private RadioButton ch_prophet;
	private RadioButton ch_gospel;
	private RadioButton ch_epistles;
	private RadioButton ch_wisdom;
	private int count = 0;
	private TextView txt_exactMatchSearch;
	private TextView txt_searchType;

	private void downloadAudio(String sourcePath,
			final BookEntity bookEntity) {
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("Please wait while your downloads are prepared for offline playback...");
		final DialogUtils dialogUtils = new DialogUtils(HomeActivity.this,
				R.style.CustomDialog, R.layout.layout_download_progress);
		dialogUtils.setCancelable(false);
		dialogUtils.setIcon(R.drawable.dialogue_ice);
		dialogUtils.setTitle(getString(R.string.app_name));
		dialogUtils.setMessage(getString(R.string.downloading_percentage_complete,0) + "% completed!");
		dialogUtils.show();
		String dirPath = FileUtils.getDataDir(HomeActivity.this)
				.getAbsolutePath();
		String sampleDownloadPath = new File(dirPath, "sample_download")
				.getAbsolutePath();

		final String finalFolderPath = CommonUtils
				.getFilenameFromURL(sourcePath);

		final String unzipPath = FileUtils.getDataDir(HomeActivity.this,
				CommonUtils.getFilenameFromURL(sourcePath)).getAbsolutePath();

		AudioZipDownloadService.DownloadRequest downloadRequest = new AudioZipDownloadService.DownloadRequest(
				sourcePath, sampleDownloadPath);
		downloadRequest.setRequiresUnzip(true);
		downloadRequest.setDeleteZipAfterExtract(true);
		downloadRequest.setUnzipAtFilePath(unzipPath);

		AudioZipDownloadService.OnDownloadStatusListener downloadStatusListener = new AudioZipDownloadService.OnDownloadStatusListener() {

			@Override
			public void onDownloadStarted() {
			}

			@Override
			public void onDownloadCompleted() {
			}

			@Override
			public void onDownloadFailed() {
				CommonUtils.showAlert(HomeActivity.this,
						"An error occurred while downloading file!", false);
			}

			@Override
			public void onCancelClick() {
				dialogUtils.dismiss();
				CommonUtils.showAlert(HomeActivity.this, "Download was cancelled!", false);
			}

			@Override
			public void onZipExtractedComplete() {

				final AudioBibleDBHelper audioBibleDBHelper = new AudioBibleDBHelper(
						HomeActivity.this);

				try {

					String audioJsonFilePath = CommonUtils.getRORBibleAudioBibleDataJSONFilePath(unzipPath + "/" + finalFolderPath);

					theLastSavedAudioBible = selectedBiblePath;

					String audioBibleFileName = CommonUtils.getFilenameFromURL(sourcePath);
					File audioBibleJsonFile = new File (CommonUtils.getRORBibleAudioBibleDataJSONFilePath(unzipPath + "/" + finalFolderPath));

					if(audioBibleJsonFile.exists()) {

						String jsonData = CommonUtils.readFile(audioBibleJsonFile);
						JSONObject jsonObject = new JSONObject(jsonData);
						JSONObject audioBibleElement = jsonObject.getJSONObject("audioBible");

						JSONArray jsonKeysArray = audioBibleElement.names();

						List<AudioBibleEntity> audioBibleEntityList = new ArrayList<>();

						// Save to SQLite database.
						for (int x = 0; x < jsonKeysArray.length(); x++) {

							AudioBibleEntity audioBibleEntity = new AudioBibleEntity();
							audioBibleEntity.audiobibleId = jsonKeysArray.getString(x);
							audioBibleEntity.bookName = selectedBiblePath;
							audioBibleEntity.audio_id = String.valueOf(x);
							audioBibleEntity.audiobibleurl = CommonUtils.getRORBibleFilesDir(HomeActivity.this) +
									"/" + CommonUtils.getFilenameFromURL(sourcePath)
									+ audioBibleElement.getString(jsonKeysArray.getString(x));
							audioBibleEntityList.add(audioBibleEntity);

						}

						audioBibleDBHelper.delete("bookName = \"" + selectedBiblePath + "\"");
						audioBibleDBHelper.bulkInsert(audioBibleEntityList);
						// Save the path to the SQLite database

						ChangedAudioPathEntityDBHelper changedAudioPathEntityDBHelper = new ChangedAudioPathEntityDBHelper(HomeActivity.this);
						String whereClause = "bookName = \"" + selectedBiblePath + "\"";

						ChangedAudioPathEntity changedAudioPathEntity = new ChangedAudioPathEntity();
						changedAudioPathEntity.id = CommonUtils.getCurrentGMTDateinIOSFormat();
						changedAudioPathEntity.bibleFileLocation = getSelectedBibleFilePath();
						changedAudioPathEntity.newJsonFilePath = CommonUtils.getRORBibleFilesDir(HomeActivity.this) +
								"/" + CommonUtils.getFilenameFromURL(sourcePath) + "/" + CommonUtils.getFilenameFromURL(sourcePath);
						changedAudioPathEntityDBHelper.insert(changedAudioPathEntity);

					}
				}catch (Exception e) {
					e.printStackTrace();
				} finally {

					pd.hide();
					UserPreferences.getInstance(HomeActivity.this).setIsAudioBibleDownloaded(bookEntity.ProductSKU);
					AudioBibleEntity audioBibleEntity = (AudioBibleEntity) audioBibleDBHelper.read(null, "bookName = \"" + selectedBiblePath + "\"", null, null).get(0);

					CommonUtils.showAlert(
							HomeActivity.this,
							"Audio Bible download completed!",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									BibleReaderFragment fragmentReader = (BibleReaderFragment) getCurrentFragment();
									fragmentReader
											.toggleSlideMenuInitForAudioBible();
									fragmentReader.theAudioPlayerView
											.setVisibility(View.VISIBLE);
									fragmentReader
											.playAudioFromlibrary(bookEntity);
									arg0.dismiss();
								}
							});
				}

			}

			@Override
			public void onDownloadProgress(int currentProgress) {
				// Update progress on your ui
				dialogUtils.setDownloadProgress(currentProgress);
				dialogUtils.setMessage(getString(R.string.downloading_percentage_complete,currentProgress) + "% completed!");

				if (currentProgress == 100) {
					pd.show();
					dialogUtils.dismiss();
				}
			}

		};

		dialogUtils.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				downloadStatusListener.onCancelClick();
			}
		});

		AudioZipDownloadService.FileDownloader fileDownloader = AudioZipDownloadService.FileDownloader
				.getInstance(downloadRequest, downloadStatusListener);
		fileDownloader.download(HomeActivity.this);

	}

	public void loadBibleWithAudio(final BookEntity bookEntity,
			boolean skipClose) {
		audioBookLoaded = bookEntity;

		updateSettings = false;
		if (!skipClose) {
			try {
				mNavigationDrawerFragment.closeDrawer();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (getCurrentFragment() != null
				&& getCurrentFragment()
						.isSameFragment(BibleReaderFragment.class)) {


			if(UserPreferences.getInstance(this).isAudioBibleDownloaded(bookEntity.ProductSKU)) {
				final BibleReaderFragment fragmentReader = (BibleReaderFragment) getCurrentFragment();
				audioBookLoaded = bookEntity;

				fragmentReader.toggleSlideMenuInitForAudioBible();
				fragmentReader.theAudioPlayerView.setVisibility(View.VISIBLE);
				fragmentReader.playAudioFromlibrary(bookEntity);
			}else{
				CommonUtils.showMutiButtonAlert(this,"ROR Bible Reader", "Would you like to Stream or Download this Audio Bible?"
						, "Download", "Stream", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										startDownloadService(bookEntity);
									}
						},
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								audioBookLoaded = bookEntity;
								BibleReaderFragment fragmentReader = (BibleReaderFragment) getCurrentFragment();
								fragmentReader.toggleSlideMenuInitForAudioBible();
								fragmentReader.theAudioPlayerView.setVisibility(View.VISIBLE);
								fragmentReader.playAudioForAudioBible(bookEntity);
							}
						});
			}
		}
	}

	public void loadAudioBibleOnLaunch(final BookEntity bookEntity,
			boolean skipClose) {
		audioBookLoaded = bookEntity;

		updateSettings = false;
		if (!skipClose) {
			try {
				mNavigationDrawerFragment.closeDrawer();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if(UserPreferences.getInstance(this).isAudioBibleDownloaded(bookEntity.ProductSKU)) {
			final BibleReaderFragment fragmentReader = (BibleReaderFragment) getCurrentFragment();
			audioBookLoaded = bookEntity;

			fragmentReader.toggleSlideMenuInitForAudioBible();
			if(fragmentReader.theAudioPlayerView != null)
			fragmentReader.theAudioPlayerView.setVisibility(View.VISIBLE);
			fragmentReader.playAudioFromlibrary(bookEntity);
		}else{
			CommonUtils.showMutiButtonAlert(this,"ROR Bible Reader", "Would you like to Stream or Download this Audio Bible?"
					, "Download", "Stream", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							startDownloadService(bookEntity);
						}
					},
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							audioBookLoaded = bookEntity;
							BibleReaderFragment fragmentReader = (BibleReaderFragment) getCurrentFragment();
							fragmentReader.toggleSlideMenuInitForAudioBible();
							fragmentReader.theAudioPlayerView.setVisibility(View.VISIBLE);
							fragmentReader.playAudioForAudioBible(bookEntity);
						}
					});
		}

	}

	private String searchText(String searchQuery,
			String searchRange, boolean fromHistory) {
		count = 0;
		StringBuilder sBuilder;
		StringBuffer searchResult;
		String resultHtml = "";
		String searchText = "<html> " + "<head> "
				+ "<style type=\"text/css\">  " + ".sw" + "{" + "font-family:"
				+ "\"" + "Trebuchet MS" + "\"; "
				+ "font-size:15px; font-weight:normal; " + "background-color:"
				+ "#EECE8B" + ";} " + ".verses" + "{font-family:" + "\""
				+ "Trebuchet MS" + "\"; " + "font-size:" + "15px; color:"
				+ "#000000;} " + ".tl" + "{" + "font-family:" + "\""
				+ "Trebuchet MS" + "\"; " + "font-size:" + "15px; "
				+ "text-decoration:none;" + "font-weight:bold;" + "}"
				+ "</style> " + "</head> " + "<body>";

		searchResult = new StringBuffer();
		try {
			ArrayList<String> listOfBooks = new ArrayList<String>();
			if (txt_searchType.getText().toString().equalsIgnoreCase("Active Search Range : ")) {

					listOfBooks = new ArrayList<String>(Arrays.asList(booksOfTheBibleArray != null ? booksOfTheBibleArray : new String[0]));
			} else
			{
				if (ch_oldTestament.isChecked()) {

					listOfBooks = new ArrayList<String>(Arrays.asList(oldTestamentArray != null ? oldTestamentArray : new String[0]));

				} else if(ch_newTestament.isChecked()){

					listOfBooks = new ArrayList<String>(Arrays.asList(newTestamentArray != null ? newTestamentArray : new String[0]));

				}else if(ch_law.isChecked()) {

					listOfBooks = new ArrayList<String>(Arrays.asList(theLawArray != null ? theLawArray : new String[0]));

				}else if(ch_prophet.isChecked()) {

					listOfBooks = new ArrayList<String>(Arrays.asList(theProphetArray != null ? theProphetArray : new String[0]));

				}else if(ch_wisdom.isChecked()) {

					listOfBooks = new ArrayList<String>(Arrays.asList(wisdomArray != null ? wisdomArray : new String[0]));

				}else if(ch_gospel.isChecked()) {

					listOfBooks = new ArrayList<String>(Arrays.asList(gospelArray != null ? gospelArray : new String[0]));

				}else if(ch_epistles.isChecked()) {

					listOfBooks = new ArrayList<String>(Arrays.asList(epistlesArray != null ? epistlesArray : new String[0]));

				}

			}
			for (String bookLocation : listOfBooks) {

				if (!bookLocation.endsWith(".htm")) {
					bookLocation = bookLocation + ".htm";
				}

				BibleBundle bundle = new BibleBundle(CommonUtils.getBibleBookFilePath(this, getSelectedBibleID()));
				String filePath;

				if (ReferenceOpeningManager.INSTANCE.openWith(bundle) instanceof JsonReferenceOpeningService) {
					filePath = CommonUtils.getRORBibleJSONFilesPath(selectedBiblePath) + "/" + bookLocation;
				} else {
					filePath = CommonUtils.getRORBibleHTMLFilesPath(selectedBiblePath) + "/" + bookLocation;
				}

				FileInputStream fis = new FileInputStream(new File(filePath));
				String bookFileContent = CommonUtils.convertStreamToString(fis);
				String[] sections = bookFileContent.split("</div>");

				for (String section : sections) {
					String regex = "\\W" + searchQuery + "\\W";
					StringBuffer sb = new StringBuffer();

					boolean foundPattern = false;
					if (searchRange.equalsIgnoreCase("Any Word Search")) {

						// One lookahead per word: a section matches only if it contains every word.
						String[] words = searchQuery.split(" ");
						StringBuffer sBuffer = new StringBuffer();
						sBuffer.append("^");
						for (String word : words) {
							sBuffer.append("(?=.*\\b");
							sBuffer.append(word);
							sBuffer.append("\\b)");
						}
						sBuffer.append(".+");

						Pattern pattern1 = Pattern.compile(sBuffer.toString(),
								Pattern.CASE_INSENSITIVE);
						Matcher matcher1 = pattern1.matcher(section);
						while (matcher1.find()) {
							sb.append(changeColor(
									matcher1.toMatchResult().group(), words));
							foundPattern = true;
							count++;
						}
					} else {
						Pattern pattern2 = Pattern.compile(regex,
								Pattern.CASE_INSENSITIVE);
						Matcher matcher2 = pattern2.matcher(section);
						while (matcher2.find()) {
							matcher2.appendReplacement(sb, "<b class=\"sw\">"
									+ matcher2.toMatchResult().group() + "</b>");
							foundPattern = true;
							count++;
						}
						matcher2.appendTail(sb);
					}
					if (foundPattern) {
						String match = sb.toString();
						searchResult.append(addQueryString(match));
					}
				}
			}

			if (TextUtils.isEmpty(searchResult)) {
				sBuilder = new StringBuilder();
				sBuilder.append("<html>");
				sBuilder.append(" <head> ");
				sBuilder.append("<style type=\"text/css\"> ");
				sBuilder.append(".verses");
				sBuilder.append("{");
				sBuilder.append("font-weight:bold; ");
				sBuilder.append("font-family:");

				sBuilder.append("\"");
				sBuilder.append("Trebuchet MS");
				sBuilder.append("\"; ");
				sBuilder.append("font-size:");
				sBuilder.append("16px; ");
				sBuilder.append("color:");
				sBuilder.append("#FF0000;");
				sBuilder.append("}");
				sBuilder.append("</style> ");
				sBuilder.append("</head> ");
				sBuilder.append("<body>");
				sBuilder.append("</br><div class=\"verses\" >");
				sBuilder.append("Sorry, no result matches your search. Ensure you enter the words correctly and try again.");
				sBuilder.append("</div>");
				resultHtml = sBuilder.toString();
			} else {
				StringBuilder stringBuilder = new StringBuilder();
				stringBuilder.append(searchText);
				stringBuilder.append(searchResult).append("</body></html>");
				resultHtml = stringBuilder.toString();

				if (fromHistory) {
					HistoryDBHelper dbHelper = new HistoryDBHelper(this);
					HistoryEntity historyEntity = new HistoryEntity();
					historyEntity.iIsFromSearch = "1";

					String titleSearchType = txt_searchType.getText().toString().equalsIgnoreCase("Active Search Range : ") ?
							searchRange : "Predictive Search: " + txt_exactMatchSearch.getText().toString();
					historyEntity.HistoryTitle = this.searchQuery + " - "
							+ titleSearchType;

					historyEntity.HistoryDate = CommonUtils.getCurrentDate();
					historyEntity.iBookId = getSelectedBibleID();

					historyEntity.vXmlBookName = getSelectedBibleName();
					dbHelper.insert(historyEntity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultHtml;
    }

	public void hideBackIcon(boolean isBibleReader){
		if(isBibleReader){
			img_home_drawer.setVisibility(View.VISIBLE);
			txtBack.setVisibility(View.GONE);
		}else{
			img_home_drawer.setVisibility(View.GONE);
			txtBack.setVisibility(View.VISIBLE);
		}
		
	}
	
	private String changeColor(String text, String[] matches) {

		ArrayList<String> listBible = new ArrayList<String>(
				Arrays.asList(text.split(" ")));
		int position;
		for (int i = 0; i < listBible.size(); i++) {
			for (String match : matches) {
				String word = listBible.get(i);
				if (word.equalsIgnoreCase(match)) {
					position = i;
					listBible.set(position, getHighlightText(word));
				}
			}
		}
		return TextUtils.join(" ", listBible.toArray()).trim();
	}

	private String addQueryString(String match) {

		String data = "";

		String temp = match.split("id=\"")[1].split("\"")[0];

		String str1 = "<a href=\"mp://app_action?sel=oTS:&vD=" + temp
				+ "\" class=\"tl\">";
		String str2 = "</a>";
		data += str1 + temp + str2;

		data = data + match;

		return data + "</div></br></br>";
	}

	private String getHighlightText(String words) {

		StringBuilder sb = new StringBuilder();

		sb.append("<b class=\"sw\">");
		sb.append(words);
		sb.append("</b>");
		return sb.toString();
	}

}
