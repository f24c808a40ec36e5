/*
 * Shows a post's featured video card and a horizontal row of thumbnails for the other posts, and
 * hands playback to a VideoPlayerFragment placed into the changePage container. On view creation
 * it binds to a NotificationViewModel shared across the activity and requests all posts for the
 * stored user id. The first post returned is published as the current post, and the currentPost
 * observer copies it into `post` and loads its image as the background. The play button, the open
 * link and each thumbnail all put a "postId" into a Bundle, swap in the player fragment and hide
 * both video cards, while a clearMenu event undoes that. The play and open listeners read `post`,
 * so the observer must have set it before either is tapped.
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
import android.widget.FrameLayout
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

class NotificationFragment : Fragment() {
    /**
     * Obtained from ViewModelProviders.of(activity), so the same instance and its LiveData are
     * shared by everything else in the hosting activity that asks for it; assigned in
     * onViewCreated.
     */
    internal lateinit var notificationViewModel: NotificationViewModel
    /**
     * Non-null only between initializePlayer and the next onPause, which releases and clears it.
     */
    private var player: ExoPlayer? = null
    /**
     * Set only by the currentPost observer; reading it before then throws
     * UninitializedPropertyAccessException, which is why the fetch callback checks isInitialized.
     */
    internal lateinit var post: Post

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_notification, container, false)
    }


    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notificationViewModel = ViewModelProviders.of(activity).get(NotificationViewModel::class.java)
        // Restores the list state that showFragment left: hides the player container and shows
        // both video cards again.
        notificationViewModel.clearMenu.observe(this, Observer {
            getView().findViewById<FrameLayout>(R.id.changePage).visibility = View.GONE
            getView().findViewById<CardView>(R.id.videoView).visibility = View.VISIBLE
            getView().findViewById<CardView>(R.id.previousVideoView).visibility = View.VISIBLE
        })
        // Starts the asynchronous request; its success callback later publishes the first post
        // through setCurrentPost, which the observer registered below receives.
        fetchAllPosts()
        notificationViewModel.currentPost.observe(this, Observer {
            // The !! throws if currentPost is ever set to null.
            post = it!!
            Picasso.with(context)
                    .load(post.imageURL)
                    .into(getView().findViewById<ImageView>(R.id.videoBackground))
        })

        // Opens the player for the current post, also passing "postAction" when the post has a
        // non-empty action; changePage is made visible before the videoURL check, so with an empty
        // URL no fragment is swapped in.
        getView().findViewById<ImageView>(R.id.playVideo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getView().findViewById<FrameLayout>(R.id.changePage).visibility = View.VISIBLE
                if (post.videoURL.isNotEmpty()) {
                    val args = Bundle()
                    args.putString("postId", post.id)
                    if (post.action.isNotEmpty()) args.putString("postAction", post.action)
                    val videoPlayerFragment = VideoPlayerFragment()
                    videoPlayerFragment.arguments = args
                    showFragment(videoPlayerFragment)
                }
            }
        })

        // Like the play button but never passes "postAction"; fetchAllPosts taps this one by code
        // when the activity was started with a "postId" extra.
        getView().findViewById<TextView>(R.id.openVideo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getView().findViewById<FrameLayout>(R.id.changePage).visibility = View.VISIBLE
                if (post.videoURL.isNotEmpty()) {
                    val args = Bundle()
                    args.putString("postId", post.id)
                    val videoPlayerFragment = VideoPlayerFragment()
                    videoPlayerFragment.arguments = args
                    showFragment(videoPlayerFragment)
                }
            }
        })
        getView().findViewById<TextView>(R.id.dismissVideo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Closes the whole hosting activity, not just this fragment.
                activity.finish()
            }
        })
        val videos = mutableListOf(
                VideoData("First Video", "https://media.example/uploads/video-thumbnail.jpg", ""),
                VideoData("Second Video", "https://media.example/uploads/video-thumbnail.jpg", ""),
                VideoData("Third Video", "https://media.example/uploads/video-thumbnail.jpg", "")
        )
    }

    /**
     * Loads the user's posts, rebuilds the thumbnail row, then makes the first post current.
     */
    private fun fetchAllPosts() {
        var allPostsCallback = object : Callback<ArrayList<AllPosts>> {
            override fun success(otherPosts: ArrayList<AllPosts>, response: Response?) {
                // The response can arrive after the fragment has left its activity or lost its
                // view; both are used below, so the callback stops there.
                if (activity == null || view == null) return
                Log.d("sizetts18980000---", otherPosts.getOrNull(0).toString())
                Log.d("sizetts18980000---", otherPosts.getOrNull(1).toString())
                Log.d("sizetts18980000---", otherPosts.getOrNull(2).toString())
                // When a current post already exists it is passed along for the id comparison in
                // addOtherVideos; otherwise null is passed.
                if (otherPosts.size > 0) {
                    if (this@NotificationFragment::post.isInitialized) addOtherVideos(otherPosts, post)
                    else addOtherVideos(otherPosts, null)
                }
                // An empty list leaves the row and the current post as they were, since
                // addOtherVideos was not called.
                if (otherPosts.isEmpty()) return
                // Only the first entry becomes current; its fields are copied one by one from
                // AllPosts into a new Post, shortLink through its setter.
                var latestPost = Post()
                latestPost.id = otherPosts.first().id
                latestPost.postTitle = otherPosts.first().postTitle
                latestPost.dateCreated = otherPosts.first().dateCreated
                latestPost.description = otherPosts.first().description
                latestPost.deepLink = otherPosts.first().deepLink
                latestPost.videoURL = otherPosts.first().videoURL
                latestPost.imageURL = otherPosts.first().imageURL
                latestPost.dateCreated = otherPosts.first().dateCreated
                latestPost.dateUpdated = otherPosts.first().dateUpdated
                latestPost.setShortLink(otherPosts.first().shortLink)
                // The openVideo click below reads `post`, which changes only when the currentPost
                // observer runs after this call.
                notificationViewModel.setCurrentPost(latestPost)
                // The extra's value is not compared with any id: whenever "postId" is present, the
                // first post is opened by a simulated tap on openVideo.
                if(activity.intent.hasExtra("postId")){
                    view.findViewById<TextView>(R.id.openVideo).performClick()

                }
            }

            // Failures are only logged; the row and the current post stay unchanged.
            override fun failure(error: RetrofitError) {
                Log.d("sizetts1", error.localizedMessage)
            }

        }
        // The user id is read from UserPreferences for this fragment's context.
        val api = CommonUtils.getRestAdapter().create(VideoNotificationApi::class.java)
        val userPreferances = UserPreferences.getInstance(context)
        api.getAllPosts(userPreferances.userId,allPostsCallback)

    }

    /**
     * Casts the host to NotificationCenter, so this throws ClassCastException under any other
     * activity. It calls notificationBarCallBack(false), replaces whatever is in changePage, then
     * hides both video cards until clearMenu fires. commitAllowingStateLoss lets the transaction
     * run even after the activity saved its state; the change is then lost if that state is
     * restored.
     */
    fun showFragment(fragment: Fragment) {
        val fragmentManager = (activity as NotificationCenter).supportFragmentManager
        (activity as NotificationCenter).notificationBarCallBack(false)
        fragmentManager.beginTransaction().replace(R.id.changePage, fragment).commitAllowingStateLoss()
        view.findViewById<CardView>(R.id.videoView).visibility = View.GONE
        view.findViewById<CardView>(R.id.previousVideoView).visibility = View.GONE
    }

    /**
     * Builds an ExoPlayer with adaptive track selection, attaches it to the exoplayer view and
     * prepares post.videoURL as a progressive extractor source. It needs `post` set and the view
     * present, and the player lives until onPause releases it.
     */
    private fun initializePlayer() {
        val bandwidthMeter = DefaultBandwidthMeter()
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory(bandwidthMeter)
        val trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)
        player = ExoPlayerFactory.newSimpleInstance(context, trackSelector)
        view.findViewById<PlayerView>(R.id.exoplayer).player = player
        val dataSourceFactory = DefaultDataSourceFactory(context, Util.getUserAgent(context, "rorbibleplus"))
        val extractorsFactory = DefaultExtractorsFactory()
        // The null handler and listener mean no load events are reported.
        val mediaSource = ExtractorMediaSource(Uri.parse(post.videoURL), dataSourceFactory, extractorsFactory, null, null)
        player!!.prepare(mediaSource)
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Releasing frees the player's decoders and network resources; clearing the field makes a
     * second onPause skip the release.
     */
    override fun onPause() {
        super.onPause()
        if (player != null) {
            player?.release()
            player = null
        }
    }

    /**
     * Adds a clickable thumbnail for each post to the horizontal linearlayout
     */

    private fun addOtherVideos(productPOJOS: List<AllPosts>?,productPOJO: Post?) {
        // removing all views first
        view.findViewById<LinearLayout>(R.id.horizontalLinearLayout).removeAllViews()
        // A null list leaves the row empty, because it was cleared just above.
        if (productPOJOS == null)
            return

        for (productPojoSelected in productPOJOS) {
            var inflateView: View
            // The id comparison ignores case. Both branches build the same thumbnail with the same
            // click handler, so every entry, the current post included, ends up as an identical
            // tile.
            if (productPOJO != null && !productPOJO.id.equals(productPojoSelected.id,true) ) {
                // inflating view first
                inflateView = LayoutInflater.from(context).inflate(
                        R.layout.include_product_detail_video_grid_item, null)
                val productImage = inflateView.findViewById<View>(R.id.img_horizontal_grid_book_image) as ImageView
                val productName = inflateView.findViewById<View>(R.id.videoName) as TextView
                // TextUtils.isEmpty treats null and "" alike; the myshelf_offline drawable is also
                // shown when the remote load fails.
                if (!TextUtils.isEmpty(productPojoSelected.imageURL)) {
                    // if image url is provided, it will be fetched from server
                    Picasso.with(context).load(productPojoSelected.imageURL)
                            .error(R.drawable.myshelf_offline).into(productImage)
                } else {
                    // other wise default image will be set
                    Picasso.with(context).load(R.drawable.myshelf_offline).into(productImage)
                }
                // An empty title keeps whatever text the item layout defines.
                if (productPojoSelected.postTitle.isNotEmpty()) {
                    productName.text = productPojoSelected.postTitle
                }
                // Tiles whose post has an empty videoURL do nothing on tap. Otherwise the post
                // becomes current, so the observer updates `post` and the background image, and
                // the player opens with only "postId", without "postAction".
                inflateView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (productPojoSelected.videoURL.isNotEmpty()) {
                            // This local hides the productPOJO parameter inside the handler.
                            var productPOJO = Post()
                            productPOJO.id = productPojoSelected.id
                            productPOJO.postTitle = productPojoSelected.postTitle
                            productPOJO.dateCreated = productPojoSelected.dateCreated
                            productPOJO.description = productPojoSelected.description
                            productPOJO.deepLink = productPojoSelected.deepLink
                            productPOJO.videoURL = productPojoSelected.videoURL
                            productPOJO.imageURL =  productPojoSelected.imageURL
                            productPOJO.dateCreated =  productPojoSelected.dateCreated
                            productPOJO.dateUpdated =  productPojoSelected.dateUpdated
                            productPOJO.setShortLink(productPojoSelected.shortLink)
                            notificationViewModel.setCurrentPost(productPOJO)
                            // add view for video player [VideoPlayerFragment].
                            view.findViewById<FrameLayout>(R.id.changePage).visibility = View.VISIBLE
                            val videoPlayerFragment = VideoPlayerFragment()
                            val args = Bundle()
                            Log.d("linnnnmmm----",productPojoSelected.toString())
                            args.putString("postId", productPojoSelected.id)
                            videoPlayerFragment.arguments = args
                            showFragment(videoPlayerFragment)
                        }
                    }
                })
                // finally adding inflated views in linearlayout.
                view.findViewById<LinearLayout>(R.id.horizontalLinearLayout).addView(inflateView)

            } else {
                // Same tile as the branch above, built for the entry whose id matches the current
                // post or when no current post is given.
                inflateView = LayoutInflater.from(context).inflate(
                        R.layout.include_product_detail_video_grid_item, null)
                val productImage = inflateView.findViewById<View>(R.id.img_horizontal_grid_book_image) as ImageView
                val productName = inflateView.findViewById<View>(R.id.videoName) as TextView
                if (!TextUtils.isEmpty(productPojoSelected.imageURL)) {
                    // if image url is provided, it will be fetched from server
                    Picasso.with(context).load(productPojoSelected.imageURL)
                            .error(R.drawable.myshelf_offline).into(productImage)
                } else {
                    // other wise default image will be set
                    Picasso.with(context).load(R.drawable.myshelf_offline).into(productImage)
                }
                if (productPojoSelected.postTitle.isNotEmpty()) {
                    productName.text = productPojoSelected.postTitle
                }
                // Same handler as above: it makes this entry current and opens the player when it
                // has a video URL.
                inflateView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (productPojoSelected.videoURL.isNotEmpty()) {
                            var productPOJO = Post()
                            productPOJO.id = productPojoSelected.id
                            productPOJO.postTitle = productPojoSelected.postTitle
                            productPOJO.dateCreated = productPojoSelected.dateCreated
                            productPOJO.description = productPojoSelected.description
                            productPOJO.deepLink = productPojoSelected.deepLink
                            productPOJO.videoURL = productPojoSelected.videoURL
                            productPOJO.imageURL =  productPojoSelected.imageURL
                            productPOJO.dateCreated =  productPojoSelected.dateCreated
                            productPOJO.dateUpdated =  productPojoSelected.dateUpdated
                            productPOJO.setShortLink(productPojoSelected.shortLink)
                            notificationViewModel.setCurrentPost(productPOJO)
                            // add view for video player [VideoPlayerFragment].
                            view.findViewById<FrameLayout>(R.id.changePage).visibility = View.VISIBLE
                            val videoPlayerFragment = VideoPlayerFragment()
                            val args = Bundle()
                            Log.d("linnnnmmm----",productPojoSelected.toString())
                            args.putString("postId", productPojoSelected.id)
                            videoPlayerFragment.arguments = args
                            showFragment(videoPlayerFragment)
                        }
                    }
                })
                // finally adding inflated views in linearlayout.
                view.findViewById<LinearLayout>(R.id.horizontalLinearLayout).addView(inflateView)
            }


        }
    }
}
