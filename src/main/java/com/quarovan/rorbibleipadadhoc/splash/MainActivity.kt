package com.quarovan.rorbibleipadadhoc.splash

import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quarovan.rorbibleipadadhoc.HomeActivity
import com.quarovan.rorbibleipadadhoc.R
import com.quarovan.rorbibleipadadhoc.database.helpers.PlannerEntityHelper
import com.quarovan.rorbibleipadadhoc.notifications.NotificationViewModel
import com.quarovan.rorbibleipadadhoc.notifications.adapter.CommentsAdapter
import com.quarovan.rorbibleipadadhoc.notifications.models.Post
import com.quarovan.rorbibleipadadhoc.service.DashboardService
import com.quarovan.rorbibleipadadhoc.service.VideoNotificationApi
import com.quarovan.rorbibleipadadhoc.splash.models.CachedData
import com.quarovan.rorbibleipadadhoc.util.CommonUtils
import com.quarovan.rorbibleipadadhoc.util.MyProgressDialog
import com.squareup.picasso.Picasso
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// The launcher: today's devotional, memory verse and the app's news, fetched in parallel, and the ways into the Bible
class MainActivity : AppCompatActivity() {

    lateinit var plannerEntityHelper: PlannerEntityHelper
    lateinit var notificationService: VideoNotificationApi
    lateinit var notificationViewModel: NotificationViewModel
    lateinit var post: Post
    var myProgressDialog: MyProgressDialog? = null
    var commentsAdapter: CommentsAdapter? = null
    var latestProductStoreLink: String? = null
    private var fetch: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        plannerEntityHelper = PlannerEntityHelper(this)
        notificationService = CommonUtils.getRestAdapter().create(VideoNotificationApi::class.java)
        notificationViewModel = ViewModelProviders.of(this).get(NotificationViewModel::class.java)

        findViewById<View>(R.id.oneYearStudyKit).setOnClickListener(MainActivityOnCreateClosure9(this))
        findViewById<View>(R.id.twoYearStudyKit).setOnClickListener(MainActivityOnCreateClosure10(this))
        findViewById<View>(R.id.videoLikes).setOnClickListener { v -> if (this::post.isInitialized) MainActivityOnCreateClosure15(this).onClick(v) }
        findViewById<View>(R.id.latestReleaseTitle).setOnClickListener {
            latestProductStoreLink?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
        }
        findViewById<View>(R.id.openBible).setOnClickListener { startActivity(Intent(this, HomeActivity::class.java)) }
        fetchDataInParallel()
    }

    override fun onDestroy() {
        fetch?.dispose()
        super.onDestroy()
    }

    private fun fetchDataInParallel() {
        myProgressDialog = MyProgressDialog(this)
        myProgressDialog?.show()
        val service = CommonUtils.getRestAdapter().create(DashboardService::class.java)
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        fetch = Single.zip(
            Single.fromCallable { service.getAdverts("latestRelease") }.onErrorReturn(MainActivityFetchDataInParallelClosure),
            Single.fromCallable { service.getPrayerNetwork("prayerNetwork") }.onErrorReturn(MainActivityFetchDataInParallelClosure2),
            Single.fromCallable { service.getScriptureReadingToday(today) }.onErrorReturn(MainActivityFetchDataInParallelClosure3),
            Single.fromCallable { service.getAdverts("bibleXMan") }.onErrorReturn(MainActivityFetchDataInParallelClosure4),
            Single.fromCallable { service.getAdverts("studyWithAGoal") }.onErrorReturn(MainActivityFetchDataInParallelClosure5),
            Single.fromCallable { service.getAdverts("memoryVerseOfTheDay") }.onErrorReturn(MainActivityFetchDataInParallelClosure6),
            MainActivityFetchDataInParallelClosure7()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ updateUI(it) }, { myProgressDialog?.dismiss() })
    }

    private fun updateUI(cachedData: CachedData) {
        myProgressDialog?.dismiss()
        cachedData.scriptureReadingToday?.let {
            findViewById<TextView>(R.id.todaysDate).text = it.todaysDate
            findViewById<TextView>(R.id.devotionalTitle).text = it.devotionalTitle
            findViewById<TextView>(R.id.memoryVerseScripture).text = it.mvodScripture
            findViewById<TextView>(R.id.memoryVerse).text = it.memoryVerse
            findViewById<TextView>(R.id.oneYearStudyKit).text = "1-Year Bible Study Plan: " + it.get1YearScripture1() + ", " + it.get1YearScripture2()
            findViewById<TextView>(R.id.twoYearStudyKit).text = "2-Year Bible Study Plan: " + it.get2YearScripture1() + ", " + it.get2YearScripture2()
        }
        Picasso.with(this).load(cachedData.memoryVerseOfTheDayBannerUrl).into(findViewById<ImageView>(R.id.memoryVerseBanner))
        Picasso.with(this).load(cachedData.studyWithAGoalBannerUrl).into(findViewById<ImageView>(R.id.studyWithAGoalBanner))
        cachedData.latestData?.let {
            findViewById<TextView>(R.id.latestReleaseTitle).text = it.advertTitle
            findViewById<TextView>(R.id.latestReleaseDescription).text = it.advertDescription
            latestProductStoreLink = it.deepLink
        }
        cachedData.prayerNetworkResponse?.let {
            findViewById<TextView>(R.id.prayerNetworkTitle).text = it.advertTitle
            findViewById<TextView>(R.id.prayerNetworkDescription).text = it.advertDescription
        }
        cachedData.bibleXManResponse?.let {
            findViewById<TextView>(R.id.bibleXManTitle).text = it.advertTitle
            notificationService.getHashedPost(it.deepValue, object : Callback<ArrayList<Post>> {
                override fun success(posts: ArrayList<Post>, response: Response?) {
                    if (posts.isEmpty()) return
                    post = posts[0]
                    notificationViewModel.setCurrentPost(post)
                    findViewById<TextView>(R.id.videoLikes).text =
                        if (post.likes > 999) coolFormat(post.likes, 0) else post.likes.toString()
                }

                override fun failure(error: RetrofitError?) {
                }
            })
        }
    }

    companion object {
        private val SUFFIXES = charArrayOf('k', 'm', 'b', 't')

        // 1500 -> "1.5k", 2000000 -> "2m"
        fun coolFormat(n: Number, iteration: Int): String {
            val d = n.toDouble() / 1000.0
            if (d < 1000 || iteration == SUFFIXES.size - 1) {
                val shown = if (d % 1.0 == 0.0) d.toLong().toString() else String.format(Locale.US, "%.1f", d)
                return shown + SUFFIXES[iteration]
            }
            return coolFormat(d, iteration + 1)
        }
    }
}
