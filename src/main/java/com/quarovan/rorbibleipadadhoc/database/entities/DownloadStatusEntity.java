/*
 * Tracks one download by id, URL and SKU, keeping file lengths, progress and status as strings.
 */
package com.quarovan.rorbibleipadadhoc.database.entities;

public class DownloadStatusEntity {
    public String download_id = "";
    public String pdfurl = "";
    public String product_sku = "";
    public String actualFileLength = "";
    public String downloadedFileLength = "";
    public String progress = "";
    public String downloadStatus = "";
    /**
     * A second set of length and progress fields with the _Updated suffix, held beside the first
     * set.
     */
    public String actualFileLength_Updated = "";
    public String downloadedFileLength_Updated = "";
    public String progress_Updated = "";
    /**
     * Starts as "0", unlike the other fields here, which start as "".
     */
    public String isUnderUpdate = "0";
}
