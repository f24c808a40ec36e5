/*
 * Downloads a product archive in the background with resume support, records its progress per
 * product SKU in the download-status table, then unpacks it and splits Bible XML into per-book
 * files. Each handled intent runs onHandleIntent, which makes sure a status row exists, picks the
 * normal or the update zip path, and calls getUpdatedVersion and downloadPDF unless the stored
 * state shows a finished file. downloadPDF resumes from the current zip length and streams bytes,
 * updating the row whenever the whole-percent progress changes. On completion it unzips, swaps in
 * updated files and runs splitBibleIntoBooks. A pause broadcast that matches the current SKU
 * clears the download flag, which ends the read loop early.
 */
package com.quarovan.rorbibleipadadhoc;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarovan.rorbibleipadadhoc.database.entities.AnnotationsEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.DownloadStatusEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.AnnotationsDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.DownloadStatusDBHelper;
import com.quarovan.rorbibleipadadhoc.model.AnnotationDataPOJO;
import com.quarovan.rorbibleipadadhoc.model.AnnotationSyncDataPOJO;
import com.quarovan.rorbibleipadadhoc.model.ProductPOJO;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.service.GetAnnotationDataService;
import com.quarovan.rorbibleipadadhoc.service.ProdcutVersionService;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DownloadService extends IntentService {
    /**
     * Cleared by the pause receiver and checked on every pass of the read loop in downloadPDF;
     * reset to true at the start of each handled intent, so a pause only affects the download in
     * progress.
     */
    private boolean download = true;
    /**
     * Runs on the main thread while downloadPDF reads on the IntentService worker thread; it
     * compares the intent's "sku" extra case-insensitively with the SKU currently being handled.
     */
    private BroadcastReceiver downloadPauseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("sku").equalsIgnoreCase(product_sku)) {
                download = false;
            }
        }
    };
    private String pdfurl;
    /**
     * Zip being written: <files dir>/<URL file name>.zip, or with "1" inserted before ".zip" while
     * an update is downloading, so an update goes to a separate archive.
     */
    private File outputFileCache;
    /*Intent Extras Keys*/
    public static final String BUNDLE_PRODUCT_SKU = "BUNDLE_PRODUCT_SKU";
    public static final String BUNDLE_PDF_URL = "BUNDLE_PDF_URL";
    /*Broadcast Actions*/
    public static final String ACTION_PAUSE_DOWNLOAD = "ACTION_PAUSE_DOWNLOAD";
    public static final String ACTION_UPDATE_DOWNLOADS = "ACTION_UPDATE_DOWNLOADS";
    public static final String ACTION_FREE_BIBLE_DOWNLOADED = "ACTION_FREE_BIBLE_DOWNLOADED";
    public static final String ACTION_DOWNLOAD_FAILED = "ACTION_DOWNLOAD_FAILED";
    private DownloadStatusDBHelper downloadStatusDBHelper;
    /**
     * Expected size of the whole file, not of the remaining range; 0 means unknown and makes
     * downloadPDF derive it from the response.
     */
    private long fileLength;
    /**
     * Fetched before each download and written to the book row only after an update finishes; it
     * is empty when the lookup failed.
     */
    private String updatedVersion;
    public static final String ACTION_UPDATE_PRODUCTS = "ACTION_UPDATE_PRODUCTS";
    /**
     * SKU of the intent being handled; it keys every status and book query and is what the pause
     * receiver matches against.
     */
    public String product_sku;

    public DownloadService() {
        super(DownloadService.class.getSimpleName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("DownloadService", "onCreate Start");
        //Initialize DBHelper
        downloadStatusDBHelper = new DownloadStatusDBHelper(this);
        //////////////////////////Register Broadcast Receiver//////////////
        IntentFilter downloadCompletedReceiver = new IntentFilter(ACTION_PAUSE_DOWNLOAD);
        // Registered once per service instance and removed in onDestroy, so a pause is heard for
        // every intent handled while the service lives.
        registerReceiver(downloadPauseReceiver, downloadCompletedReceiver);
        //////////////////////////////////////////////////////////////////
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i("DownloadService", "onHandleIntent Start");
        download = true;
        pdfurl = intent.getStringExtra(BUNDLE_PDF_URL);
        product_sku = intent.getStringExtra(BUNDLE_PRODUCT_SKU);
        /*File Name with path*/
        outputFileCache = new File(CommonUtils.getRORBibleFilesDir(getBaseContext()) + "/" + CommonUtils.getFilenameFromURL(pdfurl) + ".zip");

        //Get Download Status Object from database
        DownloadStatusEntity downloadStatusEntity = new DownloadStatusEntity();
        // The SKU is inlined into a quoted SQL selection string; the same selection is rebuilt
        // before each status read below.
        String downloadStatusSelection = "product_sku = \"" + product_sku + "\"";
        List<DownloadStatusEntity> downloadStatusList = downloadStatusDBHelper.read(null, downloadStatusSelection, null, null);
        // First request for this SKU: seed a row with zero lengths and zero progress, so the
        // re-read below finds one.
        if (downloadStatusList == null || downloadStatusList.isEmpty()) {
            downloadStatusEntity.actualFileLength = "0";
            downloadStatusEntity.pdfurl = pdfurl;
            downloadStatusEntity.product_sku = product_sku;
            downloadStatusEntity.downloadedFileLength = "0";
            downloadStatusEntity.progress = "0";
            downloadStatusDBHelper.insert(downloadStatusEntity);
        }
        // Re-read in both cases so the rest works from the stored row; if it is still empty,
        // get(0) throws and the catch ends the intent without downloading.
        List<DownloadStatusEntity> downloadStatusListNew = downloadStatusDBHelper.read(null, downloadStatusSelection, null, null);
        try {
            downloadStatusEntity = downloadStatusListNew.get(0);
            String progressForRead = downloadStatusEntity.progress;
            //Updating fileLength from database
            if (!TextUtils.isEmpty(downloadStatusEntity.actualFileLength)) {
                // Stored lengths are strings; parseInt limits them to int range, and a non-numeric
                // value throws into the catch below.
                fileLength = Integer.parseInt(downloadStatusEntity.actualFileLength);
            }
            // isUnderUpdate "1" switches to the update zip (e.g. name1.zip) and to the _Updated
            // progress and length fields, leaving the normal fields as they are.
            if (!TextUtils.isEmpty(downloadStatusEntity.isUnderUpdate) && downloadStatusEntity.isUnderUpdate.equalsIgnoreCase("1")) {
                outputFileCache = new File(CommonUtils.getRORBibleFilesDir(getBaseContext()) + "/" + CommonUtils.getFilenameFromURL(pdfurl) + "1" + ".zip");
                progressForRead = downloadStatusEntity.progress_Updated;
                fileLength = TextUtils.isEmpty(downloadStatusEntity.actualFileLength_Updated) ? 0 : Integer.parseInt(downloadStatusEntity.actualFileLength_Updated);
            }
            // Downloading is skipped only when the network is available, the zip is non-empty and
            // at least fileLength bytes, fileLength is known and progress is exactly "100"; any
            // other state, e.g. progress "57" or a missing zip, starts or resumes the download.
            if (!CommonUtils.isNetworkAvailable(this) || (outputFileCache.length() == 0) || (outputFileCache.length() < fileLength) || (fileLength == 0) || TextUtils.isEmpty(progressForRead) || !progressForRead.equalsIgnoreCase("100")) {
                // Fetched before downloading so that a finished update can stamp the book with it.
                updatedVersion = getUpdatedVersion();
                downloadPDF();
            }
        } catch (Exception e) {
            // Error in getting your data
        }
    }

    /**
     * Synchronous Retrofit call, which can block here because it runs on the worker thread. The
     * body is parsed as a JSON array, re-serialized and mapped by Gson to ProductPOJO, and the
     * first element's version is returned; an empty array, a null body or any network or parse
     * error ends in the empty string.
     */
    private String getUpdatedVersion() {
        try {
            OkHttpClient okHttpClient = new OkHttpClient();
            Retrofit retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(CommonUtils.getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            ProdcutVersionService prodcutVersionService = retrofit.create(ProdcutVersionService.class);
            String productskuval = product_sku;
            Call<ResponseBody> retrofitCall = prodcutVersionService.getProductDetails(productskuval);
            retrofit2.Response<ResponseBody> response = retrofitCall.execute();
            ResponseBody responseBody = (ResponseBody) response.body();
            JSONArray jsonarray = new JSONArray(responseBody.string());
            Type listType = new TypeToken<List<ProductPOJO>>() {
            }.getType();
            List<ProductPOJO> productPOJOList = new Gson().fromJson(jsonarray.toString(), listType);
            return productPOJOList.get(0).version;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void downloadPDF() {
        boolean result = false;
        try {
            Log.i("DownloadService", "downloadPDF Start");
            Log.i("DownloadServiceurl", pdfurl);
            URL url = new URL(pdfurl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(5000);
            connection.setAllowUserInteraction(true);
            // Resume: asks only for the bytes from the current zip length onward, e.g.
            // "bytes=5120-" after 5 KB; a missing zip has length 0 and so asks from the start.
            connection.setRequestProperty("Range", "bytes=" + outputFileCache.length() + "-");
            connection.connect();
            // Both 200 (full body) and 206 (partial) pass; any non-2xx status goes to the outer
            // catch and ends up reported as a failed download.
            if (connection.getResponseCode() / 100 != 2) {
                throw new Exception("Invalid response code!");
            }
            // A 206 reply carries e.g. "bytes 5120-10239/10240"; skipping six characters and
            // splitting on "-" yields the start offset 5120. With no such header (a plain 200) the
            // offset stays 0 and the file is written from the start.
            String connectionField = connection.getHeaderField("content-range");
            long currentfileLength = 0;
            if (!TextUtils.isEmpty(connectionField)) {
                String[] connectionRanges = connectionField.substring("bytes=".length()).split("-");
                currentfileLength = Long.valueOf(connectionRanges[0]);
            }

            //Get Details from Database
            String downloadStatusSelection = "product_sku = \"" + product_sku + "\"";
            List<DownloadStatusEntity> downloadStatusList = downloadStatusDBHelper.read(null, downloadStatusSelection, null, null);

            // Content length counts only the returned range, so the offset is added back: 5120
            // remaining + 5120 offset = 10240 in total. The result goes to the _Updated field when
            // isUnderUpdate is set and is not "0".
            if (fileLength <= 0) {
                //Updating File length
                fileLength = connection.getContentLength() + currentfileLength;
                // Updating the Database
                DownloadStatusEntity downloadStatusEntity = downloadStatusList.get(0);
                if (!TextUtils.isEmpty(downloadStatusEntity.isUnderUpdate) && !downloadStatusEntity.isUnderUpdate.equalsIgnoreCase("0")) {
                    downloadStatusEntity.actualFileLength_Updated = String.valueOf(fileLength);
                } else {
                    downloadStatusEntity.actualFileLength = String.valueOf(fileLength);
                }
                downloadStatusDBHelper.update(downloadStatusEntity);
            }

            BufferedInputStream input = new BufferedInputStream(connection.getInputStream());
            @SuppressWarnings("resource")
            RandomAccessFile output = new RandomAccessFile(outputFileCache, "rw");
            // Writing at the server's start offset rather than at the local length keeps the bytes
            // aligned with what the server actually sends.
            output.seek(currentfileLength);
            byte data[] = new byte[1024];
            long total = currentfileLength;
            int count;
            int progress = 0;
            int prev = 0;
            try {
                // Progress starts from the stored percentage so that unchanged percentages are not
                // rewritten; if it is already 100, the loop exits after its first read without
                // writing.
                DownloadStatusEntity downloadStatusEntity = downloadStatusList.get(0);
                boolean downLoadUnderUpdate = false;
                if (!TextUtils.isEmpty(downloadStatusEntity.isUnderUpdate) && downloadStatusEntity.isUnderUpdate.equalsIgnoreCase("1")) {
                    downLoadUnderUpdate = true;
                }

                if (downLoadUnderUpdate) {
                    progress = TextUtils.isEmpty(downloadStatusEntity.progress_Updated) ? 0 : Integer.parseInt(downloadStatusEntity.progress_Updated);
                } else {
                    progress = TextUtils.isEmpty(downloadStatusEntity.progress) ? 0 : Integer.parseInt(downloadStatusEntity.progress);
                }

                prev = progress;

                // The read is evaluated before the other two checks, so when a pause or 100% stops
                // the loop, the chunk just read is not written; the loop ends on end of stream,
                // 100% or a pause.
                while ((count = input.read(data, 0, 1024)) != -1 && progress != 100 && download == true) {

                    total += count;
                    // writing data to file
                    output.write(data, 0, count);
                    // calculating progress
                    progress = (int) (total * 100 / fileLength);
                    // updating download progress
                    if (progress != prev) {
                        // The database is written only when the whole percentage changes, so at
                        // most about 100 times, and each update starts from a freshly read row.
                        List<DownloadStatusEntity> downloadStatusListNew = downloadStatusDBHelper.read(null, downloadStatusSelection, null, null);
                        downloadStatusEntity = downloadStatusListNew.get(0);

                        if (!TextUtils.isEmpty(downloadStatusEntity.isUnderUpdate) && !downloadStatusEntity.isUnderUpdate.equalsIgnoreCase("0")) {
                            downloadStatusEntity.progress_Updated = String.valueOf(progress);
                            downloadStatusEntity.downloadedFileLength_Updated = String.valueOf(total);
                        } else {
                            downloadStatusEntity.progress = String.valueOf(progress);
                            downloadStatusEntity.downloadedFileLength = String.valueOf(total);
                        }

                        downloadStatusDBHelper.update(downloadStatusEntity);

                        // No progress broadcast at 100; the final ACTION_UPDATE_DOWNLOADS is sent
                        // after the split below.
                        if (progress != 100) {
                            sendBroadcast(new Intent(ACTION_UPDATE_DOWNLOADS));
                        }
                        prev = progress;
                    }
                }
            } catch (Exception e) {
                // A read or write error is only announced to the UI; execution continues, and the
                // total != fileLength check keeps the partial zip from being installed.
                Log.i("DownloadService", "Exception in Downloading");
                sendBroadcast(new Intent(ACTION_UPDATE_DOWNLOADS));
                // Error in getting your data
            }
            Log.i("DownloadService", "While Loop Exit");
            output.close();
            input.close();
            // a failure while installing the finished download skips the book split
            boolean completionFailed = false;
            // Only a byte count equal to the expected length counts as complete; a paused or
            // cut-off download leaves the zip in place for the next resume. From here result stays
            // true even if installing throws, because only the outer catch clears it.
            if (total == fileLength) {
                try {
                    result = true;

                    //Get Details from Database
                    downloadStatusSelection = "product_sku = \"" + product_sku + "\"";
                    downloadStatusList = downloadStatusDBHelper.read(null, downloadStatusSelection, null, null);

                    // Without a status row, the zip is simply unpacked into the files directory
                    // and deleted.
                    if (downloadStatusList == null || downloadStatusList.isEmpty()) {
                        CommonUtils.unZip(outputFileCache, CommonUtils.getRORBibleFilesDir(getBaseContext()));
                        CommonUtils.deleteZip(outputFileCache);
                    } else {
                        DownloadStatusEntity downloadStatusEntity = downloadStatusList.get(0);
                        // Finishing an update: clear the flag and every _Updated field first, then
                        // replace the installed file with the new one.
                        if (downloadStatusEntity.isUnderUpdate != null && downloadStatusEntity.isUnderUpdate.equalsIgnoreCase("1")) {
                            downloadStatusEntity.isUnderUpdate = "0";
                            downloadStatusEntity.downloadedFileLength_Updated = "";
                            downloadStatusEntity.actualFileLength_Updated = "";
                            downloadStatusEntity.progress_Updated = "";
                            downloadStatusEntity.downloadStatus = "";
                            downloadStatusDBHelper.update(downloadStatusEntity);
                            // Installed content sits at the URL file name without ".zip"; it is
                            // deleted before the update archive is unpacked.
                            String previousFile = CommonUtils.getRORBibleFilesDir(getBaseContext()) + "/" + CommonUtils.getFilenameFromURL(pdfurl);
                            File file = new File(previousFile);
                            file.delete();
                            CommonUtils.unZip(outputFileCache, CommonUtils.getRORBibleFilesDir(getBaseContext()));
                            CommonUtils.deleteZip(outputFileCache);

                            try {
                                // previousFile + 1 appends the character "1"; if the archive
                                // unpacked under that suffixed name, the result is renamed to the
                                // normal name.
                                File file1 = new File(previousFile + 1);
                                if (file1.exists()) {
                                    file1.renameTo(new File(previousFile));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            //Update Version Code
                            BookDBHelper bookDBHelper = new BookDBHelper(getBaseContext());
                            String bookSelection = "ProductSKU = \"" + product_sku + "\"";
                            List<BookEntity> bookList = bookDBHelper.read(null, bookSelection, null, null);
                            String productSelectedId = null;
                            if (bookList != null && !bookList.isEmpty()) {
                                BookEntity bookEntity = bookList.get(0);
                                productSelectedId = bookEntity.ProductId;
                                // The fetched version is saved only when non-empty, so a failed
                                // version lookup leaves the stored book version unchanged.
                                bookEntity.version = updatedVersion;
                                if (!TextUtils.isEmpty(bookEntity.version)) {
                                    bookDBHelper.update(bookEntity);
                                }
                            }

                            //Update Product List Ui Update from HomeActivity
                            if (HomeActivity.SELECTED_ID != null && productSelectedId != null && HomeActivity.SELECTED_ID.equalsIgnoreCase(productSelectedId)) {
                                sendBroadcast(new Intent(ACTION_UPDATE_PRODUCTS));
                            }
                        } else {
                            CommonUtils.unZip(outputFileCache, CommonUtils.getRORBibleFilesDir(getBaseContext()));
                            CommonUtils.deleteZip(outputFileCache);
                        }
                    }
                } catch (Exception e) {
                    Log.i("DownloadService", "Exception in Downloading");
                    // Marks an install failure so that the book split below is skipped; since
                    // result is already true, no failure broadcast follows.
                    completionFailed = true;
                    e.printStackTrace();
                }

            }
            // Also runs when total != fileLength, e.g. after a pause, so the split works on
            // whatever XML is already on disk.
            if (!completionFailed) {
                try {
                    // The split builds whole DOM trees in memory, hence the GC requests before and
                    // during parsing.
                    System.gc();
                    splitBibleIntoBooks();
                    sendBroadcast(new Intent(ACTION_UPDATE_DOWNLOADS));
                    Log.i("DownloadService", "downloadPDF Method Exit");
                } catch (Exception e) {
                    Log.i("DownloadService", "Exception in Downloading");
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Log.i("DownloadService", "Exception in Downloading");
            result = false;
            e.printStackTrace();
        }
        // Any run that never reached total == fileLength, a pause included, marks the row "Pause"
        // and broadcasts ACTION_DOWNLOAD_FAILED, but only if a status row exists.
        if (!result) {
            //Get Details from Database
            String downloadStatusSelection = "product_sku = \"" + product_sku + "\"";
            List<DownloadStatusEntity> downloadStatusList = downloadStatusDBHelper.read(null, downloadStatusSelection, null, null);

            DownloadStatusEntity downloadStatusEntity = null;
            if (downloadStatusList != null && !downloadStatusList.isEmpty()) {
                downloadStatusEntity = downloadStatusList.get(0);
            }
            if (downloadStatusEntity != null) {
                downloadStatusEntity.downloadStatus = "Pause";
                downloadStatusDBHelper.update(downloadStatusEntity);
                sendBroadcast(new Intent(ACTION_DOWNLOAD_FAILED));
            }
        } else if (product_sku.equalsIgnoreCase("rorb2")) {
            sendBroadcast(new Intent(ACTION_FREE_BIBLE_DOWNLOADED));
        } else if (product_sku.equalsIgnoreCase("rorb4")) {
            getAnnotationsData(getApplicationContext());
        }
    }

    /**
     * True for a "Resources" product type or the SKU rorb4, both of which skip the split; a
     * missing book row or any error returns false, so splitting is attempted.
     */
    private boolean isBibleInValid() {
        try {
            //Get Details from Database
            BookDBHelper bookDBHelper = new BookDBHelper(getBaseContext());
            String bookSelection = "ProductSKU = \"" + product_sku + "\"";
            List<BookEntity> bookList = bookDBHelper.read(null, bookSelection, null, null);

            BookEntity bookEntity = bookList.get(0);
            return (bookEntity.ProductType.equalsIgnoreCase("Resources") || product_sku.equalsIgnoreCase("rorb4"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Empties the per-SKU books folder first so that files from an earlier run are removed, then
     * splits the main XML and its _1 companion into it.
     */
    private void splitBibleIntoBooks() {
        try {
            if (isBibleInValid()) {
                return;
            }
            String path = CommonUtils.getBibleBookFilePathFromSKU(DownloadService.this, product_sku);
            File filePath = new File(path, "books");
            if (!filePath.exists()) {
                filePath.mkdirs();
            }

            File[] filesList = filePath.listFiles();
            for (File f : filesList) {
                f.delete();
            }

            Log.i("Export", "Started");

            String bookFileName1 = path + "/" + CommonUtils.getBibleBookFileNameFromSKU(DownloadService.this, product_sku) + ".xml";
            String bookFileName2 = path + "/" + CommonUtils.getBibleBookFileNameFromSKU(DownloadService.this, product_sku) + "_1.xml";

            // Each call swallows its own errors, so a failure in one file does not stop the other
            // from being split.
            processDownloadedFile(bookFileName1, filePath);
            processDownloadedFile(bookFileName2, filePath);

            Log.i("Export", "Files created successully!");
        } catch (Exception e) {
            Log.i("Export", "Error");
        }
    }

    /**
     * Parses the whole XML into one DOM, selects every name element under book/will, and writes
     * each one as its own document named after its first attribute value, e.g. an element whose
     * first attribute is "Genesis" becomes Genesis.xml. Elements with equal values overwrite each
     * other's file. Any exception ends the loop silently: files already written stay and the
     * remaining nodes are skipped.
     */
    public void processDownloadedFile(String listFileName, File destionationPath) {
        try {
            System.gc();
            File bibleFiles = new File(listFileName);

            System.gc();
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();

            System.gc();
            Runtime.getRuntime().gc();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document document = dBuilder.parse(bibleFiles);

            System.gc();
            XPathFactory xPathfactory1 = XPathFactory.newInstance();
            XPath xpath1 = xPathfactory1.newXPath();
            System.gc();

            System.gc();
            XPathExpression expr123 = xpath1.compile("//book/will/name");

            NodeList nl9 = (NodeList) expr123.evaluate(document, XPathConstants.NODESET);

            int position = 1;
            while (position <= nl9.getLength()) {
                DocumentBuilderFactory dbf2 = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf2.newDocumentBuilder();
                Document newdoc = db.newDocument();

                // A fresh document per node; importNode with deep=true copies the whole subtree so
                // it can be serialized on its own.
                newdoc.appendChild(newdoc.importNode(nl9.item(position - 1), true));

                // item(0) is the first entry of the attribute map, which DOM does not order; a
                // node without attributes throws here.
                File file = new File(destionationPath.getAbsolutePath() + "/" + newdoc.getChildNodes().item(0).getAttributes().item(0).getNodeValue() + ".xml");

                Transformer xformer;
                xformer = TransformerFactory.newInstance().newTransformer();
                // Output is the bare element without an XML declaration.
                xformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                xformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");

                FileWriter writer = null;
                writer = new FileWriter(file);

                xformer.transform(new DOMSource(newdoc), new StreamResult(writer));
                writer.close();

                position++;
            }

        } catch (Exception ex) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("DownloadService", "onDestroy Called");
        //Unregister Broadcast Receiver
        try {
            // Guarded because unregistering a receiver that is not registered throws
            // IllegalArgumentException.
            unregisterReceiver(downloadPauseReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asynchronous Retrofit 1 request for the rorb4 annotations. A reply is applied only when it
     * has a sync date and a non-null list: the date is saved, delete is called with a null
     * selection, and then the list is bulk-inserted, so an empty list leads to the delete with no
     * insert. Failures are ignored.
     */
    private void getAnnotationsData(final Context context) {
        CommonUtils.getRestAdapter().create(GetAnnotationDataService.class).getAnnotationFromServer("rorb4", new Callback<AnnotationSyncDataPOJO>() {

            @Override
            public void success(AnnotationSyncDataPOJO annotationSyncDataPOJO, Response response) {
                try {
                    if (annotationSyncDataPOJO != null) {
                        if (!TextUtils.isEmpty(annotationSyncDataPOJO.lastSyncDateCloud) && annotationSyncDataPOJO.tblAnnotation != null) {
                            UserPreferences.getInstance(context).setAnnotationsLastSyncDate(annotationSyncDataPOJO.lastSyncDateCloud);
                            AnnotationsDBHelper annotationsDBHelper = new AnnotationsDBHelper(getApplicationContext());
                            annotationsDBHelper.delete((String) null);
                            if (!annotationSyncDataPOJO.tblAnnotation.isEmpty()) {
                                ArrayList<AnnotationsEntity> annotationsEntities = new ArrayList<AnnotationsEntity>();
                                for (AnnotationDataPOJO annotationDataPOJO : annotationSyncDataPOJO.tblAnnotation) {
                                    AnnotationsEntity annotationsEntity = new AnnotationsEntity(annotationDataPOJO);
                                    annotationsEntities.add(annotationsEntity);
                                }
                                annotationsDBHelper.bulkInsert(annotationsEntities);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

}
