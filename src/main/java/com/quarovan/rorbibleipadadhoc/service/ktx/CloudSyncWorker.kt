/*
 * Runs as a WorkManager job that downloads the user's saved data from a server and writes it into
 * the local database tables. doWork starts an availability check. That check's callback either
 * ends the run or starts the full download, and the download callback maps each returned table
 * into entities and bulk-inserts them before releasing the latch that doWork waits on. A failed
 * request at either step clears the first-time-sync flag and makes the job ask for a retry. A
 * finished import sets that flag and sends a local broadcast. Planner, planner tracker, note and
 * pulpit rows each first try to delete one matching local row, so the server copy takes its place.
 */
package com.quarovan.rorbibleipadadhoc.service.ktx

import android.content.Context
import android.content.Intent
import android.database.DatabaseUtils
import android.support.v4.app.NotificationCompat
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import android.util.Log

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.quarovan.rorbibleipadadhoc.BibleReaderFragment
import com.quarovan.rorbibleipadadhoc.R
import com.quarovan.rorbibleipadadhoc.database.entities.BookmarkEntity
import com.quarovan.rorbibleipadadhoc.database.entities.Category
import com.quarovan.rorbibleipadadhoc.database.entities.HighlightEntity
import com.quarovan.rorbibleipadadhoc.database.entities.NoteEntity
import com.quarovan.rorbibleipadadhoc.database.entities.PlannerEntity
import com.quarovan.rorbibleipadadhoc.database.entities.PlannerTrackerEntity
import com.quarovan.rorbibleipadadhoc.database.entities.PulpitEntity
import com.quarovan.rorbibleipadadhoc.database.helpers.BookmarkDBHelper
import com.quarovan.rorbibleipadadhoc.database.helpers.CategoryDBHelper
import com.quarovan.rorbibleipadadhoc.database.helpers.HighlightDBHelper
import com.quarovan.rorbibleipadadhoc.database.helpers.NotesDBHelper
import com.quarovan.rorbibleipadadhoc.database.helpers.PlannerEntityHelper
import com.quarovan.rorbibleipadadhoc.database.helpers.PlannerTrackerTableHelper
import com.quarovan.rorbibleipadadhoc.database.helpers.PulpitDBHelper
import com.quarovan.rorbibleipadadhoc.model.SyncAvailabilityPOJO
import com.quarovan.rorbibleipadadhoc.model.SyncDataPOJO
import com.quarovan.rorbibleipadadhoc.model.UserDataPOJO
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences
import com.quarovan.rorbibleipadadhoc.service.GetSyncDataService
import com.quarovan.rorbibleipadadhoc.service.SyncAvailabilityService
import com.quarovan.rorbibleipadadhoc.util.CommonUtils

import retrofit.Callback
import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.client.Response
import java.util.concurrent.CountDownLatch

/**
 * ctx is used for the preferences, every database helper and the broadcast manager. One instance
 * serves a single run, because its latch can be counted down only once and is never reset.
 */
class CloudSyncWorker(val ctx: Context, params: WorkerParameters): Worker(ctx, params) {

    /**
     * Built once per worker, and both the availability client and the data client are created from
     * it.
     */
    private val restAdapter: RestAdapter = CommonUtils.getRestAdapter()
    private val prefs = UserPreferences.getInstance(ctx)
    /**
     * Released exactly once per run by whichever callback ends it. doWork blocks on it so the job
     * does not report a result before the asynchronous Retrofit calls have finished.
     */
    private val syncDone = CountDownLatch(1)
    /**
     * Set only in the two failure callbacks. It is volatile because a callback thread writes it
     * and the worker thread reads it.
     */
    @Volatile private var syncFailed = false

    companion object {
        const val TAG = "cloud_sync"
        const val FOLLOWERS_CHANNEL = "cloud_sync"
        /**
         * Used both as the extra's key and as its value in the completion broadcast.
         */
        const val EXTRA_RETURN_MESSAGE = "Cloud sync complete"
        /**
         * Intent action that the completion broadcast is sent with, for receivers to register
         * against.
         */
        const val EVENT_CLOUD_SYNC = "cloud_sync"
    }

