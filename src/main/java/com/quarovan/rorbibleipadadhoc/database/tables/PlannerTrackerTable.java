/*
 * Names the planner tracker table, whose columns tie a product SKU and a user to a planner day, a
 * start date and hasRead columns for OT, NT and scripture, with a content URI for the table.
 */
package com.quarovan.rorbibleipadadhoc.database.tables;

import android.net.Uri;

@SuppressWarnings("unused")
public class PlannerTrackerTable {
	public static String TABLENAME = "tblPlannerTrackerTable";

	public static final Uri CONTENT_URI = Uri.parse("content://com.quarovan.rorbibleipadadhoc.database.contentprovider"
			+ "/" + TABLENAME + "?notify=true");

	public static final String id = "id";
	public static final String productSKU = "productSKU";
	public static final String userID = "userID";
	public static final String hasReadOT = "hasReadOT";
	public static final String hasReadNT = "hasReadNT";
	public static final String hasReadScripture = "hasReadScripture";
	public static final String plannerDay = "plannerDay";
	public static final String startDate = "startDate";

}
