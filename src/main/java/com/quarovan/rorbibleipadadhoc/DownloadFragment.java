/*
 * Lists books whose downloads are not yet finished, keeps that grid in step with download
 * broadcasts, and can restart unfinished downloads. onCreate builds the database helpers from the
 * host activity, and onCreateView then fills the grid and chooses between the grid and an empty
 * message from each SKU's progress. Between onStart and onStop, two receivers re-read the books on
 * the UI thread and refresh the grid. Refresh sends a pause broadcast for each unfinished download
 * and, three seconds later, clears its stored progress, deletes its zip and starts DownloadService
 * again.
 */
package com.quarovan.rorbibleipadadhoc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.adapter.DownloadAdapter;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.DownloadStatusEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.DownloadStatusDBHelper;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.io.File;
import java.util.List;

public class DownloadFragment extends BaseFragment {
    private View rootView;

    /**
     * Static, so it is shared by every instance. newInstance sets it, but onCreate overwrites it
     * with the parent fragment, so the parent is what the receivers later call.
     */
    private static StoreFragment storeFragment;

    private DownloadAdapter downloadAdapter;

    private DownloadStatusDBHelper downloadStatusDBHelper;

    private TextView txt_refresh;
    private TextView txt_cancel;
    private BookDBHelper bookDBHelper;

    private View txt_no_products_to_download;
    private GridView gridView;


