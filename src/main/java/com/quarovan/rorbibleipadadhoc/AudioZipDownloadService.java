package com.quarovan.rorbibleipadadhoc;

import android.content.Context;
import android.os.Handler;

import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the zip of an Audio Bible (HD or SD files) on a background thread, unzips it and tells a
 * listener how it goes; the listener is called on the main thread.
 */
public class AudioZipDownloadService {

    public interface OnDownloadStatusListener {
        void onDownloadStarted();

        void onDownloadProgress(int progress);

        void onDownloadCompleted();

        void onDownloadFailed();

        void onZipExtractedComplete();

        void onCancelClick();
    }

    /**
     * A zip to fetch into a folder (saved there under the URL's file name); by default it is extracted
     * into the same folder.
     */
    public static class DownloadRequest {
        private final String url;
        private final String saveDirPath;
        private boolean requiresUnzip;
        private boolean deleteZipAfterExtract;
        private String unzipAtFilePath;

        public DownloadRequest(String url, String saveDirPath) {
            this.url = url;
            this.saveDirPath = saveDirPath;
            this.unzipAtFilePath = saveDirPath;
        }

        public void setRequiresUnzip(boolean requiresUnzip) {
            this.requiresUnzip = requiresUnzip;
        }

        public void setDeleteZipAfterExtract(boolean deleteZipAfterExtract) {
            this.deleteZipAfterExtract = deleteZipAfterExtract;
        }

        public void setUnzipAtFilePath(String unzipAtFilePath) {
            this.unzipAtFilePath = unzipAtFilePath;
        }
    }

    public static class FileDownloader {
        private final DownloadRequest request;
        private final OnDownloadStatusListener listener;
        private Handler mainHandler;
        private int lastProgress = -1;
        private volatile boolean cancelled;

        private FileDownloader(DownloadRequest request, OnDownloadStatusListener listener) {
            this.request = request;
            this.listener = listener;
        }

        public static FileDownloader getInstance(DownloadRequest request, OnDownloadStatusListener listener) {
            return new FileDownloader(request, listener);
        }

        /** Stops the download; the listener hears nothing more from it. */
        public void cancel() {
            cancelled = true;
        }

        public void download(Context context) {
            mainHandler = new Handler(context.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File zipFile = new File(request.saveDirPath, request.url.substring(request.url.lastIndexOf('/') + 1));
                    try {
                        post(STARTED);
                        zipFile.getParentFile().mkdirs();
                        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
                        long length = connection.getContentLength();
                        InputStream in = connection.getInputStream();
                        OutputStream out = new FileOutputStream(zipFile);
                        try {
                            byte[] buffer = new byte[8192];
                            long done = 0;
                            for (int count; !cancelled && (count = in.read(buffer)) != -1; ) {
                                out.write(buffer, 0, count);
                                done += count;
                                if (length > 0) {
                                    postProgress((int) (done * 100 / length));
                                }
                            }
                        } finally {
                            out.close();
                            in.close();
                            connection.disconnect();
                        }
                        if (cancelled) {
                            return;
                        }
                        postProgress(100);
                        post(COMPLETED);
                        if (request.requiresUnzip) {
                            CommonUtils.unZip(zipFile, new File(request.unzipAtFilePath));
                            if (request.deleteZipAfterExtract) {
                                CommonUtils.deleteZip(zipFile);
                            }
                            post(EXTRACTED);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        post(FAILED);
                    }
                }
            }).start();
        }

        private static final int STARTED = 0, COMPLETED = 1, EXTRACTED = 2, FAILED = 3;

        private void post(final int status) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (cancelled) {
                        return;
                    }
                    switch (status) {
                        case STARTED:
                            listener.onDownloadStarted();
                            break;
                        case COMPLETED:
                            listener.onDownloadCompleted();
                            break;
                        case EXTRACTED:
                            listener.onZipExtractedComplete();
                            break;
                        default:
                            listener.onDownloadFailed();
                            break;
                    }
                }
            });
        }

        /** Reports each whole percent once. */
        private void postProgress(final int progress) {
            if (progress == lastProgress) {
                return;
            }
            lastProgress = progress;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        listener.onDownloadProgress(progress);
                    }
                }
            });
        }
    }
}
