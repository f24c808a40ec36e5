/*
 * Maps notification rows to NotificationEntity objects and back, and runs inserts, updates,
 * deletes and reads on the notifications content URI through the app's ContentResolver. Reads go
 * from a query cursor through readData. Writes go from an entity through readContentValues to the
 * resolver. Every write method first stamps UserPreferences.lastSyncDate with the current date,
 * even if the write then fails. Entity-based update and delete build a WHERE clause, either by id
 * or by case-insensitive title, and pass it to their string-based counterparts. Those counterparts
 * append COLLATE NOCASE to any non-empty clause.
 */
package com.quarovan.rorbibleipadadhoc.database.helpers.ktx

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.quarovan.rorbibleipadadhoc.database.contentprovider.RorBibleBaseSchema
import com.quarovan.rorbibleipadadhoc.database.entities.ktx.NotificationEntity
import com.quarovan.rorbibleipadadhoc.database.tables.ktx.NotificationsTable
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences
import com.quarovan.rorbibleipadadhoc.util.CommonUtils

class NotificationsDBHelper(val context: Context) : RorBibleBaseSchema<NotificationEntity>() {
    private var contentResolver: ContentResolver = context.contentResolver
    /**
     * Passed as the sort order of the unfiltered read, so rows come back in descending DateCreated
     * order.
     */
    private val sortBy = "${NotificationsTable.DATE_CREATED} DESC"
    /**
     * Appended to WHERE clauses so that text comparisons ignore letter case.
     */
    private val collateNoCase = "COLLATE NOCASE"

    /**
     * Builds one entity per cursor row, in cursor order. If any row throws, for example when the
     * id is not numeric, reading stops and the rows collected so far are returned.
     */
    override fun readData(cursor: Cursor): ArrayList<NotificationEntity> {
        val list = ArrayList<NotificationEntity>()
        try {
            if (cursor.count > 0 && cursor.moveToFirst()) {
                do {
                    val id = cursor.getString(cursor.getColumnIndex(NotificationsTable.NOTIFICATIONID))
                    cursor.getString(cursor.getColumnIndex(NotificationsTable.DATE_CREATED))
                    val title = cursor.getString(cursor.getColumnIndex(NotificationsTable.TITLE))
                    val body = cursor.getString(cursor.getColumnIndex(NotificationsTable.BODY))
                    val type = cursor.getString(cursor.getColumnIndex(NotificationsTable.TYPE))
                    val action = cursor.getString(cursor.getColumnIndex(NotificationsTable.ACTION))
                    val channel = cursor.getString(cursor.getColumnIndex(NotificationsTable.CHANNEL))
                    // The READ column holds an integer, and any positive value counts as read.
                    val read = cursor.getInt(cursor.getColumnIndex(NotificationsTable.READ)) > 0
                    // The string id must parse as an Int. Otherwise the exception ends the loop.
                    val addItem = NotificationEntity(id.toInt(), title, body, type, action, channel, read = read)
                    list.add(addItem)
                } while (cursor.moveToNext())
                cursor.close()
            }
        } catch (e: Exception) {
        }
        // Closes the cursor when the loop did not: on an empty cursor, or after an exception.
        if (!cursor.isClosed)
            cursor.close()
        return list
    }

    override fun readContentValues(entity: NotificationEntity): ContentValues {
        val values = ContentValues()
        try {
            // An entity with no date gets the current GMT date as its creation time.
            values.put("${NotificationsTable.DATE_CREATED}", if (TextUtils.isEmpty(entity.date)) CommonUtils.getCurrentGMTDateinIOSFormat() else entity.date)
            if (!TextUtils.isEmpty(entity.notificationId.toString())) values.put(NotificationsTable.NOTIFICATIONID, entity.notificationId)
            values.put(NotificationsTable.TITLE, entity.title)
            values.put(NotificationsTable.BODY, entity.body)
            if (!TextUtils.isEmpty(entity.date)) values.put(NotificationsTable.DATE_CREATED, entity.date)
            values.put(NotificationsTable.TYPE, entity.type)
            values.put(NotificationsTable.READ, entity.read)
            values.put(NotificationsTable.ACTION, entity.action)
            values.put(NotificationsTable.CHANNEL, entity.channel)
        } catch (e: Exception) {
        }
        return values
    }

