package com.quarovan.rorbibleipadadhoc.studyplanner

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import android.widget.TextView

import com.quarovan.rorbibleipadadhoc.R
import com.quarovan.rorbibleipadadhoc.database.entities.PlannerEntity
import com.quarovan.rorbibleipadadhoc.studyplanner.models.PlanerProgress
import com.quarovan.rorbibleipadadhoc.util.CommonUtils

/**
 * The devotional of one day of a plan (ArticleFragment) with its audio above it.
 * Extras: "day" (day of the plan) and "productData" (the plan's PlannerEntity). Once the article is marked
 * read the screen closes with RESULT_OK; after the day's completion screen it closes with that screen's result.
 */
class ArticleReaderActivity : AppCompatActivity() {

    var prepared = false
    lateinit var studyPlanViewModel: StudyPlanViewModel
    private val mediaPlayer = MediaPlayer()
    private val handler = Handler()

    private val showPlayedTime = object : Runnable {
        override fun run() {
            findViewById<TextView>(R.id.txt_current_time).text = getTimeString(mediaPlayer.currentPosition)
            if (mediaPlayer.isPlaying) {
                handler.postDelayed(this, 1000)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article_reader)
        val day = intent.getIntExtra("day", 1)
        val productData = intent.getSerializableExtra("productData") as PlannerEntity
        val dayPlanner = CommonUtils.getAudioPlannerForTheDay(day.toString(),
                CommonUtils.getRORYearPlannerFilesDir(this, productData.PDFUrl).toString())

        studyPlanViewModel = ViewModelProviders.of(this).get(StudyPlanViewModel::class.java)
        studyPlanViewModel.setCurrentProduct(productData)
        studyPlanViewModel.setCurrentDayPlanner(dayPlanner)
        studyPlanViewModel.currentProduct.observe(this, ArticleReaderActivityOnCreateClosure2)
        studyPlanViewModel.plannerProgress.observe(this, Observer<PlanerProgress> { progress ->
            if (progress!!.isArticleRead) {
                setResult(RESULT_OK)
                finish()
            }
        })

        if (savedInstanceState == null) {
            val articleFragment = ArticleFragment()
            val arguments = Bundle()
            arguments.putInt("file_no", day)
            arguments.putString("fileUrl", dayPlanner.readURL)
            arguments.putString("pdfUrl", productData.PDFUrl)
            articleFragment.arguments = arguments
            supportFragmentManager.beginTransaction().replace(R.id.container, articleFragment).commit()
        }

        findViewById<TextView>(R.id.txt_current_time).text = getTimeString(0)
        findViewById<ImageView>(R.id.img_play).setOnClickListener {
            if (prepared) {
                if (mediaPlayer.isPlaying) {
                    mediaPlayer.pause()
                    findViewById<ImageView>(R.id.img_play).setImageResource(android.R.drawable.ic_media_play)
                } else {
                    mediaPlayer.start()
                    findViewById<ImageView>(R.id.img_play).setImageResource(android.R.drawable.ic_media_pause)
                    handler.post(showPlayedTime)
                }
            }
        }
        startPlayer(CommonUtils.getRORPlannerFilesDir(this, productData.PDFUrl, dayPlanner.audioURL).path)
    }

    // Prepares the day's audio; play waits for it.
    private fun startPlayer(audioPath: String) {
        mediaPlayer.let {
            it.setOnPreparedListener(ArticleReaderActivityStartPlayerInlinedLetLambda3(it, this))
            it.setOnInfoListener(ArticleReaderActivityStartPlayerClosure1x1x5)
            it.setOnCompletionListener {
                studyPlanViewModel.setArticleEnded(true)
                findViewById<ImageView>(R.id.img_play).setImageResource(android.R.drawable.ic_media_play)
                findViewById<TextView>(R.id.txt_current_time).text = getTimeString(mediaPlayer.duration)
            }
            try {
                it.setDataSource(audioPath)
                it.prepareAsync()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /** Milliseconds as m:ss. */
    fun getTimeString(millis: Int): String {
        val seconds = millis / 1000
        return String.format("%d:%02d", seconds / 60, seconds % 60)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // the day's completion screen (started by ArticleFragment) has been closed
        if (requestCode == 301) {
            setResult(resultCode)
            finish()
        }
    }

    override fun onDestroy() {
        handler.removeCallbacks(showPlayedTime)
        mediaPlayer.release()
        super.onDestroy()
    }
}