    /**
     * WorkManager calls this on its background thread. Result.retry lets WorkManager reschedule
     * the job after a network failure. A server answer with no data available, or an empty body,
     * still counts as success.
     */
    override fun doWork(): Result {
        checkSyncAvailability()
        // No timeout is given, so this returns only when one of the callbacks counts the latch
        // down.
        syncDone.await()
        return if (syncFailed) Result.retry() else Result.success()
    }

    /**
     * Builds, but does not post, a notification on FOLLOWERS_CHANNEL that dismisses itself when
     * tapped. The caller has to post it, and on Android 8 and later that channel must already be
     * registered.
     */
    fun getNotificationFollower(title: String, body: String): NotificationCompat.Builder
    {
        return NotificationCompat.Builder(applicationContext, FOLLOWERS_CHANNEL)
            .setContentTitle(title).setContentText(body)
            .setSmallIcon(R.drawable.ic_aircommand_notifications)
            .setAutoCancel(true)
    }
    /**
     * Asks the server whether this user has data newer than the stored lastSyncDate, and decides
     * from the answer whether to download.
     */
    private fun checkSyncAvailability(){
        Log.e(TAG, "Checking sync availability ....")
        val lastSyncDate = UserPreferences.getInstance(ctx).lastSyncDate
        val client = restAdapter.create(SyncAvailabilityService::class.java)
        client.checkUserSyncAvailability(
            UserPreferences.getInstance(ctx).userId,
            lastSyncDate,
            object : Callback<List<SyncAvailabilityPOJO?>?> {
                override fun success(
                    syncAvailabilityPOJOs: List<SyncAvailabilityPOJO?>?,
                    response: Response
                ) {
                    // Only the first element decides. A null list, an empty list, a null first
                    // element or isDataAvailable false all end the run as a success with nothing
                    // downloaded.
                    if (syncAvailabilityPOJOs != null && !syncAvailabilityPOJOs.isEmpty()
                        && syncAvailabilityPOJOs[0] != null && syncAvailabilityPOJOs[0]!!.isDataAvailable
                    ) {
                        Log.e(TAG, "Checking sync availability successful")
                        // The latch is not released on this path, because the download callback
                        // releases it once the import is done.
                        getDataFromServer()
                    } else {
                        syncDone.countDown()
                    }
                }

                override fun failure(retrofitError: RetrofitError) {
                    Log.e(TAG, "Checking sync availability Failed")
                    Log.e(TAG, retrofitError.message)
                    // Clearing this flag makes later code treat the first cloud sync as not yet
                    // done.
                    prefs.saveFirstTimeCloudSyncDone(false)
                    syncFailed = true
                    syncDone.countDown()
                }
            })
    }

    /**
     * Fetches all of the user's tables in a single call and imports them.
     */
    private fun getDataFromServer() {
        Log.e(TAG, "Downloading from server ....")
        val client = restAdapter.create(GetSyncDataService::class.java)
        client.getDataFromServer(UserPreferences.getInstance(ctx).userId,
            object : Callback<SyncDataPOJO> {
                override fun success(syncDataPOJO: SyncDataPOJO?, response: Response) {
                    // A null body or a null UserData skips the import but still ends the run as a
                    // success.
                    if (syncDataPOJO != null) {
                        if (syncDataPOJO.UserData != null) {
                            Log.e(TAG, "Downloading from server Successful")
                            // syncData runs synchronously inside this callback, so the countDown
                            // below happens only after every bulk insert. doWork therefore never
                            // returns in the middle of an import.
                            syncData(syncDataPOJO.UserData)
                        }
                    }
                    syncDone.countDown()
                }

                override fun failure(retrofitError: RetrofitError) {
                    prefs.saveFirstTimeCloudSyncDone(false)
                    Log.e(TAG, "Downloading from server Failed")
                    syncFailed = true
                    syncDone.countDown()
                }
            })
    }

