/*
 * Shows the current post's image above a horizontal strip of other posts fetched from the video
 * notification service, and swaps in a VideoPlayerFragment when a strip item is tapped. State is
 * shared through the activity-scoped NotificationViewModel. Each new currentPost value stores the
 * post, loads its image and starts a fetch, and a successful fetch rebuilds the strip.
 * showFragment hides the two cards, and any clearMenu emission shows them again. post is lateinit,
 * so it must be set by the currentPost observer before fetchAllPosts or initializePlayer reads it.
 */
package com.quarovan.rorbibleipadadhoc.notifications

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.quarovan.rorbibleipadadhoc.R
import com.quarovan.rorbibleipadadhoc.notifications.models.AllPosts
import com.quarovan.rorbibleipadadhoc.notifications.models.Post
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences
import com.quarovan.rorbibleipadadhoc.service.VideoNotificationApi
import com.quarovan.rorbibleipadadhoc.util.CommonUtils
import com.squareup.picasso.Picasso

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class DummyFragment : Fragment() {
    private lateinit var notificationViewModel: NotificationViewModel
    private lateinit var post: Post
    private var player: ExoPlayer? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dummy, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so every fragment of that activity sees the same LiveData;
        // activity!! throws if the fragment is not attached.
        notificationViewModel = ViewModelProviders.of(activity!!).get(NotificationViewModel::class.java)
        notificationViewModel.clearMenu.observe(this, object : Observer<Boolean> {
            // The emitted value is ignored: true, false or null all make both cards visible again,
            // undoing the GONE set in showFragment.
            override fun onChanged(t: Boolean?) {
                this@DummyFragment.view!!.findViewById<CardView>(R.id.videoView).visibility = View.VISIBLE
                this@DummyFragment.view!!.findViewById<CardView>(R.id.previousVideoView).visibility = View.VISIBLE
            }
        })
        notificationViewModel.currentPost.observe(this, object : Observer<Post> {
            override fun onChanged(t: Post?) {
                // A null post throws here rather than being skipped.
                post = t!!
                Picasso.with(context).load(post.imageURL).into(this@DummyFragment.view!!.findViewById<ImageView>(R.id.videoBackground))
                // Every new post starts a fresh request, so switching posts several times can have
                // more than one fetch in flight.
                fetchAllPosts()
            }
        })

        val videoList = mutableListOf(
                VideoData("First Video", "https://media.example/uploads/video-thumbnail.jpg", ""),
                VideoData("Second Video", "https://media.example/uploads/video-thumbnail.jpg", ""),
                VideoData("Third Video", "https://media.example/uploads/video-thumbnail.jpg", "")
        )
    }
    private fun fetchAllPosts() {

        val callback = object : Callback<ArrayList<AllPosts>> {
            override fun success(videoNotificationResponse: ArrayList<AllPosts>, response: Response?) {
                Log.d("sizetts18980000", "" + videoNotificationResponse.size)
                addOtherVideos(videoNotificationResponse, post)

            }

            // Failure only logs, so the strip keeps whatever items it last showed.
            override fun failure(error: RetrofitError) {
                Log.d("sizetts1", error.localizedMessage)
            }
        }

        val restAdapter = CommonUtils.getRestAdapter()
        val restService = restAdapter.create(VideoNotificationApi::class.java)
        val userPreferences: UserPreferences = UserPreferences.getInstance(context)
        // The request is keyed by the user id stored in UserPreferences.
        restService.getAllPosts(userPreferences.userId, callback)

    }

    /**
     * Replaces whatever is in the R.id.dummy container and hides both cards; casting to
     * NotificationHome throws ClassCastException if another activity hosts this fragment.
     */
    fun showFragment(fragment: Fragment) {

        (activity as NotificationHome).supportFragmentManager.let {
            (activity as NotificationHome).notificationBarCallBack(false)
            // commitAllowingStateLoss avoids an exception when called after onSaveInstanceState,
            // at the cost that the replacement may be lost if the activity is restored.
            it.beginTransaction().replace(R.id.dummy, fragment).commitAllowingStateLoss()
            view!!.findViewById<CardView>(R.id.videoView).visibility = View.GONE
            view!!.findViewById<CardView>(R.id.previousVideoView).visibility = View.GONE

        }


    }

    /**
     * Builds an adaptive track selector, binds a new player to the PlayerView and prepares a media
     * source from post.videoURL; prepare alone does not set playWhenReady.
     */
    private fun initializePlayer() {

        val bandwidthMeter = DefaultBandwidthMeter()
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory(bandwidthMeter)
        val trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)
        player = ExoPlayerFactory.newSimpleInstance(context, trackSelector)
        view!!.findViewById<PlayerView>(R.id.exoplayer).player = player
        val dataSourceFactory = DefaultDataSourceFactory(context,
                Util.getUserAgent(context, "rorbibleplus"))
        val extractorsFactory = DefaultExtractorsFactory()
        val uri = Uri.parse(post.videoURL)
        val mediaSource = ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, null, null)
        player!!.prepare(mediaSource)

    }

    override fun onStart() {
        super.onStart()
    }

    override fun onPause() {
        super.onPause()
        // Releasing and nulling lets a later initializePlayer build a fresh player and keeps a
        // second pause from releasing twice.
        if (player != null) {
            player!!.release()
            player = null
        }
    }

    private fun addOtherVideos(productPOJOs: List<AllPosts>?, productPOJO: Post) {
        // The fetch callback can arrive after the view is destroyed, in which case nothing is
        // drawn.
        if (view == null) return
        if (view!!.findViewById<LinearLayout>(R.id.horizontalLinearLayout) != null) {
            // Clearing first keeps repeated fetches from stacking items; a response of 3 posts
            // always leaves exactly 3 items in the strip.
            view!!.findViewById<LinearLayout>(R.id.horizontalLinearLayout).removeAllViews()
        }

        if (productPOJOs != null) {
            for (item in productPOJOs) {
                // With no context (fragment detached), items are skipped.
                if (context != null) {
                    val productPojoSelected = item
                    val layoutInflater = LayoutInflater.from(context)
                    // Inflated without a parent, so layout params on the item's root view are not
                    // applied.
                    val customView = layoutInflater.inflate(R.layout.include_product_detail_video_grid_item, null)
                    val imgHorizontalGridBookImage = customView.findViewById<ImageView>(R.id.img_horizontal_grid_book_image)
                    val videoName = customView.findViewById<TextView>(R.id.videoName)

                    // Empty or null image URLs show the offline drawable directly; a URL that
                    // fails to load falls back to the same drawable.
                    if (!TextUtils.isEmpty(productPojoSelected.getImageURL())) {
                        Picasso.with(context).load(productPojoSelected.getImageURL()).error(R.drawable.myshelf_offline).into(imgHorizontalGridBookImage)
                    } else {
                        Picasso.with(context).load(R.drawable.myshelf_offline).into(imgHorizontalGridBookImage)
                    }
                    // An empty title leaves whatever text the item layout defines.
                    if (productPojoSelected.getPostTitle().length > 0) {
                        videoName.text = productPojoSelected.getPostTitle()
                    }

                    customView.setOnClickListener {
                        // A null video URL throws on tap; an empty one does nothing.
                        val videoURL = productPojoSelected.getVideoURL()!!
                        if (videoURL.length > 0) {
                            val videoPlayerFragment = VideoPlayerFragment()
                            val args = Bundle()
                            // Only the post id is passed, so VideoPlayerFragment must look up the
                            // post itself.
                            args.putString("postId", productPojoSelected.getId())
                            videoPlayerFragment.arguments = args
                            showFragment(videoPlayerFragment)
                        }
                    }


                    // Items are appended in the order the service returned them.
                    view!!.findViewById<LinearLayout>(R.id.horizontalLinearLayout).addView(customView)
                }
            }
        }

    }


}
