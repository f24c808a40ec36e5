/*
 * Returns false for every media info event, so the player treats each event as unhandled.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner

import android.media.MediaPlayer

internal object ArticleReaderActivityStartPlayerClosure1x1x5 : MediaPlayer.OnInfoListener {

    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {

        return false
    }

}
