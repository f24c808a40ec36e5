/*
 * Pulls the user's data from the cloud and writes it into the local database tables from a
 * WorkManager worker. doWork starts an availability check that sends the user id and the stored
 * last sync date. If the first result reports data, the user's data is downloaded and syncData
 * turns each non-empty list into entities for bookmarks, highlights, categories, notes, pulpit
 * items and planner items, then bulk-inserts them. A failure of either request clears the
 * first-time cloud sync flag, and finishing syncData sets it. Both requests use Retrofit
 * callbacks, so they finish after doWork has already returned.
 */
package com.quarovan.rorbibleipadadhoc.notifications

import android.content.Context
import android.database.DatabaseUtils
import android.support.v4.app.NotificationCompat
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
import com.quarovan.rorbibleipadadhoc.database.entities.PulpitEntity
import com.quarovan.rorbibleipadadhoc.database.helpers.BookmarkDBHelper
import com.quarovan.rorbibleipadadhoc.database.helpers.CategoryDBHelper
import com.quarovan.rorbibleipadadhoc.database.helpers.HighlightDBHelper
import com.quarovan.rorbibleipadadhoc.database.helpers.NotesDBHelper
import com.quarovan.rorbibleipadadhoc.database.helpers.PlannerEntityHelper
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

/**
 * Creates one RestAdapter and one preferences instance when the worker is built, and both requests
 * share them.
 */
class BackgroundCloudSyncWorker(val ctx: Context, workerParams: WorkerParameters) : Worker(ctx, workerParams) {

    private val restAdapter: RestAdapter = CommonUtils.getRestAdapter()

    /**
     * Only the failure callbacks use this cached instance; the other steps call
     * UserPreferences.getInstance again.
     */
    private val prefs = UserPreferences.getInstance(ctx)

    companion object {
        // Also used as the notification channel id in getNotificationFollower.
        const val TAG = "cloud_sync"
        const val FOLLOWERS_CHANNEL = "cloud_sync"
        const val EVENT_CLOUD_SYNC = "cloud_sync"
        const val EXTRA_RETURN_MESSAGE = "Cloud sync complete"
    }

    /**
     * Only starts the asynchronous check and returns success at once, so WorkManager never sees a
     * network or database failure from this run.
     */
    override fun doWork(): Result {
        checkSyncAvailability()
        return Result.success()
    }

