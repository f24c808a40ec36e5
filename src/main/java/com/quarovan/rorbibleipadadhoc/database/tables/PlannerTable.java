/*
 * Names the reading plan table and gives a content URI for it. Its columns repeat the product
 * fields of the book table, without Category, and add plan details such as author, dates, alarm
 * time, days read, duration, completion and rating.
 */
package com.quarovan.rorbibleipadadhoc.database.tables;

import android.net.Uri;

@SuppressWarnings("unused")
public class PlannerTable {
	public static String TABLENAME = "tblPlanner";

	/**
	 * Built when the class is loaded from TABLENAME, with notify=true; no per-row URI helper is
	 * defined here.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.quarovan.rorbibleipadadhoc.database.contentprovider"
			+ "/" + TABLENAME + "?notify=true");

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
	public static final String ProductType = "ProductType";
	public static final String PurchasedDate = "PurchasedDate";

	/**
	 * Same v-prefixed column strings as in the book table.
	 */
	public static final String vBookVersion = "vBookVersion";
	public static final String vShortTitle = "vShortTitle";
	public static final String vBookType = "vBookType";

	// constant for reading plan
	public static final String author = "author";
	public static final String publisher = "publisher";
	public static final String copyright = "copyright";
	public static final String startDate = "startDate";
	public static final String aboutAuthor = "aboutAuthor";
	public static final String subCategory = "subCategory";
	/**
	 * Lower-case category, whereas the book table uses Category; the two strings differ in case.
	 */
	public static final String category = "category";
	public static final String alarmTime = "alarmTime";
	public static final String daysRead = "daysRead";
	public static final String planDuration = "planDuration";
	public static final String completed = "completed";
	public static final String userRating = "userRating";
}
