/*
 * Names the book table and its columns, from product and purchase details to the v-prefixed
 * version, short-title and type fields, with a content URI for the whole table.
 */
package com.quarovan.rorbibleipadadhoc.database.tables;

import android.net.Uri;

public class BookTable {
	public static String TABLENAME = "tblBook";

	/**
	 * Same authority as the other table classes; only the path segment after it selects tblBook.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.quarovan.rorbibleipadadhoc.database.contentprovider"
			+ "/" + TABLENAME + "?notify=true");

	/**
	 * The key column string is the lower-case id.
	 */
	public static final String id = "id";
	public static final String UserID = "UserID";
	public static final String ProductId = "ProductId";
	public static final String Title = "Title";
	public static final String Description = "Description";
	public static final String PhotoUrl = "PhotoUrl";
	public static final String PDFUrl = "PDFUrl";
	public static final String Price = "Price";
	public static final String ProductSKU = "ProductSKU";
	public static final String version = "version";
	public static final String Category = "Category";
	public static final String ProductType = "ProductType";
	public static final String PurchasedDate = "PurchasedDate";

	public static final String vBookVersion = "vBookVersion";
	public static final String vShortTitle = "vShortTitle";
	public static final String vBookType = "vBookType";
}