    /**
     * Returns the new row id, which ContentUris.parseId reads from the last path segment of the
     * returned URI. Returns -1 if the insert throws.
     */
    override fun insert(entity: NotificationEntity): Long {
        try {
            UserPreferences.getInstance(context).lastSyncDate = CommonUtils.getCurrentDate()
            val values = readContentValues(entity)
            val uri = contentResolver.insert(NotificationsTable.CONTENT_URI, values)
            return ContentUris.parseId(uri)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return -1
    }


    override fun delete(entity: NotificationEntity): Int {
        try {
            UserPreferences.getInstance(context).lastSyncDate = CommonUtils.getCurrentDate()
            // Matches by notificationId, or else by title ignoring case. The value is quoted
            // straight into the clause.
            val whereClause = if (TextUtils.isEmpty(entity.notificationId.toString())) "${NotificationsTable.TITLE} = \"${entity.title}\" $collateNoCase" else "${NotificationsTable.NOTIFICATIONID} = \"${entity.notificationId}\""
            return delete(whereClause)
        } catch (e: Exception) {
        }
        return 0
    }

    /**
     * A null or empty where is forwarded unchanged, so the provider gets no filter. Any exception
     * gives 0 rows deleted.
     */
    override fun delete(where: String?): Int {
        try {
            UserPreferences.getInstance(context).lastSyncDate = CommonUtils.getCurrentDate()
            val whereClause = if (!TextUtils.isEmpty(where)) "$where $collateNoCase" else where
            return contentResolver.delete(NotificationsTable.CONTENT_URI, whereClause, null)
        } catch (e: Exception) {
        }
        return 0
    }

    override fun update(entity: NotificationEntity): Int {
        try {
            UserPreferences.getInstance(context).lastSyncDate = CommonUtils.getCurrentDate()
            // Uses the same id-or-title selection as delete(entity).
            val whereClause = if (TextUtils.isEmpty(entity.notificationId.toString())) "${NotificationsTable.TITLE} = \"${entity.title}\" $collateNoCase" else "${NotificationsTable.NOTIFICATIONID} = \"${entity.notificationId}\""
            return update(entity, whereClause)
        } catch (e: Exception) {
        }
        return 0
    }

    /**
     * Writes every column from readContentValues to the matching rows and returns the provider's
     * count of updated rows, or 0 on exception.
     */
    override fun update(entity: NotificationEntity, where: String?): Int {
        try {
            UserPreferences.getInstance(context).lastSyncDate = CommonUtils.getCurrentDate()
            val whereClause = if (!TextUtils.isEmpty(where)) "$where $collateNoCase" else where
            val values = readContentValues(entity)
            return contentResolver.update(NotificationsTable.CONTENT_URI, values, whereClause, null)
        } catch (e: Exception) {
        }
        return 0
    }

    override fun read(): List<NotificationEntity> {
        Log.e("DB_TAG ", "content$contentResolver${NotificationsTable.CONTENT_URI}")
        // Queries all columns and all rows. The !! throws if the provider returns a null cursor.
        val cursor = contentResolver.query(NotificationsTable.CONTENT_URI, null, null, null, sortBy)!!
        return readData(cursor)
    }

    override fun read(projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): List<NotificationEntity> {
        TODO("not implemented")
    }

    /**
     * Builds one ContentValues per entity in list order and returns the provider's inserted count.
     * An empty list sends an empty array. Returns -1 if anything throws.
     */
    fun bulkInsert(list: List<NotificationEntity>): Int {
        try {
            UserPreferences.getInstance(context).lastSyncDate = CommonUtils.getCurrentDate()
            val valuess = Array(list.size) {
                readContentValues(list[it])
            }
            return contentResolver.bulkInsert(NotificationsTable.CONTENT_URI, valuess)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return -1
    }

    // Always counts this table's rows through the helper's own resolver, ignoring the given arguments
    override fun getRowCount(uri: Uri, contentResolver: ContentResolver): Int {
        return super.getRowCount(NotificationsTable.CONTENT_URI, this.contentResolver)
    }
}