    /**
     * Converts each non-null, non-empty table into entities in a fixed order: bookmarks,
     * highlights, categories, planner, planner tracker, notes, then pulpit. Each table is
     * collected into a list and written with one bulkInsert. Exceptions thrown while mapping are
     * not caught here, except around the delete-before-insert lookups.
     */
    private fun syncData(userDataPOJO: UserDataPOJO) {
        Log.e(TAG, "Syncing Data ...")
        // Bookmarks
        if (userDataPOJO.tblBookMark != null && !userDataPOJO.tblBookMark!!.isEmpty()) {
            val dbHelper = BookmarkDBHelper(ctx)
            val items: MutableList<BookmarkEntity> = ArrayList()
            val size = userDataPOJO.tblBookMark!!.size
            for (i in 0 until size) {
                val pojo = userDataPOJO.tblBookMark!![i]
                val entity = BookmarkEntity()
                entity.vXmlBookName = pojo.vXmlBookName
                entity.BookMarkDate = pojo.BookMarkDate
                entity.BookMarkTitle = pojo.BookMarkTitle
                entity.iBookId = pojo.iBookId
                entity.UserID = pojo.UserID
                // The title must contain a space and a colon; otherwise substring or
                // verseNumber[1] throws. Example: "Book 3:16" gives a detailItem of "Book", split
                // parts ["Book 3", "16"], detailPabZone "Book 3" and chapter "3".
                val detailItem = pojo.BookMarkTitle.substring(0, pojo.BookMarkTitle.lastIndexOf(' '))
                val verseNumber =
                    pojo.BookMarkTitle.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                val detailPabZone = pojo.BookMarkTitle.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()[0].trim { it <= ' ' }
                val chapter = detailPabZone.substring(detailPabZone.lastIndexOf(' ') + 1)
                // Continuing the example, this produces "BibleReaderFragment#Book#3#16": the
                // reader screen's simple class name, then the book, chapter and verse joined by
                // '#'.
                entity.SupportingLink = BibleReaderFragment::class.java.simpleName +
                        "#" + detailItem + "#" + chapter + "#" + verseNumber[1]
                items.add(entity)
            }
            dbHelper.bulkInsert(items)
        }

        // Highlights
        if (userDataPOJO.tblHighlights != null && !userDataPOJO.tblHighlights!!.isEmpty()) {
            val dbHelper = HighlightDBHelper(ctx)
            val items: MutableList<HighlightEntity> = ArrayList()
            val size = userDataPOJO.tblHighlights!!.size
            for (i in 0 until size) {
                val pojo = userDataPOJO.tblHighlights!![i]
                val entity = HighlightEntity()
                entity.HighlightsDate = pojo.HighlightsDate
                entity.chapter = pojo.chapter
                entity.verse = pojo.verse
                entity.SupportingLink = pojo.detailItem
                entity.detailItem = pojo.detailItem
                entity.HighlightsTitle = pojo.HighlightsTitle
                entity.iBookId = pojo.iBookId
                entity.vXmlBookName = pojo.vXmlBookName
                entity.UserID = pojo.UserID
                // An empty or null color falls back to the user's current highlight color
                // preference as a string. Any other value is mapped through
                // CommonUtils.getHighlightColorValue.
                if (TextUtils.isEmpty(pojo.FontColor)) {
                    entity.FontColor = UserPreferences.getInstance(ctx).highlightColor.toString()
                } else {
                    entity.FontColor = CommonUtils.getHighlightColorValue(pojo.FontColor, ctx)
                }
                items.add(entity)
            }
            dbHelper.bulkInsert(items)
        }

        // Categories
        if (userDataPOJO.tblCategories != null && !userDataPOJO.tblCategories!!.isEmpty()) {
            val dbHelper = CategoryDBHelper(ctx)
            val items: MutableList<Category> = ArrayList()
            val size = userDataPOJO.tblCategories!!.size
            for (i in 0 until size) {
                val pojo = userDataPOJO.tblCategories!![i]
                // Categories carry only their name, and no existing rows are removed before they
                // are inserted.
                val entity = Category(pojo.Category)
                items.add(entity)
            }
            dbHelper.bulkInsert(items)
        }

        // Planner
        if (userDataPOJO.tblPlanner != null && !userDataPOJO.tblPlanner!!.isEmpty()) {
            val dbHelper = PlannerEntityHelper(ctx)
            val items: MutableList<PlannerEntity> = ArrayList()
            val size = userDataPOJO.tblPlanner!!.size
            for (i in 0 until size) {
                val pojo = userDataPOJO.tblPlanner!![i]
                val entity = PlannerEntity()
                entity.Description = pojo.description
                entity.PDFUrl = pojo.getPDFUrl()
                entity.PhotoUrl = pojo.photoUrl
                entity.Price = pojo.price
                entity.ProductId = pojo.productId
                entity.ProductSKU = pojo.productSKU
                entity.Title = pojo.title
                entity.ProductType = pojo.getCategory()
                entity.PurchasedDate = pojo.purchasedDate
                entity.vBookType = pojo.getvBookType()
                entity.version = pojo.getVersion()
                entity.vShortTitle = pojo.getvShortTitle()
                entity.category = pojo.getCategory()
                entity.planDuration = pojo.getPlanDuration()
                entity.author = pojo.getAuthor()
                entity.aboutAuthor = pojo.getAboutAuthor()
                entity.alarmTime = pojo.getAlarmTime()
                entity.copyright = pojo.getCopyright()
                entity.userRating = pojo.getUserRating()
                entity.publisher = pojo.getPublisher()
                entity.daysRead = pojo.getDaysRead()
                entity.completed = pojo.getCompleted()
                entity.appleID = pojo.getAppleID()
                entity.setPurchasedDate(pojo.getPurchasedDate())
                entity.setUserID(pojo.getUserID())
                entity.startDate = pojo.getStartDate()
                entity.vBookVersion = pojo.getvBookVersion()
                entity.subCategory = pojo.getSubCategory()
                // Removes a local planner row with the same productSKU so that the server copy
                // replaces it. The "" + conversion turns a null SKU into the text "null", and
                // sqlEscapeString quotes the value for the where clause.
                try {
                    val plannerUnits = dbHelper.read(
                        null,
                        "productSKU = " + DatabaseUtils.sqlEscapeString("" + entity.getProductSKU()),
                        null,
                        null
                    )
                    // Only the first matching row is deleted, even if several match.
                    if (!plannerUnits.isEmpty()) {
                        dbHelper.delete(plannerUnits[0])
                    }
                } catch (e: java.lang.Exception) {
                    Log.e(TAG, e.message)
                }
                items.add(entity)
            }
            dbHelper.bulkInsert(items)
        }

        // PlannerTracker
        if (userDataPOJO.tblPlannerTrackerTable != null && !userDataPOJO.tblPlannerTrackerTable!!.isEmpty()) {
            val dbHelper = PlannerTrackerTableHelper(ctx)
            val items: MutableList<PlannerTrackerEntity> = ArrayList()
            val size = userDataPOJO.tblPlannerTrackerTable!!.size
            for (i in 0 until size) {
                val pojo = userDataPOJO.tblPlannerTrackerTable!![i]
                val entity = PlannerTrackerEntity()
                entity.productSKU = pojo.getProductSKU()
                entity.userID = pojo.getUserID()
                entity.plannerDay = pojo.getPlannerDay()
                entity.startDate = pojo.getStartDate()
                try {
                    // Deletes the first local row whose id column equals the escaped productSKU.
                    // Errors are ignored, and the entity is still added.
                    val plannerTrackerEntities = dbHelper.read(
                        null,
                        "id = " + DatabaseUtils.sqlEscapeString("" + entity.productSKU),
                        null,
                        null
                    )
                    if (!plannerTrackerEntities.isEmpty()) {
                        dbHelper.delete(plannerTrackerEntities[0])
                    }
                } catch (e: java.lang.Exception) {
                }
                items.add(entity)
            }
            dbHelper.bulkInsert(items)
        }

        // Notes
        if (userDataPOJO.tblNotes != null && !userDataPOJO.tblNotes!!.isEmpty()) {
            val dbHelper = NotesDBHelper(ctx)
            val items: MutableList<NoteEntity> = ArrayList()
            val size = userDataPOJO.tblNotes!!.size
            for (i in 0 until size) {
                val pojo = userDataPOJO.tblNotes!![i]
                val entity = NoteEntity()
                entity.DateCreated = pojo.DateCreated
                entity.Description = pojo.Description
                entity.Text = pojo.Text
                entity.UserID = pojo.UserID
                entity.bookID = pojo.bookID
                entity.footerContent = pojo.footerContent
                entity.VerseContent = pojo.VerseContent
                entity.noteUniqueID = pojo.noteUniqueID
                // An empty category becomes "Uncategorized", while a null category is passed
                // through unchanged.
                entity.category = if (pojo.Category == "") "Uncategorized" else pojo.Category
                // A null or empty DateUpdated is stored as an empty string.
                entity.DateUpdated = if (pojo.DateUpdated.isNullOrEmpty()) "" else pojo.DateUpdated
                // verseType and isMutipleVerse are assigned only when non-empty, so otherwise the
                // entity keeps its own default value.
                if (!TextUtils.isEmpty(pojo.verseType)) {
                    entity.verseType = pojo.verseType
                }
                if (!TextUtils.isEmpty(pojo.isMutipleVerse)) {
                    entity.isMutipleVerse = pojo.isMutipleVerse
                }

                // Removing duplicates
                try {
                    // A local note with exactly the same Text counts as a duplicate, and the first
                    // one found is deleted before the server copy is inserted.
                    val noteEntities = dbHelper.read(
                        null,
                        "Text = " + DatabaseUtils.sqlEscapeString("" + entity.Text),
                        null,
                        null
                    )
                    if (!noteEntities.isEmpty()) {
                        dbHelper.delete(noteEntities[0])
                    }
                } catch (e: java.lang.Exception) {
                    Log.e(TAG, e.message)
                }
                items.add(entity)
            }
            dbHelper.bulkInsert(items)
        }

        // Pulpit
        if (userDataPOJO.tbPulpit != null && !userDataPOJO.tbPulpit!!.isEmpty()) {
            val dbHelper1 = PulpitDBHelper(ctx)
            val items1: MutableList<PulpitEntity> = ArrayList()
            val size1 = userDataPOJO.tbPulpit!!.size
            for (i in 0 until size1) {
                val pojo = userDataPOJO.tbPulpit!![i]
                val entity = PulpitEntity()
                entity.id = pojo.id
                entity.author = pojo.getAuthor()
                entity.name = pojo.getName()
                entity.sermonID = pojo.sermonID
                entity.DateCreated = pojo.DateCreated
                try {
                    // Matches on the pulpit id. The first local row found is deleted, any error is
                    // ignored, and the entity is still inserted.
                    val pulpitEntities = dbHelper1.read(
                        null,
                        "id = " + DatabaseUtils.sqlEscapeString("" + entity.id),
                        null,
                        null
                    )
                    if (!pulpitEntities.isEmpty()) {
                        dbHelper1.delete(pulpitEntities[0])
                    }
                } catch (e: java.lang.Exception) {
                }
                items1.add(entity)
            }
            dbHelper1.bulkInsert(items1)
        }
        // Both branches mark the first cloud sync as done and send the same broadcast; only the
        // log text differs.
        if (userDataPOJO.tblNotes != null && !userDataPOJO.tblNotes!!.isEmpty()) {
            Log.e(TAG, "Syncing Data done")
            UserPreferences.getInstance(ctx).saveFirstTimeCloudSyncDone(true)
            doSendBroadcast(EXTRA_RETURN_MESSAGE)
        } else {
            Log.e(TAG, "Syncing Data Empty done")
            UserPreferences.getInstance(ctx).saveFirstTimeCloudSyncDone(true)
            doSendBroadcast(EXTRA_RETURN_MESSAGE)
        }
    }

    /**
     * LocalBroadcastManager delivers the intent only to receivers inside this app process. A null
     * or empty message sends the action with no extra.
     */
    private fun doSendBroadcast(message: String?) {
        val intent = Intent(EVENT_CLOUD_SYNC)
        if (!TextUtils.isEmpty(message)) {
            intent.putExtra(EXTRA_RETURN_MESSAGE, message)
        }
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent)
    }
}
