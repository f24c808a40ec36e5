/*
 * Holds the column names and content URIs for the notifications table. CONTENT_URI is built once,
 * when the companion object is initialised, from the TABLE_NAME value at that moment.
 * getContentUri reads TABLE_NAME at each call. REQUEST_COLUMNS lists all eight columns.
 */
package com.quarovan.rorbibleipadadhoc.database.tables.ktx

import android.net.Uri

class NotificationsTable {
    companion object {
        var TABLE_NAME = "tblNotification"
        const val NOTIFICATIONID = "notificationId"
        const val TITLE = "title"
        const val BODY = "body"
        const val TYPE = "type"
        const val READ = "read"
        const val ACTION = "action"
        const val CHANNEL = "channel"
        val DATE_CREATED = "DateCreated"
        val REQUEST_COLUMNS = arrayOf(NOTIFICATIONID, TITLE, BODY, TYPE, READ, ACTION, CHANNEL, DATE_CREATED)

        val CONTENT_URI: Uri = Uri.parse("content://com.quarovan.rorbibleipadadhoc.database.contentprovider/" + TABLE_NAME + "?notify=true")

        /**
         * Builds a single-row URI, for example id 5 with notify false gives
         * .../tblNotification/5?notify=false.
         */
        fun getContentUri(id: Long, notify: Boolean): Uri {
            val uri = Uri.parse("content://com.quarovan.rorbibleipadadhoc.database.contentprovider/" + NotificationsTable.TABLE_NAME + "/" + id + "?notify=" + notify)
            return uri
        }
    }
}