    /**
     * Stores the argument in the static field. The fragment itself gets no arguments bundle.
     */
    public static DownloadFragment newInstance(StoreFragment storeFragment1) {
        storeFragment = storeFragment1;
        DownloadFragment fragment = new DownloadFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        storeFragment = (StoreFragment) getParentFragment();
        // homeActivity comes from BaseFragment and is filled only when still null. It must be set
        // before the helpers below, which are built from it.
        if (homeActivity == null) {
            homeActivity = (HomeActivity) this.getActivity();
        }
        downloadStatusDBHelper = new DownloadStatusDBHelper(homeActivity);
        bookDBHelper = new BookDBHelper(homeActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_download, container, false);

        gridView = (GridView) rootView.findViewById(R.id.gridView);
        // The adapter starts with every stored book, not only the unfinished ones.
        downloadAdapter = new DownloadAdapter(homeActivity, bookDBHelper.read());
        gridView.setAdapter(downloadAdapter);

        txt_no_products_to_download = rootView.findViewById(R.id.txt_no_products_to_download);

        txt_refresh = (TextView) rootView.findViewById(R.id.txt_refresh);
        txt_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no network is available the click does nothing, so no pause or restart is
                // sent.
                if (CommonUtils.isNetworkAvailable(homeActivity)) {
                    List<DownloadStatusEntity> downloadStatusEntities = downloadStatusDBHelper.read();
                    restartDownloads(downloadStatusEntities);
                }
            }
        });

        txt_cancel = (TextView) rootView.findViewById(R.id.txt_cancel);
        // The fragment is its own click listener, and onClick below handles only the cancel id.
        txt_cancel.setOnClickListener(this);

        // The empty message is shown by default. The loop hides it at the first book whose
        // progress is not 100, so progresses 100 then 40 show the grid at the second book and stop
        // there. An empty list, or one where every book is at 100, leaves the message in place.
        txt_no_products_to_download.setVisibility(View.VISIBLE);

        List<BookEntity> bookList = bookDBHelper.read();
        for (BookEntity entity : bookList) {
            int progress = CommonUtils.getDownloadProgress(entity.ProductSKU, homeActivity);
            if (progress != 100) {
                gridView.setVisibility(View.VISIBLE);
                txt_no_products_to_download.setVisibility(View.GONE);
                break;
            }
        }

        downloadAdapter.updateAdapter(bookList);

        return rootView;
    }

    /**
     * Handles "ACTION_UPDATE_DOWNLOADS". Work is posted to the UI thread because it changes views.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            homeActivity.runOnUiThread(new Runnable() {               // UI update here
                @Override
                public void run() {
                    try {
                        List<BookEntity> downloadList = bookDBHelper.read();

                        boolean isAnyDownLoadRemaining = false;
                        for (BookEntity entity : downloadList) {
                            int progress = CommonUtils.getDownloadProgress(entity.ProductSKU, homeActivity);
                            if (progress != 100) {
                                isAnyDownLoadRemaining = true;
                                // A fresh adapter is built only when the grid is not shown, which
                                // covers the change from empty message back to the grid. Otherwise
                                // the existing adapter is just updated.
                                if (!gridView.isShown()) {
                                    gridView.setVisibility(View.VISIBLE);
                                    downloadAdapter = new DownloadAdapter(homeActivity, downloadList);
                                    gridView.setAdapter(downloadAdapter);
                                    txt_no_products_to_download.setVisibility(View.GONE);
                                }
                                downloadAdapter.updateAdapter(downloadList);
                                break;
                            }
                        }

                        // This switch happens only if the grid was showing and no book is below
                        // 100. It hides the grid and tells the parent to show tab 1 and change its
                        // tab image to match.
                        if (gridView.isShown() && !isAnyDownLoadRemaining) {
                            gridView.setVisibility(View.GONE);
                            txt_no_products_to_download.setVisibility(View.VISIBLE);
                            storeFragment.showFragment(1);
                            storeFragment.changeTabImage(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };


    /**
     * Handles "ACTION_DOWNLOAD_FAILED". Progress is not checked here, so a failed download keeps
     * the grid visible and listed.
     */
    private BroadcastReceiver downloadFailedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            homeActivity.runOnUiThread(new Runnable() {               // UI update here
                @Override
                public void run() {
                    try {
                        List<BookEntity> downloadList = bookDBHelper.read();

                        if (!gridView.isShown()) {
                            gridView.setVisibility(View.VISIBLE);
                            downloadAdapter = new DownloadAdapter(homeActivity, downloadList);
                            gridView.setAdapter(downloadAdapter);
                            txt_no_products_to_download.setVisibility(View.GONE);
                        }
                        downloadAdapter.updateAdapter(downloadList);

                        gridView.isShown();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * The receivers live only between onStart and onStop. Each registration must match the
     * unregister below, because unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_UPDATE_DOWNLOADS");
        getActivity().registerReceiver(downloadReceiver, intentFilter);

        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("ACTION_DOWNLOAD_FAILED");
        getActivity().registerReceiver(downloadFailedReceiver, intentFilter1);
    }

    @Override
    public void onStop() {
        getActivity().unregisterReceiver(downloadReceiver);
        getActivity().unregisterReceiver(downloadFailedReceiver);
        super.onStop();
    }

    /**
     * Only entries whose progress is not 100 are restarted. Finished ones are left untouched.
     */
    private void restartDownloads(List<DownloadStatusEntity> downloadStatusEntities) {
        for (final DownloadStatusEntity downloadStatusEntity : downloadStatusEntities) {
            int progress = CommonUtils.getDownloadProgress(downloadStatusEntity.product_sku, homeActivity);
            if (progress != 100) {
                // The pause is sent first so the running download stops before its stored state
                // and file are cleared below.
                Intent pauseDownload = new Intent("ACTION_PAUSE_DOWNLOAD");
                pauseDownload.putExtra("sku", downloadStatusEntity.product_sku);
                homeActivity.sendBroadcast(pauseDownload);


                // A Handler made without a Looper uses the calling thread's looper, here the UI
                // thread of the click. Each unfinished entry gets its own handler, and each fires
                // about three seconds after the click.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // True only when the field equals "1", ignoring case. A null or empty
                        // value counts as false. It decides whether the _Updated fields or the
                        // base fields are cleared.
                        boolean isUnderUpdate = !TextUtils.isEmpty(downloadStatusEntity.isUnderUpdate) && downloadStatusEntity.isUnderUpdate.equalsIgnoreCase("1");
                        if (isUnderUpdate) {
                            downloadStatusEntity.downloadStatus = "";
                            downloadStatusEntity.downloadedFileLength_Updated = "";
                            downloadStatusEntity.progress_Updated = "";
                            downloadStatusEntity.actualFileLength_Updated = "";
                        } else {
                            downloadStatusEntity.downloadedFileLength = "";
                            downloadStatusEntity.progress = "";
                            downloadStatusEntity.downloadStatus = "";
                            downloadStatusEntity.actualFileLength = "";
                        }

                        // The cleared values are saved before the file is deleted and the service
                        // is started.
                        downloadStatusDBHelper.update(downloadStatusEntity);

                        // When an update is in progress the file is "<name>1.zip", otherwise
                        // "<name>.zip". If getFilenameFromURL returns abc, that means abc1.zip or
                        // abc.zip. The result of delete is ignored, so a missing file is not an
                        // error.
                        if (isUnderUpdate) {
                            File file = new File(CommonUtils.getRORBibleFilesDir(homeActivity) + "/" + CommonUtils.getFilenameFromURL(downloadStatusEntity.pdfurl) + "1.zip");
                            file.delete();
                        } else {
                            File file = new File(CommonUtils.getRORBibleFilesDir(homeActivity) + "/" + CommonUtils.getFilenameFromURL(downloadStatusEntity.pdfurl) + ".zip");
                            file.delete();
                        }


                        // DownloadService receives the URL and the SKU for the restarted download.
                        Intent intentToDownload = new Intent(homeActivity, DownloadService.class);
                        intentToDownload.putExtra("BUNDLE_PDF_URL", downloadStatusEntity.pdfurl);                  ///put PDF URL
                        intentToDownload.putExtra("BUNDLE_PRODUCT_SKU", downloadStatusEntity.product_sku);
                        homeActivity.startService(intentToDownload);
                    }
                }.sendEmptyMessageDelayed(0, (3000)); //3sec delay for download pause.

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel just closes the navigation drawer of the host activity.
        if (v.getId() == R.id.txt_cancel) {
            homeActivity.mNavigationDrawerFragment.closeDrawer();
        }
    }
}
