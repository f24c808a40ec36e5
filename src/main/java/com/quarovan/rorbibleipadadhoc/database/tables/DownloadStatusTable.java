/*
 * Names the download status table: a download id, a product SKU, an isUnderUpdate column, file
 * length and progress columns, a status and a PDF URL, plus a content URI for the whole table.
 */
package com.quarovan.rorbibleipadadhoc.database.tables;

import android.net.Uri;

public class DownloadStatusTable {
	public static String TABLENAME = "DownloadStatus";

	public static final Uri CONTENT_URI = Uri.parse("content://com.quarovan.rorbibleipadadhoc.database.contentprovider"
			+ "/" + TABLENAME + "?notify=true");

	public static final String download_id = "download_id";
	public static final String product_sku = "product_sku";
	public static final String isUnderUpdate = "isUnderUpdate";
	public static final String actualFileLength = "actualFileLength";
	public static final String downloadedFileLength = "downloadedFileLength";
	public static final String progress = "progress";
	public static final String downloadStatus = "downloadStatus";

	/**
	 * A second set of length and progress columns, parallel to the three above, under distinct
	 * names.
	 */
	public static final String actualFileLength_Updated = "actualFileLength_Updated";
	public static final String downloadedFileLength_Updated = "downloadedFileLength_Updated";
	public static final String progress_Updated = "progress_Updated";
	public static final String pdfurl = "pdfurl";
}