    /**
     * Returns an unbuilt builder on the TAG channel, and setAutoCancel makes the notification
     * close when it is tapped. The caller has to build and post it.
     */
    fun getNotificationFollower(title: String, body: String): NotificationCompat.Builder {
        return NotificationCompat.Builder(applicationContext, TAG)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.drawable.ic_aircommand_notifications)
                .setAutoCancel(true)
    }


    /**
     * First step of the chain: asks the server whether there is data for this user since the last
     * sync date, and downloads only if there is.
     */
    private fun checkSyncAvailability() {
        Log.e(TAG, "Checking sync availability ....")

        val pref = UserPreferences.getInstance(ctx)
        val lastSyncDate = pref.lastSyncDate

        val checkSyncService = restAdapter.create(SyncAvailabilityService::class.java)
        checkSyncService.checkUserSyncAvailability(UserPreferences.getInstance(ctx).userId, lastSyncDate,
                object : Callback<List<SyncAvailabilityPOJO>> {
                    override fun success(t: List<SyncAvailabilityPOJO>?, response: Response?) {
                        // Only the first element is read. A null or empty list, a null first item,
                        // or isDataAvailable being false ends the chain quietly and leaves the
                        // first-time sync flag unchanged.
                        if (t != null && !t.isEmpty() && t[0] != null) {
                            val pojo = t[0]
                            if (pojo.isDataAvailable) {
                                Log.e(TAG, "Checking sync availability successful")
                                getDataFromServer()

                            }
                        }
                    }

                    override fun failure(error: RetrofitError) {
                        Log.e(TAG, "Checking sync availability Failed")
                        Log.e(TAG, error.message)
                        // Marks the first-time cloud sync as not done, so the rest of the app can
                        // tell that the sync did not finish.
                        prefs.saveFirstTimeCloudSyncDone(false)
                    }
                })

    }


    /**
     * Second step: fetches the full data for the same user id and passes it to syncData on the
     * callback.
     */
    private fun getDataFromServer() {
        Log.e(TAG, "Downloading from server ....")
        val getSyncDataService = restAdapter.create(GetSyncDataService::class.java)
        getSyncDataService.getDataFromServer(UserPreferences.getInstance(ctx).userId, object : Callback<SyncDataPOJO> {

            override fun success(t: SyncDataPOJO?, response: Response?) {
                // A null body or null UserData stops here without touching the flag, unlike the
                // failure path.
                if (t != null && t.UserData != null) {
                    Log.e(TAG, "Downloading from server Successful")
                    syncData(t.UserData)

                }
            }

            // Clears the first-time sync flag in the same way as the availability failure.
            override fun failure(error: RetrofitError) {
                prefs.saveFirstTimeCloudSyncDone(false)
                Log.e(TAG, "Downloading from server Failed")
            }
        })

    }


    /**
     * Handles the tables in a fixed order: bookmarks, highlights, categories, notes, pulpit, then
     * planner. Each table is processed only when its list is non-null and non-empty, and each
     * calls its helper's bulkInsert once with the whole converted list.
     */
    private fun syncData(userDataPOJO: UserDataPOJO) {

        Log.e(TAG, "Syncing Data ...")


        val bookmarkDBHelper: BookmarkDBHelper

        if (userDataPOJO.tblBookMark != null && !userDataPOJO.tblBookMark.isEmpty()) {
            bookmarkDBHelper = BookmarkDBHelper(ctx)
            val bookmarkItems = ArrayList<BookmarkEntity>()

            for (i in userDataPOJO.tblBookMark.indices) {
                val bookmarkItem = userDataPOJO.tblBookMark[i]
                val entity = BookmarkEntity()
                entity.vXmlBookName = bookmarkItem.vXmlBookName
                entity.BookMarkDate = bookmarkItem.BookMarkDate
                entity.BookMarkTitle = bookmarkItem.BookMarkTitle
                entity.iBookId = bookmarkItem.iBookId
                entity.UserID = bookmarkItem.UserID
                // The supporting link is built from the title: text before the last space,
                // the last word before the ':' and the part after the ':'
                val value = bookmarkItem.BookMarkTitle.substring(0, bookmarkItem.BookMarkTitle.lastIndexOf(' '))
                // The part after the ':' goes into chapter. For "1 John 3:16", value is "1 John"
                // (everything before the last space), chapter is "16", and verse is "3" (the last
                // word of "1 John 3"). A title without ':' makes index [1] throw, and a title
                // without a space makes the substring call throw.
                val chapter = bookmarkItem.BookMarkTitle.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                val verse = bookmarkItem.BookMarkTitle.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].trim { it <= ' ' }.substringAfterLast(' ')
                // For the example above the link is "BibleReaderFragment#1 John#3#16": the
                // fragment's simple class name, then value, the number before ':' and the number
                // after it, joined by '#'.
                val str = BibleReaderFragment::class.java.simpleName +
                        "#" + value +
                        "#" + verse +
                        "#" + chapter
                entity.SupportingLink = str

                bookmarkItems.add(entity)
            }
            // The bookmarks are inserted without checking for rows that already exist, unlike
            // notes and pulpit items.
            bookmarkDBHelper.bulkInsert(bookmarkItems)
        }


        val highlightDBHelper: HighlightDBHelper
        if (userDataPOJO.tblHighlights != null && !userDataPOJO.tblHighlights.isEmpty()) {
            highlightDBHelper = HighlightDBHelper(ctx)

            val highlightDBItems = ArrayList<HighlightEntity>()
            for (i in userDataPOJO.tblHighlights.indices) {
                val highlightDBItem = userDataPOJO.tblHighlights[i]
                val entity = HighlightEntity()
                entity.HighlightsDate = highlightDBItem.HighlightsDate
                entity.chapter = highlightDBItem.chapter
                entity.verse = highlightDBItem.verse
                // SupportingLink takes the server's detailItem instead of being built from the
                // title as bookmarks are.
                entity.SupportingLink = highlightDBItem.detailItem
                entity.detailItem = highlightDBItem.detailItem
                entity.HighlightsTitle = highlightDBItem.HighlightsTitle
                entity.iBookId = highlightDBItem.iBookId
                entity.vXmlBookName = highlightDBItem.vXmlBookName
                entity.UserID = highlightDBItem.UserID

                // A null or empty server color falls back to the user's current highlight color
                // preference. Any other value is mapped through
                // CommonUtils.getHighlightColorValue.
                if (TextUtils.isEmpty(highlightDBItem.FontColor)) {
                    entity.FontColor = UserPreferences.getInstance(ctx).highlightColor.toString()
                } else {
                    entity.FontColor = CommonUtils.getHighlightColorValue(highlightDBItem.FontColor, ctx)
                }
                highlightDBItems.add(entity)
            }
            highlightDBHelper.bulkInsert(highlightDBItems)
        }

        val categoryDBHelper: CategoryDBHelper
        if (userDataPOJO.tblCategories != null && !userDataPOJO.tblCategories.isEmpty()) {
            categoryDBHelper = CategoryDBHelper(ctx)
            val categoryItems = ArrayList<Category>()
            for (i in userDataPOJO.tblCategories.indices) {
                val categoryItem = userDataPOJO.tblCategories[i]
                // Only the category name is carried over from each server item.
                val entity = Category(categoryItem.Category)
                categoryItems.add(entity)
            }
            categoryDBHelper.bulkInsert(categoryItems)
        }

        val notesDBHelper: NotesDBHelper
        if (userDataPOJO.tblNotes != null && !userDataPOJO.tblNotes.isEmpty()) {
            notesDBHelper = NotesDBHelper(ctx)
            val noteDBItems = ArrayList<NoteEntity>()



            for (i in userDataPOJO.tblNotes.indices) {
                val item = userDataPOJO.tblNotes[i]
                val entity = NoteEntity()
                entity.DateCreated = item.DateCreated
                entity.Description = item.Description
                entity.Text = item.Text
                entity.UserID = item.UserID
                entity.bookID = item.bookID
                entity.footerContent = item.footerContent
                entity.VerseContent = item.VerseContent
                entity.noteUniqueID = item.noteUniqueID
                // Only an exact empty string becomes "Uncategorized". A null Category is not equal
                // to "" and is copied as null.
                entity.category = if (item.Category == "") "Uncategorized" else item.Category
                // Both a null and an empty DateUpdated are stored as "".
                entity.DateUpdated = if (item.DateUpdated.isNullOrEmpty()) "" else item.DateUpdated
                // verseType and isMutipleVerse are set only when the server value is non-empty, so
                // otherwise the entity keeps its own default.
                if (!TextUtils.isEmpty(item.verseType)) {
                    entity.verseType = item.verseType
                }

                if (!TextUtils.isEmpty(item.isMutipleVerse)) {
                    entity.isMutipleVerse = item.isMutipleVerse
                }

                try {
                    // Looks for a local note with the same Text, quoted by sqlEscapeString, and
                    // deletes only the first match before the new copy is queued. This keeps one
                    // row per text after the insert unless several old rows matched.
                    val notesOldItem = notesDBHelper.read(null, "Text = " + DatabaseUtils.sqlEscapeString(entity.Text), null, null)
                    if (!notesOldItem.isEmpty()) {
                        notesDBHelper.delete(notesOldItem[0])
                    }
                } catch (e: Exception) {
                    // A failed lookup or delete is only logged, and the note is still added, so a
                    // duplicate row can result.
                    Log.e(TAG, e.message)
                }
                noteDBItems.add(entity)
            }
            notesDBHelper.bulkInsert(noteDBItems)
        }

        val pulpitDBHelper: PulpitDBHelper
        if (userDataPOJO.tbPulpit != null && !userDataPOJO.tbPulpit.isEmpty()) {
            pulpitDBHelper = PulpitDBHelper(ctx)
            val pulpitItems = ArrayList<PulpitEntity>()
            for (i in userDataPOJO.tbPulpit.indices) {
                val pulpitDBItem = userDataPOJO.tbPulpit[i]
                val entity = PulpitEntity()
                entity.id = pulpitDBItem.id
                entity.author = pulpitDBItem.author
                entity.name = pulpitDBItem.name
                entity.sermonID = pulpitDBItem.sermonID
                entity.DateCreated = pulpitDBItem.DateCreated

                try {
                    // Matches an existing pulpit row by id, converted to a quoted string, and
                    // deletes the first match so the server copy replaces it.
                    val pulpitOldItems = pulpitDBHelper.read(null, "id = " + DatabaseUtils.sqlEscapeString(entity.id.toString()), null, null)
                    if (!pulpitOldItems.isEmpty()) {
                        pulpitDBHelper.delete(pulpitOldItems[0])
                    }
                } catch (e: Exception) {
                }
                pulpitItems.add(entity)
            }
            pulpitDBHelper.bulkInsert(pulpitItems)
        }


        val plannerDBHelper: PlannerEntityHelper
        if (userDataPOJO.tblPlanner != null && !userDataPOJO.tblPlanner.isEmpty()) {
            plannerDBHelper = PlannerEntityHelper(ctx)
            val plannerItems = ArrayList<PlannerEntity>()

            val responses = userDataPOJO.tblPlanner
            // Planner items are copied field by field with no lookup for existing rows, so a
            // repeated sync inserts them again as far as bulkInsert allows.
            for (response in responses) {
                val entity = PlannerEntity()
                entity.id = response.id
                entity.description = response.description
                entity.pdfUrl = response.pdfUrl
                entity.photoUrl = response.photoUrl
                entity.price = response.price
                entity.productId = response.productId
                entity.productSKU = response.productSKU
                entity.productType = response.productType
                entity.title = response.title
                entity.purchasedDate = response.purchasedDate
                entity.aboutAuthor = response.aboutAuthor
                entity.userID = response.userID
                entity.alarmTime = response.alarmTime
                entity.completed = response.completed
                entity.copyright = response.copyright
                entity.publisher = response.publisher
                entity.vBookVersion = response.vBookVersion
                entity.userRating = response.userRating
                entity.appleID = response.appleID
                entity.category = response.category
                entity.author = response.author
                entity.daysRead = response.daysRead
                entity.setvShortTitle(response.getvShortTitle())
                entity.version = response.version
                entity.subCategory = response.subCategory
                entity.planDuration = response.planDuration
                entity.startDate = response.startDate
                entity.setvBookType(response.getvBookType())
                plannerItems.add(entity)
            }
            plannerDBHelper.bulkInsert(plannerItems)
        }
 
        // Both branches set the first-time sync flag to true; whether notes were present changes
        // only the log message.
        if (userDataPOJO.tblNotes != null && !userDataPOJO.tblNotes.isEmpty()) {
            Log.e(TAG, "Syncing Data done")
            UserPreferences.getInstance(ctx).saveFirstTimeCloudSyncDone(true)
        } else {
            Log.e(TAG, "Syncing Data Empty done")
            UserPreferences.getInstance(ctx).saveFirstTimeCloudSyncDone(true)
        }
    }


}
