/*
 * On player preparation, marks the activity as prepared and shows the formatted total duration,
 * read from the stored player, in the total-time label.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner

import android.media.MediaPlayer
import android.widget.TextView

import com.quarovan.rorbibleipadadhoc.R

internal class ArticleReaderActivityStartPlayerInlinedLetLambda3(private val mediaPlayer: MediaPlayer, private val activity: ArticleReaderActivity) : MediaPlayer.OnPreparedListener {

    override fun onPrepared(mp: MediaPlayer?) {

        activity.prepared = true
        activity.findViewById<TextView>(R.id.txt_total_time)
                .text = activity.getTimeString(mediaPlayer.duration)


    }

}
