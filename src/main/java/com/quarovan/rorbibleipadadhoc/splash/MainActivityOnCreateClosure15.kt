/*
 * Click handler for liking the activity's current post. A user counts as signed in when the stored
 * email is non-empty, and then a like request goes through notificationService. Otherwise the help
 * screen opens. On success, the view model receives the post's likes value and the videoLikes
 * label switches to the filled heart icon. Failures are only logged.
 */
package com.quarovan.rorbibleipadadhoc.splash

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import com.quarovan.rorbibleipadadhoc.HelpScreenActivity
import com.quarovan.rorbibleipadadhoc.R
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

internal class MainActivityOnCreateClosure15 internal constructor(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val callback = object : Callback<Void> {
            override fun success(aVoid: Void?, response: Response?) {
                Log.d("erroddr", response!!.headers.toString())
                // The value passed is activity.post.likes exactly as already held, because this
                // callback does not increment it.
                activity.notificationViewModel.setLikes(activity.post.likes)
                (activity.findViewById<View>(R.id.videoLikes) as TextView).setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_social_icon_love_on,
                    0,
                    0,
                    0
                )
            }

            override fun failure(error: RetrofitError) {
                Log.d("error", error.localizedMessage)
            }
        }
        val userPreferences = UserPreferences.getInstance(activity)
        // Sign-in is judged by the email, while the request sends the userId read from a second
        // getInstance call.
        if (!TextUtils.isEmpty(userPreferences.email)) {
            activity.notificationService.postLike(
                activity.post.id,
                UserPreferences.getInstance(activity).userId,
                callback
            )
        } else {
            // Not signed in: show the help screen instead of liking
            val intent = HelpScreenActivity.getIntent(activity)
            intent.putExtra("BUNDLE_IMAGE_NUMBER", 1)
            // Request code 741 identifies this launch when its result comes back to the activity.
            activity.startActivityForResult(intent, 741)
        }
    }
}
