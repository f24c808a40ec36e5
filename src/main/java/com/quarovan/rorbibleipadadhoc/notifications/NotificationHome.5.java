package com.quarovan.rorbibleipadadhoc.notifications;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.adapter.HIstoryAdapter;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.HistoryEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.HistoryDBHelper;
import com.quarovan.rorbibleipadadhoc.model.GetAudioBibleModel;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.service.PurchaseRestoreService;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import java.util.ArrayList;
import java.util.List;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NotificationHome extends FragmentActivity
		implements NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, NotificationCallbacks {

	public View search_popup_Layout;
	private EditText et_searchRequest;
	public View searchViewLayout;
	private WebView searchResultView;
	private TextView txt_searchCount;
	private TextView txt_searchingText;
	public View searchOptionsLayout;
	private TextView txt_searchTitle;
	private TextView txt_searchBackText;
	private View searchOptionsSelectionLayout;
	private View predictiveSearchOptionsSelectionLayout;
	private TextView txt_searchType;
	private TextView txt_exactMatchSearch;
	private RadioButton ch_oldTestament;
	private RadioButton ch_newTestament;
	private RadioButton ch_law;
	private RadioButton ch_prophet;
	private RadioButton ch_wisdom;
	private RadioButton ch_gospel;
	private RadioButton ch_epistles;
	private RadioButton ch_exactMatchSearch;
	private RadioButton ch_anyWordSearch;
	private HIstoryAdapter hIstoryAdapter; 
	private String searchQuery = "";
	boolean isHighquality = false;


	private void initSearchListeners() {
		// swallow clicks so they do not reach the views behind the popup
		findViewById(R.id.searchpopupLayout).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
			}
		});
		search_popup_Layout = findViewById(R.id.search_popup_Layout);
		final ListView listView = (ListView) findViewById(R.id.searchhistoryListView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final HistoryEntity entity = (HistoryEntity) parent.getItemAtPosition(position);
				findViewById(R.id.txt_search_result_view).setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				findViewById(R.id.searchResultLayout).setVisibility(View.VISIBLE);
				findViewById(R.id.txt_search_title).setVisibility(View.VISIBLE);
				findViewById(R.id.txt_history).setVisibility(View.VISIBLE);
				

				presentSearch(entity);
			}
		});
		findViewById(R.id.txt_searchOptions).setOnClickListener(v -> {
			CommonUtils.dismissSoftKeyBoard(NotificationHome.this, et_searchRequest);
			searchViewLayout.setVisibility(View.GONE);
			searchOptionsLayout.setVisibility(View.VISIBLE);
			txt_searchBackText.setText("Search");
			txt_searchTitle.setText("Search Option");
			predictiveSearchOptionsSelectionLayout.setVisibility(View.GONE);
			searchOptionsSelectionLayout.setVisibility(View.VISIBLE);

			ch_exactMatchSearch.setChecked(false);
			ch_anyWordSearch.setChecked(false);
			String savedSearchOption = UserPreferences.getInstance(NotificationHome.this).getSearchOption();
			if (savedSearchOption.equalsIgnoreCase("Any Word Search")) {
				ch_anyWordSearch.setChecked(true);
			} else if (savedSearchOption.equalsIgnoreCase("Exact Match Search")) {
				ch_exactMatchSearch.setChecked(true);
			}

		});
		
		findViewById(R.id.txt_search_result_view).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listView.isShown())
				{
	                 v.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
					findViewById(R.id.searchResultLayout).setVisibility(View.VISIBLE);
					findViewById(R.id.txt_search_title).setVisibility(View.VISIBLE);
					findViewById(R.id.txt_history).setVisibility(View.VISIBLE);
				}
			}
		});
		
		findViewById(R.id.txt_history).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				CommonUtils.dismissSoftKeyBoard(NotificationHome.this, et_searchRequest);
				List<HistoryEntity> historyList = new HistoryDBHelper(NotificationHome.this).read(null, null, null, null);
			
				
				List<HistoryEntity> filterList = new ArrayList<>(historyList);
				historyList.clear();
				// keep only plain search entries
				for (HistoryEntity historyEntity : filterList) {
					if (TextUtils.isEmpty(historyEntity.SupportingLink) && !TextUtils.isEmpty(historyEntity.iIsFromSearch) && historyEntity.iIsFromSearch.equalsIgnoreCase("1")) {
						historyList.add(historyEntity);
					}
				}
				if (historyList.isEmpty()) {
					CommonUtils.showAlert(NotificationHome.this, "Search History Not Found!", false);
				} else {
					listView.setVisibility(View.VISIBLE);
					hIstoryAdapter = new HIstoryAdapter(NotificationHome.this, historyList);
					listView.setAdapter(hIstoryAdapter);
					
					findViewById(R.id.searchResultLayout).setVisibility(View.GONE);
					findViewById(R.id.txt_search_title).setVisibility(View.GONE);
					findViewById(R.id.txt_history).setVisibility(View.GONE);
					findViewById(R.id.txt_search_result_view).setVisibility(View.VISIBLE);
					
				}
			
			}
		});
		
		
		
		
		et_searchRequest = (EditText) findViewById(R.id.et_searchRequest);
		et_searchRequest.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					CommonUtils.dismissSoftKeyBoard(NotificationHome.this, v);
					if (!et_searchRequest.getText().toString().trim().isEmpty()) {
						txt_searchCount.setText("");
						searchResultView.loadData("<html></html>", "text/html", "UTF-8");
						performSearch(et_searchRequest.getText().toString().trim(), false);
						return true;
					}
				}
				return false;
			}
		});
		txt_searchingText = (TextView) findViewById(R.id.txt_searchingText);
		txt_searchCount = (TextView) findViewById(R.id.txt_searchCount);
		txt_exactMatchSearch = (TextView) findViewById(R.id.txt_exactMatchSearch);
		searchResultView = (WebView) findViewById(R.id.searchResultView);
		setWebViewSettings();
		searchOptionsLayout = findViewById(R.id.searchOptionsLayout);
		searchViewLayout = findViewById(R.id.searchViewLayout);
		txt_searchBackText = (TextView) findViewById(R.id.txt_searchBackText);
		txt_searchType = (TextView) findViewById(R.id.txt_searchType);
		txt_searchTitle = (TextView) findViewById(R.id.txt_searchTitle);
		searchOptionsSelectionLayout = findViewById(R.id.searchOptionsSelectionLayout);
		predictiveSearchOptionsSelectionLayout = findViewById(R.id.predictiveSearchOptionsSelectionLayout);

		ch_oldTestament = (RadioButton) findViewById(R.id.ch_oldTestament);
		ch_oldTestament.setOnCheckedChangeListener(this);
		ch_newTestament = (RadioButton) findViewById(R.id.ch_newTestament);
		ch_newTestament.setOnCheckedChangeListener(this);
		ch_law = (RadioButton) findViewById(R.id.ch_law);
		ch_law.setOnCheckedChangeListener(this);
		ch_prophet = (RadioButton) findViewById(R.id.ch_prophet);
		ch_prophet.setOnCheckedChangeListener(this);
		ch_wisdom = (RadioButton) findViewById(R.id.ch_wisdom);
		ch_wisdom.setOnCheckedChangeListener(this);
		ch_gospel = (RadioButton) findViewById(R.id.ch_gospel);
		ch_gospel.setOnCheckedChangeListener(this);
		ch_epistles = (RadioButton) findViewById(R.id.ch_epistles);
		ch_epistles.setOnCheckedChangeListener(this);
		ch_exactMatchSearch = (RadioButton) findViewById(R.id.ch_exactMatchSearch);
		ch_exactMatchSearch.setOnCheckedChangeListener(this);
		ch_anyWordSearch = (RadioButton) findViewById(R.id.ch_anyWordSearch);
		ch_anyWordSearch.setOnCheckedChangeListener(this);
	}

	
	private void setWebViewSettings() {
		CommonUtils.setWebSettings(searchResultView, NotificationHome.this);
		searchResultView.setWebViewClient(myWebViewClient);
	}

	private void presentSearch(HistoryEntity historyEntity) {
		txt_searchCount.setText("");
		et_searchRequest.setText(historyEntity.HistoryTitle.split(" - ")[0]);
		et_searchRequest.setSelection(historyEntity.HistoryTitle.split(" - ")[0].length());
		searchResultView.loadData("<html></html>", "text/html", "UTF-8");
		if (historyEntity.HistoryTitle.split(" - ").length > 1) {// then add search type
			if (historyEntity.HistoryTitle.split(" - ")[1].contains("Predictive Search: ")) {
				String type = historyEntity.HistoryTitle.split(" - ")[1].split(": ")[1];
				switch (type) {
				case "Old Testament":
					setSelection(R.id.ch_oldTestament,true);
					break;
				case "New Testament":
					setSelection(R.id.ch_newTestament,true);
					break;
				case "Law":
					setSelection(R.id.ch_law,true);
					break;
				case "Prophet":
					setSelection(R.id.ch_prophet,true);
					break;
				case "Wisdom":
					setSelection(R.id.ch_wisdom,true);
					break;
				case "Gospel":
					setSelection(R.id.ch_gospel,true);
					break;
				case "Epistles":
					setSelection(R.id.ch_epistles,true);
					break;
				default:
					break;
				}
				txt_searchType.setText("Predictive Search Range : ");
				txt_exactMatchSearch.setText(type);
			} else {
				txt_searchType.setText("Active Search Range : ");
				txt_exactMatchSearch.setText(historyEntity.HistoryTitle.split(" - ")[1]);
			}

			performSearch(historyEntity.HistoryTitle.split(" - ")[0], true);
		}

	}

	public static String getBookId(String iStr) {
		String bookId = iStr.substring(0, iStr.lastIndexOf(" "));
		return bookId;

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		searchResultView.stopLoading();
	}
	
	
	private void performSearch(String searchQuery, boolean isFromHistory) {
		this.searchQuery = searchQuery;
		if (txt_searchingText.getVisibility() == View.VISIBLE) {
			return;
		}
		searchResultView.setVisibility(View.GONE);
		txt_searchingText.setVisibility(View.VISIBLE);
		SearchTask sTask = new SearchTask(!isFromHistory);
		String searchType = "Exact Match Search";
		if (txt_exactMatchSearch.getText().toString()
				.equalsIgnoreCase("Any Word Search")) {
			searchType = "Any Word Search";
		}
		sTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{searchQuery, searchType});
	}
	
	public void enableOrientation(boolean enable) {
		if (enable) {

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

		} else {
			int currentOrientation = getResources().getConfiguration().orientation;
			if (currentOrientation != Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		}
	}
	
	public void startDownloadService(final BookEntity entity) {
		
		PurchaseRestoreService purchaseRestoreService = CommonUtils.getRestAdapter()
				.create(PurchaseRestoreService.class);
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showNoNetworkAlert(this, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
		} else {
			purchaseRestoreService.getAudioBibleFiles(entity.ProductSKU,
					new retrofit.Callback<List<GetAudioBibleModel>>() {
				@Override
				public void success(List<GetAudioBibleModel> getAudioBibleModels, Response response) {

					if (getAudioBibleModels.get(0).getAudioURL() != null) {
						final String highQuality = getAudioBibleModels.get(0).getAudioURL().split(",")[0];
						final String lowQuality = getAudioBibleModels.get(0).getAudioURL().split(",")[1];
						String filename = highQuality.substring(highQuality.lastIndexOf("/") + 1);
						String entityName = filename.substring(0, filename.lastIndexOf("."));
						
						CommonUtils.cancellableDownloadAlert(NotificationHome.this, "ROR Bible Reader",
								"What audio quality would you prefer?", "SD Format (<500MB)", "HD Format (>=1GB)",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// low quality download
										dialog.dismiss();
										isHighquality = false;
										downloadAudio(lowQuality, entity);

									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										//high quality download							
										dialog.dismiss();
										isHighquality = true;
										downloadAudio(highQuality, entity);

									}
								},true);		
					}																			
				}

				@Override
				public void failure(RetrofitError error) {
					CommonUtils.showAlert(NotificationHome.this,
							"An error occurred while downloading file!", false);
				}
			});
		}
	}
}
