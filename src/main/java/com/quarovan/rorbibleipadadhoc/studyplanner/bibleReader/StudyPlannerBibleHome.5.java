package com.quarovan.rorbibleipadadhoc.studyplanner.bibleReader;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;
import com.quarovan.rorbibleipadadhoc.AudioZipDownloadService;
import com.quarovan.rorbibleipadadhoc.FileUtils;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.database.entities.AudioBibleEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.ChangedAudioPathEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.AudioBibleDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.ChangedAudioPathEntityDBHelper;
import com.quarovan.rorbibleipadadhoc.model.GetAudioBibleModel;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.service.PurchaseRestoreService;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.DialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Bible home activity: audio Bible loading and downloading, search and orientation handling.
 */
public class StudyPlannerBibleHome extends FragmentActivity 
implements NavigationDrawerFragment.NavigationDrawerCallbacks,View.OnClickListener,CompoundButton.OnCheckedChangeListener{

	/**
	 * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
	 */
	public NavigationDrawerFragment mNavigationDrawerFragment;
	private WebView searchResultView;
	private String searchQuery = "";
	private TextView txt_searchingText ;
	private TextView txt_exactMatchSearch ;
	
	private boolean updateSettings= true;
	public BookEntity audioBookLoaded;
	
	public void startDownloadService (final BookEntity audioProduct){
		       	
		PurchaseRestoreService apiService =
			    CommonUtils.getRestAdapter().create(PurchaseRestoreService.class);

		if (CommonUtils.isNetworkAvailable(this)) {
			
			apiService.getAudioBibleFiles(audioProduct.ProductSKU, new Callback<List<GetAudioBibleModel>>() {
				
				@Override
				public void success(List<GetAudioBibleModel> audioModels, Response response) {
					
					if (audioModels.get(0).getAudioURL()!=null)
					{
						
						final String highQualityURL = audioModels.get(0).getAudioURL().split(",")[0];
						final String lowQualityURL = audioModels.get(0).getAudioURL().split(",")[1];
						
						String filenameZip =  highQualityURL.substring(highQualityURL.lastIndexOf("/")+1);
						filenameZip.substring(0,filenameZip.lastIndexOf("."));
						
						// Ask which audio quality to download
						CommonUtils.cancellableDownloadAlert(
								StudyPlannerBibleHome.this, 
								"ROR Bible Reader", 
								"What audio quality would you prefer?", 
								"SD Format (<500MB)", 
								"HD Format (>=1GB)", 
								new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										isHighquality = false;
										downloadAudio(lowQualityURL,audioProduct);
										
									}
								},
								new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										isHighquality = true;
										downloadAudio(highQualityURL,audioProduct);
										
									}
								},true);
					}
					
					
				}
				
				@Override
				public void failure(RetrofitError error) {
					
					CommonUtils.showAlert(StudyPlannerBibleHome.this, "An error occurred while downloading file!", false);
					
				}
			});
	
		}
		else {
			CommonUtils.showNoNetworkAlert(this, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface di, int which) {
					di.dismiss();
					finish();
				}
			});
		}
	}
	
	
	boolean isHighquality = false;
	
	public  void loadBibleWithAudio(final BookEntity in_selectedBookEntity,boolean keepDrawerOpen) {
		
		audioBookLoaded = in_selectedBookEntity;
		updateSettings = false;
		
		if (keepDrawerOpen==false)
		{	try {
				mNavigationDrawerFragment.closeDrawer();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		if (this.getCurrentFragment()!=null &&  this.getCurrentFragment().isSameFragment(BibleReaderFragment.class)){

			
			if (UserPreferences.getInstance(this).isAudioBibleDownloaded(in_selectedBookEntity.ProductSKU))
			{
				BibleReaderFragment theFrag = (BibleReaderFragment) this.getCurrentFragment();

				this.audioBookLoaded = in_selectedBookEntity;
				theFrag.toggleSlideMenuInitForAudioBible();
                theFrag.theAudioPlayerView.setVisibility(View.VISIBLE);
				// start audio playback
				theFrag.playAudioFromlibrary(in_selectedBookEntity);
			}
			else
			{
				CommonUtils.showMutiButtonAlert(
						StudyPlannerBibleHome.this, 
						"ROR Bible Reader", 
						"Would you like to Stream or Download this Audio Bible?", 
						"Download", 
						"Stream", 
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								 
								dialog.dismiss();
								startDownloadService(in_selectedBookEntity);
								
							}
						},
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								
								StudyPlannerBibleHome.this.audioBookLoaded = in_selectedBookEntity;

								BibleReaderFragment theFrag = (BibleReaderFragment) StudyPlannerBibleHome.this.getCurrentFragment();
								theFrag.toggleSlideMenuInitForAudioBible();
                                theFrag.theAudioPlayerView.setVisibility(View.VISIBLE);

								theFrag.playAudioForAudioBible( in_selectedBookEntity);
							}
						});

				
			}

		}
	}
	
	public  void loadAudioBibleOnLaunch(final BookEntity in_selectedBookEntity,boolean keepDrawerOpen) {
		
		
		audioBookLoaded = in_selectedBookEntity;
		updateSettings = false;
		
		if (keepDrawerOpen==false)
		{	try {
				mNavigationDrawerFragment.closeDrawer();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}

		if (UserPreferences.getInstance(this).isAudioBibleDownloaded(in_selectedBookEntity.ProductSKU))
			{

				BibleReaderFragment theFrag = (BibleReaderFragment) this.getCurrentFragment();
				this.audioBookLoaded = in_selectedBookEntity;
				theFrag.toggleSlideMenuInitForAudioBible();
                theFrag.theAudioPlayerView.setVisibility(View.VISIBLE);
				theFrag.playAudioFromlibrary(in_selectedBookEntity);
			}
			else
			{
				CommonUtils.showMutiButtonAlert(
						StudyPlannerBibleHome.this, 
						"ROR Bible Reader", 
						"Would you like to Stream or Download this Audio Bible?", 
						"Download", 
						"Stream", 
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								 
								dialog.dismiss();
								startDownloadService(in_selectedBookEntity);
								
							}
						},
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								
								StudyPlannerBibleHome.this.audioBookLoaded = in_selectedBookEntity;

								BibleReaderFragment theFrag = (BibleReaderFragment) StudyPlannerBibleHome.this.getCurrentFragment();
								theFrag.toggleSlideMenuInitForAudioBible();
                                theFrag.theAudioPlayerView.setVisibility(View.VISIBLE);
								theFrag.playAudioForAudioBible( in_selectedBookEntity);
							}
						});

				
			}

	}


	private void downloadAudio(final String audioURL, final BookEntity in_selectedBookEntity)
	{
		      final ProgressDialog progressDialog = new ProgressDialog(this);
		      progressDialog.setMessage("Please wait while your downloads are prepared for offline playback..."); 
		      
		       final DialogUtils progressDialogZip=new DialogUtils(this, R.style.CustomDialog,R.layout.layout_download_progress);
				progressDialogZip.setCancelable(false);
				progressDialogZip.setIcon(R.drawable.dialogue_ice);
				progressDialogZip.setTitle(getString(R.string.app_name));
				progressDialogZip.setMessage(getString(R.string.downloading_percentage_complete, 0)+"% completed!");
				progressDialogZip.show();
		      
		       
				String fileSaveDir = FileUtils.getDataDir(this).getAbsolutePath();
				File downloadFile = new File(fileSaveDir,"sample_download");
				
				String extractFileName=CommonUtils.getFilenameFromURL(audioURL);
				String extractFilePath=FileUtils.getDataDir(StudyPlannerBibleHome.this,CommonUtils.getFilenameFromURL(audioURL)).getAbsolutePath();
				
				AudioZipDownloadService.DownloadRequest request = new AudioZipDownloadService.DownloadRequest(audioURL, downloadFile.getAbsolutePath());
				//send true if requires unzip else false
				request.setRequiresUnzip(true);
				//optional parameter to delete zip file once extracted
				request.setDeleteZipAfterExtract(true);
				//optional parameter destination path where you want to extract zip file by default it extracts file to same directory.			
				request.setUnzipAtFilePath(extractFilePath);
			    final String finalFilename = extractFileName;
			    final String finalFolderPath = extractFilePath;
				//Implement Download Status Listener
				final AudioZipDownloadService.OnDownloadStatusListener listerner =new AudioZipDownloadService.OnDownloadStatusListener() {

					@Override
					public void onDownloadStarted() {				
					
						
					}

					@Override
					public void onDownloadProgress(int progress) {
						
						progressDialogZip.setDownloadProgress(progress);
						progressDialogZip.setMessage(StudyPlannerBibleHome.this.getString(R.string.downloading_percentage_complete, progress)+"% completed!");
						if (progress==100)
						{
							progressDialog.show();
							progressDialogZip.dismiss();
						}
						
					}

					@Override
					public void onDownloadFailed() {						
						CommonUtils.showAlert(StudyPlannerBibleHome.this, "An error occurred while downloading file!", false);

					}

					@Override
					public void onDownloadCompleted() {
						
					}

					@Override
					public void onZipExtractedComplete() {
					
						AudioBibleDBHelper audioBibleDBHelper = new AudioBibleDBHelper(StudyPlannerBibleHome.this);
						try
						{
								
								CommonUtils.getRORBibleAudioBibleDataJSONFilePath(finalFolderPath+"/"+ finalFilename);
								
								theLastSavedAudioBible = selectedBiblePath;
								
								CommonUtils.getFilenameFromURL(audioURL);
								File aFile = new File(CommonUtils.getRORBibleAudioBibleDataJSONFilePath(finalFolderPath+"/"+ finalFilename));
								
								if (aFile.exists())
								{String jsonString = CommonUtils.readFile(aFile);
									
									
								JSONObject jsonObject = new JSONObject(jsonString);
								JSONObject audioBible = jsonObject.getJSONObject("audioBible");
								
								JSONArray referenceArray = audioBible.names();
								
								
								List<AudioBibleEntity> theDownloadedEntities = new ArrayList<AudioBibleEntity>();
								
								for (int i=0;i<referenceArray.length();i++)
								{
									AudioBibleEntity anItem = new AudioBibleEntity();
									anItem.audiobibleId = referenceArray.getString(i);
									anItem.bookName = selectedBiblePath;
									anItem.audio_id = String.valueOf(i);
									
									anItem.audiobibleurl = CommonUtils.getRORBibleFilesDir(StudyPlannerBibleHome.this)+"/"+CommonUtils.getFilenameFromURL(audioURL)+audioBible.getString(referenceArray.getString(i));
									
									theDownloadedEntities.add(anItem);
									
								}
								
								audioBibleDBHelper.delete("bookName = \""+selectedBiblePath+"\"");
								audioBibleDBHelper.bulkInsert(theDownloadedEntities);

								
								ChangedAudioPathEntityDBHelper changedNamesAudioPathDBHelper = new ChangedAudioPathEntityDBHelper(StudyPlannerBibleHome.this);
								
								String selection = "bookName = \""+selectedBiblePath+"\"";		
								ChangedAudioPathEntity aBookmark = new ChangedAudioPathEntity();
								
								aBookmark.id = CommonUtils.getCurrentGMTDateinIOSFormat();
								
								aBookmark.bibleFileLocation = getSelectedBibleFilePath();
								
								aBookmark.newJsonFilePath = CommonUtils.getRORBibleFilesDir(StudyPlannerBibleHome.this)+"/"+CommonUtils.getFilenameFromURL(audioURL)+
																					"/"+CommonUtils.getFilenameFromURL(audioURL);

								changedNamesAudioPathDBHelper.insert(aBookmark);
								
								
								}
								
						}
						
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
						
						finally
						{
							progressDialog.hide();
								
								UserPreferences.getInstance(StudyPlannerBibleHome.this).setIsAudioBibleDownloaded(in_selectedBookEntity.ProductSKU);

								List<AudioBibleEntity> audioBibleEntities = audioBibleDBHelper.read(null,("bookName = \""+selectedBiblePath+"\""),null, null);
								
								AudioBibleEntity entity = audioBibleEntities.get(0);
								CommonUtils.showAlert(StudyPlannerBibleHome.this, "Audio Bible download completed!", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										BibleReaderFragment theFrag = (BibleReaderFragment) StudyPlannerBibleHome.this.getCurrentFragment();
										theFrag.toggleSlideMenuInitForAudioBible();
                                        theFrag.theAudioPlayerView.setVisibility(View.VISIBLE);
										theFrag.playAudioFromlibrary(in_selectedBookEntity);
										dialog.dismiss();
									}
								});
								
							
						}
						
					}

					@Override
					public void onCancelClick() {
						
						
						progressDialogZip.dismiss();
						CommonUtils.showAlert(StudyPlannerBibleHome.this, "Download was cancelled!", false);
											
					}
				};
				progressDialogZip.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						listerner.onCancelClick();
						
					}
				});
				AudioZipDownloadService.FileDownloader.getInstance(request, listerner).download(this);
				
			
	}
	
	
	public String selectedBiblePath;
	
	private void performSearch(String queryString , boolean selectAll){
		
		searchQuery = queryString;
		
		if (txt_searchingText.getVisibility()==View.VISIBLE) return;
		
		searchResultView.setVisibility(View.GONE);
		txt_searchingText.setVisibility(View.VISIBLE);
		
		SearchTask theSearchTask = new SearchTask(!selectAll);
		String searchType = "Exact Match Search";
		if (txt_exactMatchSearch.getText().toString().equalsIgnoreCase("Any Word Search"))
		{
			searchType = "Any Word Search";
		}
		else
		{
			searchType = "Exact Match Search";
		}
		theSearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, queryString, searchType );
	}
	
	public String theLastSavedAudioBible ="";
	public void enableOrientation(boolean shouldEnable)
	{   if (shouldEnable){

		    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				
		}
		else{
			if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
			{	
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}
			else
			{	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
					
			}
			
		}
	}


}
