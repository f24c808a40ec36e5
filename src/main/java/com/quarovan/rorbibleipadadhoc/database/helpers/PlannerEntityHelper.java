/*
 * Moves reading-plan and product records between PlannerEntity objects and the provider at
 * PlannerTable.CONTENT_URI. Every write path, bulkInsert included, calls setLastSyncDate before
 * reaching the provider, so the date changes even when the write fails. readContentValues maps the
 * entity's string fields to columns and stamps UserID from preferences; readData does the reverse,
 * one entity per cursor row. The entity-based delete and update select on the entity's id and pass
 * that selection to the selection-based overloads. Exceptions are caught: insert and bulkInsert
 * return -1, and delete and update return 0.
 */
package com.quarovan.rorbibleipadadhoc.database.helpers;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.quarovan.rorbibleipadadhoc.database.contentprovider.RorBibleBaseSchema;
import com.quarovan.rorbibleipadadhoc.database.entities.PlannerEntity;
import com.quarovan.rorbibleipadadhoc.database.tables.PlannerTable;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PlannerEntityHelper extends RorBibleBaseSchema<PlannerEntity> {

    private Context context;
    private ContentResolver contentResolver;
    /**
     * Order used by read() and by read(...), which does not use its sortOrder argument.
     */
    private String sortBy =  "id DESC";

    public PlannerEntityHelper(Context context) {
        this.context = context;
        // A single resolver is reused by every call; the context is kept for UserPreferences.
        contentResolver = this.context.getContentResolver();
    }

    @Override
    public long insert(PlannerEntity plannerEntity) {
        try {
        	UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
            ContentValues contentValues = readContentValues(plannerEntity);
            Uri uri =  contentResolver.insert(PlannerTable.CONTENT_URI, contentValues);
            // The new row id is parsed from the returned Uri; a null or non-numeric Uri ends in
            // the catch and yields -1.
            return ContentUris.parseId(uri);
        } catch (Exception e){
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public int delete(PlannerEntity plannerEntity) {
        int delete = 0;
        try {
        	UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
            // The sync date is set here and again inside delete(String). The id is not quoted, so
            // a null id gives "id = null", which matches no row and returns 0.
            delete =  delete("id = "+plannerEntity.id);
        } catch (Exception e){}
        return delete;
    }

    @Override
    public int delete(String selection) {
        int delete = 0;
        try {
        	UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
            // No selectionArgs are passed, so any values must be inline in the selection.
            delete =  contentResolver.delete(PlannerTable.CONTENT_URI, selection, null);
        } catch (Exception e){}
        return delete;
    }

    @Override
    public int update(PlannerEntity plannerEntity) {
        int update = 0;
        try {
        	UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
            // Same id selection as delete; every mapped column of that row is overwritten.
            update =  update(plannerEntity, "id = "+plannerEntity.id);
        } catch (Exception e){
        }
        return update;
    }

    @Override
    public int update(PlannerEntity plannerEntity, String selection) {
        int update = 0;
        try {
        	UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
            ContentValues contentValues = readContentValues(plannerEntity);
            // Returns the provider's count of changed rows, or 0 if conversion or the update
            // throws.
            update =  contentResolver.update(PlannerTable.CONTENT_URI, contentValues, selection, null);
        } catch (Exception e){
        }
        return update;
    }

    @Override
    public List<PlannerEntity> read() {
        // Unfiltered query of all columns, ordered by id DESC.
        return readData(contentResolver.query(PlannerTable.CONTENT_URI, null, null, null,  sortBy));
    }

    @Override
    public List<PlannerEntity> read(String[] projections, String selection, String[] selectionArgs, String sortOrder) {
        // Example: read(null, "completed = '1'", null, "title") still returns rows in id DESC
        // order.
        return readData(contentResolver.query(PlannerTable.CONTENT_URI, projections, selection, selectionArgs, sortBy));
    }

    @Override
    public List<PlannerEntity> readData(Cursor cursor) {
        List<PlannerEntity> plannerEntityList = new ArrayList<>();
        if (cursor != null) {
            try {
                // An empty cursor skips the loop and is closed by the check below.
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        PlannerEntity plannerEntity = new PlannerEntity();
                        // Every column, including numeric-looking ones such as daysRead or
                        // userRating, is read as a string.
                        plannerEntity.id = cursor.getString(cursor.getColumnIndex("id"));
                        plannerEntity.ProductId = cursor.getString(cursor.getColumnIndex("ProductId"));
                        plannerEntity.Title = cursor.getString(cursor.getColumnIndex("Title"));
                        plannerEntity.Description =  cursor.getString(cursor.getColumnIndex("Description"));
                        plannerEntity.PhotoUrl = cursor.getString(cursor.getColumnIndex("PhotoUrl"));
                        plannerEntity.Price = cursor.getString(cursor.getColumnIndex("Price"));
                        plannerEntity.PDFUrl = cursor.getString(cursor.getColumnIndex("PDFUrl"));
                        plannerEntity.PurchasedDate = cursor.getString(cursor.getColumnIndex("PurchasedDate"));
                        plannerEntity.UserID = cursor.getString(cursor.getColumnIndex("UserID"));
                        plannerEntity.ProductType =  cursor.getString(cursor.getColumnIndex("ProductType"));
                        plannerEntity.ProductSKU =  cursor.getString(cursor.getColumnIndex("ProductSKU"));
                        plannerEntity.vBookType =  cursor.getString(cursor.getColumnIndex("vBookType"));
                        plannerEntity.version =  cursor.getString(cursor.getColumnIndex("version"));
                        plannerEntity.vBookVersion =  cursor.getString(cursor.getColumnIndex("vBookVersion"));
                        plannerEntity.vShortTitle =  cursor.getString(cursor.getColumnIndex("vShortTitle"));
                        plannerEntity.publisher =  cursor.getString(cursor.getColumnIndex("publisher"));
                        plannerEntity.daysRead =  cursor.getString(cursor.getColumnIndex("daysRead"));
                        plannerEntity.planDuration =  cursor.getString(cursor.getColumnIndex("planDuration"));
                        plannerEntity.subCategory =  cursor.getString(cursor.getColumnIndex("subCategory"));
                        plannerEntity.category =  cursor.getString(cursor.getColumnIndex("category"));
                        plannerEntity.startDate =  cursor.getString(cursor.getColumnIndex("startDate"));
                        plannerEntity.userRating =  cursor.getString(cursor.getColumnIndex("userRating"));
                        plannerEntity.aboutAuthor =  cursor.getString(cursor.getColumnIndex("aboutAuthor"));
                        plannerEntity.author =  cursor.getString(cursor.getColumnIndex("author"));
                        plannerEntity.alarmTime =  cursor.getString(cursor.getColumnIndex("alarmTime"));
                        plannerEntity.completed =  cursor.getString(cursor.getColumnIndex("completed"));
                        plannerEntity.copyright =  cursor.getString(cursor.getColumnIndex("copyright"));
                        plannerEntityList.add(plannerEntity);
                    } while (cursor.moveToNext());
                    // Closed on the normal path; after an empty result or a mid-loop exception the
                    // later check closes the cursor, and rows read before the exception are still
                    // returned.
                    cursor.close();
                }
            } catch (Exception e) {}
        }
        if(cursor != null) {
            if(!cursor.isClosed()) {
                cursor.close();
            }
        }

        return plannerEntityList;
    }

    @Override
    public ContentValues readContentValues(PlannerEntity plannerEntity) {
        ContentValues contentValues = new ContentValues();
        try {
        	 // An empty id is left out, so an update keeps the stored id and an insert does not
        	 // write an empty string into it.
        	 if(!TextUtils.isEmpty(plannerEntity.id))
                 contentValues.put("id", plannerEntity.id);
        	contentValues.put("ProductId", plannerEntity.ProductId);
        	contentValues.put("Title", plannerEntity.Title);
        	contentValues.put("Description", plannerEntity.Description);
        	contentValues.put("PhotoUrl", plannerEntity.PhotoUrl);
        	contentValues.put("Price", plannerEntity.Price);
        	contentValues.put("PDFUrl", plannerEntity.PDFUrl);
        	contentValues.put("PurchasedDate", plannerEntity.PurchasedDate);
        	// UserID comes from preferences at write time, not from plannerEntity.UserID.
        	contentValues.put("UserID", UserPreferences.getInstance(context).getUserId());
        	contentValues.put("ProductType", plannerEntity.ProductType);
        	contentValues.put("ProductSKU", plannerEntity.ProductSKU);
            // The remaining fields are copied as they are; null fields are stored as null.
            contentValues.put("vBookType", plannerEntity.vBookType);
            contentValues.put("version", plannerEntity.version);
            contentValues.put("vBookVersion", plannerEntity.vBookVersion);
            contentValues.put("vShortTitle", plannerEntity.vShortTitle);
            contentValues.put("subCategory", plannerEntity.subCategory);
            contentValues.put("daysRead", plannerEntity.daysRead);
            contentValues.put("publisher", plannerEntity.publisher);
            contentValues.put("category", plannerEntity.category);
            contentValues.put("planDuration", plannerEntity.planDuration);
            contentValues.put("startDate", plannerEntity.startDate);
            contentValues.put("aboutAuthor", plannerEntity.aboutAuthor);
            contentValues.put("author", plannerEntity.author);
            contentValues.put("alarmTime", plannerEntity.alarmTime);
            contentValues.put("userRating", plannerEntity.userRating);
            contentValues.put("copyright", plannerEntity.copyright);
            contentValues.put("completed", plannerEntity.completed);
        } catch (Exception e) {}
        return contentValues;
    }

    @Override
    public int getRowCount(Uri uri, ContentResolver contentResolver) {
        // Both arguments are ignored; the count always uses PlannerTable.CONTENT_URI and this
        // helper's resolver.
        return super.getRowCount(PlannerTable.CONTENT_URI, this.contentResolver);
    }

    /**
     * The sync date is set once for the whole batch, and every entity is converted before the
     * single provider call.
     */
    public int bulkInsert(List<PlannerEntity> plannerEntities) {
        try {
        	UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
            ContentValues[] contentValues = new ContentValues[plannerEntities.size()];
            for (int i=0;i<plannerEntities.size();i++){
            	contentValues[i] = readContentValues(plannerEntities.get(i));
            }
            // Returns the count the provider reports for the batch; any exception, such as a null
            // list, gives -1.
            return contentResolver.bulkInsert(PlannerTable.CONTENT_URI, contentValues);
        } catch (Exception e){
        	e.printStackTrace();
            return -1;
        }
    }

}
