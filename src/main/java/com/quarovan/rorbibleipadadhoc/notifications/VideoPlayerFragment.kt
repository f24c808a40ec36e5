/*
 * Shows one notification post with its video or image, its like, share, comment and
 * call-to-salvation counts, and a sliding comments panel. getPosts runs a chain of server requests
 * in which each request starts only from the previous one's success. Each step stores its value in
 * an activity-scoped NotificationViewModel. An observer on its currentPost redraws the counters,
 * stores the post and then loads its comments. Liking, sharing, call to salvation and sending
 * comments need a stored email; without one they open HelpScreenActivity. Video plays through
 * ExoPlayer only after the play button is tapped, and the player is released in onPause.
 */
package com.quarovan.rorbibleipadadhoc.notifications

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatDelegate
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.gson.JsonObject
import com.quarovan.rorbibleipadadhoc.HelpScreenActivity
import com.quarovan.rorbibleipadadhoc.R
import com.quarovan.rorbibleipadadhoc.notifications.adapter.CommentsAdapter
import com.quarovan.rorbibleipadadhoc.notifications.models.Comment
import com.quarovan.rorbibleipadadhoc.notifications.models.Post
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences
import com.quarovan.rorbibleipadadhoc.service.VideoNotificationApi
import com.quarovan.rorbibleipadadhoc.splash.MainActivity.Companion.coolFormat
import com.quarovan.rorbibleipadadhoc.util.CommonUtils
import retrofit.Callback
import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * Expects its host activity to implement NotificationCallbacks, because the back and read-more
 * clicks cast activity to it. The view model comes from ViewModelProviders.of(activity), so other
 * fragments of the same activity get the same instance.
 */
class VideoPlayerFragment : Fragment() {

    private lateinit var commtRcV: RecyclerView
    /**
     * Created over commentList in onViewCreated. initComments, the view-more button and
     * sendComment later point it at a trimmed copy or at the full list.
     */
    lateinit var commentsAdapter: CommentsAdapter

    /**
     * Offset the comments panel is translated by while hidden. It is set once in onViewCreated
     * from screen density and reused by drawerCallBack.
     */
    private var scaleX = 0f
    /**
     * Must be assigned before getPosts runs, because getPosts builds its own service from it.
     */
    lateinit var restAdapter: RestAdapter
    /**
     * Used by the action handlers and by initComments. It is created after onViewCreated has
     * called getPosts, so the getPosts chain does not use it.
     */
    lateinit private var notificationService: VideoNotificationApi
    /**
     * Null while no video is loaded: before the first tap on play and again after onPause releases
     * it.
     */
    private var player: ExoPlayer? = null
    /**
     * Assigned only by the currentPost observer. Handlers that read it assume a post has already
     * been observed.
     */
    lateinit private var post: Post
    lateinit private var notificationViewModel: NotificationViewModel
    /**
     * True while the comments panel sits at translationX = scaleX and false once it has slid to 0.
     * drawerCallBack flips it only when its animation ends.
     */
    private var drawerOpen = true
    lateinit var commentsNumberTv: TextView
    private var postAction = ""
    private var loadedComments = false
    /**
     * Every loaded comment, not just the rows on screen. After a non-empty load it refers to the
     * response list itself.
     */
    private var commentList: MutableList<Comment> = ArrayList()

    /**
     * Returns a new fragment that carries args and leaves the instance it is called on untouched.
     * getPosts later reads the "postId" key from these args.
     */
    fun getInstance(args : Bundle): VideoPlayerFragment {
        val videoPlayerFrag = VideoPlayerFragment()
        videoPlayerFrag.arguments = args
        return videoPlayerFrag
    }

    /**
     * Does nothing unless the arguments hold a postId. Otherwise it fetches the post, likes,
     * shares, views, comment count and call-to-salvation count strictly one after another. Each
     * success stores its value in the view model and only then starts the next request, so a
     * failure at any step is logged and stops every later step. Each count is read as the JSON
     * text of its field and parsed with toLong.
     */
    fun getPosts() {
        // Replaced by the argument below before any request uses it; requests are made only inside
        // the if, so this default is never sent.
        var postId: String = "1"
        if(arguments != null && arguments!!.getString("postId") != null) {
            val postIdFromArgument: String = arguments!!.getString("postId")!!
            postId = postIdFromArgument
            Log.d("linnnnmmm444", postId)
            // Local service that the callbacks below close over. It shadows the
            // notificationService field, which onViewCreated creates only after calling this
            // method.
            val notificationService = restAdapter.create(VideoNotificationApi::class.java)
            val calltoSalvationCallback = object : Callback<JsonObject> {
                override fun failure(retrofitError: RetrofitError) {
                    Log.d("callToSalvation", retrofitError.localizedMessage)
                }

                override fun success(jsonObject: JsonObject, response: Response?) {
                    // Last link of the chain: it stores the call-to-salvation count and starts no
                    // further request.
                    val prayerC = jsonObject.get("call2salvation").toString()
                    notificationViewModel.setNoOfCallToSalvtion(prayerC.toLong())
                }
            }
            val commentCallback = object : Callback<JsonObject> {
                override fun failure(retrofitError: RetrofitError) {
                    Log.d("sizetts1ViewsNofComm", retrofitError.localizedMessage)
                }

                override fun success(jsonObject: JsonObject, response: Response?) {
                    val length = jsonObject.get("comments").toString()
                    notificationViewModel.setNoOfComments(length.toLong())
                    notificationService.getcallToSalvation(postId, calltoSalvationCallback)
                }
            }
            val viewsCallback = object : Callback<JsonObject> {
                override fun failure(retrofitError: RetrofitError) {
                    Log.d("sizetts1NumberViews", retrofitError.localizedMessage)
                }

                override fun success(jsonObject: JsonObject, response: Response?) {
                    val viewLenth = jsonObject.get("views").toString()
                    Log.d("sizet1V", viewLenth)
                    notificationViewModel.setNoOfViews(viewLenth.toLong())
                    Log.d("sizet1L003", notificationViewModel.currentPost.value.toString())
                    notificationService.getCommentCount(postId, UserPreferences.getInstance(context).userId, commentCallback)
                }
            }
            val shreCallback = object : Callback<JsonObject> {
                override fun failure(retrofitError: RetrofitError) {
                    Log.d("sizetts1Share", retrofitError.localizedMessage)
                }

                override fun success(jsonObject: JsonObject, response: Response?) {
                    val sharesL = jsonObject.get("shares").toString()
                    Log.d("sizet1S", sharesL)
                    notificationViewModel.setNoOfShares(sharesL.toLong())
                    Log.d("sizet1L001", notificationViewModel.currentPost.value.toString())
                    notificationService.getViews(postId, UserPreferences.getInstance(context).userId, viewsCallback)

                }
            }
            val likesCallback = object : Callback<JsonObject> {
                override fun failure(retrofitError: RetrofitError) {
                    Log.d("sizetts1Likes", retrofitError.localizedMessage)
                }

                override fun success(jsonObject: JsonObject, response: Response?) {
                    // For example, a likes field of 12 is read as the text "12" and stored as 12L.
                    val likesL = jsonObject.get("likes").toString()
                    Log.d("sizet1L", likesL)
                    notificationViewModel.setLikes(likesL.toLong())
                    Log.d("sizet1L000", notificationViewModel.currentPost.value.toString())
                    notificationService.getShares(postId, UserPreferences.getInstance(context).userId, shreCallback)
                }
            }

            // The callbacks are declared last step first, because each one's success refers to the
            // callback declared before it.
            val postCallBack = object : Callback<ArrayList<Post>> {
                override fun failure(retrofitError: RetrofitError) {
                    val errorM = retrofitError.localizedMessage
                    Log.d("sizetts1", errorM)
                }

                override fun success(posts: ArrayList<Post>, response: Response?) {
                    Log.d("sizetts881", posts.toString())
                    // Only the first post of the response is stored; the likes request then
                    // follows.
                    notificationViewModel.setCurrentPost(posts[0])
                    Log.d("sizet1L000123", notificationViewModel.currentPost.value.toString())
                    notificationService.getLikes(postId, UserPreferences.getInstance(activity).userId, likesCallback)
                }
            }
            // Starts the chain; everything above in this method only defines the callbacks.
            notificationService.getPosts(postId, UserPreferences.getInstance(context).userId, postCallBack)
        }
    }
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_video_player, container, false)
    }



    /**
     * Wires every view, starts the data chain and slides the comments panel out. restAdapter must
     * be set before getPosts, and notificationService and notificationViewModel before any click
     * or callback that uses them. The asynchronous callbacks started by getPosts read
     * notificationViewModel, which is assigned a few lines after that call.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Allows vector drawable resources to be inflated through AppCompat on older API levels.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        getView()!!.findViewById<ImageView>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                (activity as NotificationCallbacks).openNotificationsFragment()
            }

        })
        getView()!!.findViewById<Button>(R.id.readMore).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Opens the Bible view only once a post has been observed and it has a non-empty
                // scripture value.
                if(this@VideoPlayerFragment::post.isInitialized && post.scripture != null && post.scripture.length > 0) {
                    (activity as NotificationCallbacks).openBible(post)
                }
            }
        })
        getView()!!.findViewById<RelativeLayout>(R.id.commentsLayout).setOnFocusChangeListener(object : View.OnFocusChangeListener{
            override fun onFocusChange(p0: View?, p1: Boolean) {
                // Fires on every focus change of the panel, whether it gains or loses focus.
                Toast.makeText(context, "Removed", Toast.LENGTH_LONG).show()
            }

        })
        restAdapter = CommonUtils.getRestAdapter()

        // The comment counter and adapter are created before any request is made, because the
        // observer below calls initComments, which writes to both.
        commentsNumberTv = view!!.findViewById(R.id.commentsNumber)
        commtRcV = view.findViewById(R.id.commentsRecyclerView)
        commentsAdapter = CommentsAdapter(commentList)
        commtRcV.layoutManager = LinearLayoutManager(context)
        commtRcV.setHasFixedSize(true)
        commtRcV.adapter = commentsAdapter
        getPosts()

        notificationService = restAdapter.create(VideoNotificationApi::class.java)

        notificationViewModel = ViewModelProviders.of(activity).get(NotificationViewModel::class.java)
        // After the server accepts a like, the local count goes up by one and the heart icon turns
        // on without refetching. The label is formatted the same way the observer formats it. The
        // view is checked after setLikes, because the response can arrive after the view is gone.
        val likeCallback = object : Callback<Void> {
            override fun failure(retrofitError: RetrofitError) {
                Log.d("error", retrofitError.localizedMessage)
            }

            override fun success(t: Void?, response: Response?) {
                Log.d("erroddr", response!!.headers.toString())
                notificationViewModel.setLikes(post.likes.plus(1))
                if (getView() == null) return
                // Reads post.likes after setLikes; if it then holds 1000, the value passes the >
                // 999 test and is shown through coolFormat.
                if(post.likes.toInt() > 999) {
                    val e = coolFormat(post.likes, 0)
                    getView()!!.findViewById<TextView>(R.id.videoLikes).text = e
                }
                else {
                    getView()!!.findViewById<TextView>(R.id.videoLikes).text = post.likes.toString()
                }
                getView()!!.findViewById<TextView>(R.id.videoLikes).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_social_icon_love_on, 0, 0, 0)
            }

        }
        // Redraws the three counters, their on/off icons and the call-to-salvation text from each
        // new post value. It then stores the post and reloads its comments, so every update of
        // currentPost also refetches the comments. The !! operators require likes, share and
        // commentCount to be non-null.
        notificationViewModel.currentPost.observe(this, Observer {
            val lovesInt = it?.likes

            val sharesNumberInt = it?.share
            val commentCount = it?.commentCount
            // Both branches apply the same formatting. The condition only separates posts that
            // have both a video URL and an image URL from all others.
            if(!it?.videoURL.isNullOrEmpty() && !it?.imageURL.isNullOrEmpty()) {
                // Counts above 999 are compacted by coolFormat with 0 as its second argument; 1000
                // goes through coolFormat, while 999 is shown as "999".
                if(lovesInt!! > 999) {
                    val e  =coolFormat(lovesInt, 0)
                    getView()!!.findViewById<TextView>(R.id.videoLikes).text = e
                } else {
                    getView()!!.findViewById<TextView>(R.id.videoLikes).text = lovesInt.toString()
                }

                if(sharesNumberInt!! > 999) {
                    val e =coolFormat(sharesNumberInt, 0)
                    getView()!!.findViewById<TextView>(R.id.videoShares).text = e
                } else {
                    getView()!!.findViewById<TextView>(R.id.videoShares).text = sharesNumberInt.toString()
                }

                if(commentCount!! > 999) {
                    val e =coolFormat(commentCount, 0)
                    getView()!!.findViewById<TextView>(R.id.videoComments).text = e
                } else {
                    getView()!!.findViewById<TextView>(R.id.videoComments).text = commentCount.toString()
                }

                if(it?.liked == true) {
                    getView()!!.findViewById<TextView>(R.id.videoLikes).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_social_icon_love_on, 0, 0, 0)
                } else {
                    getView()!!.findViewById<TextView>(R.id.videoLikes).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_social_icon_love_off, 0, 0, 0)
                }
                if(it?.hasIndicatedShare == true) {
                    getView()!!.findViewById<TextView>(R.id.videoShares).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_social_icon_share_on, 0, 0, 0)
                } else {
                    getView()!!.findViewById<TextView>(R.id.videoShares).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_social_icon_share_off, 0, 0, 0)
                }
                if(it?.commented == true) {
                    getView()!!.findViewById<TextView>(R.id.videoComments).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_social_icon_comment_on, 0, 0, 0)
                } else {
                    getView()!!.findViewById<TextView>(R.id.videoComments).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_social_icon_comment_off, 0, 0, 0)
                }

                // The text is set only for a positive count, so a count of 0 leaves whatever the
                // layout already shows.
                if(it!!.numberOfCallToSalvation > 0) {
                    val response1 = getString(R.string.calltoSales, it.numberOfCallToSalvation.toString())
                    getView()!!.findViewById<TextView>(R.id.calltoSalvationNumber).text = response1
                }
            } else {
                if(lovesInt!! > 999) {
                    val e  =coolFormat(lovesInt, 0)
                    getView()!!.findViewById<TextView>(R.id.videoLikes).text = e
                } else {
                    getView()!!.findViewById<TextView>(R.id.videoLikes).text = lovesInt.toString()
                }

                if(sharesNumberInt!! > 999) {
                    val e =coolFormat(sharesNumberInt, 0)
                    getView()!!.findViewById<TextView>(R.id.videoShares).text = e
                } else {
                    getView()!!.findViewById<TextView>(R.id.videoShares).text = sharesNumberInt.toString()
                }

                if(commentCount!! > 999) {
                    val e =coolFormat(commentCount, 0)
                    getView()!!.findViewById<TextView>(R.id.videoComments).text = e
                } else {
                    getView()!!.findViewById<TextView>(R.id.videoComments).text = commentCount.toString()
                }
                if(it?.liked == true) {
                    getView()!!.findViewById<TextView>(R.id.videoLikes).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_social_icon_love_on, 0, 0, 0)
                } else {
                    getView()!!.findViewById<TextView>(R.id.videoLikes).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_social_icon_love_off, 0, 0, 0)
                }
                if(it?.hasIndicatedShare == true) {
                    getView()!!.findViewById<TextView>(R.id.videoShares).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_social_icon_share_on, 0, 0, 0)
                } else {
                    getView()!!.findViewById<TextView>(R.id.videoShares).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_social_icon_share_off, 0, 0, 0)
                }
                if(it?.commented == true) {
                    getView()!!.findViewById<TextView>(R.id.videoComments).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_social_icon_comment_on, 0, 0, 0)
                } else {
                    getView()!!.findViewById<TextView>(R.id.videoComments).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_social_icon_comment_off, 0, 0, 0)
                }

                if(it!!.numberOfCallToSalvation > 0) {
                    val response1 = getString(R.string.calltoSales, it.numberOfCallToSalvation.toString())
                    getView()!!.findViewById<TextView>(R.id.calltoSalvationNumber).text = response1
                }
            }
            // Stored only after the UI is drawn; the click handlers and initComments read this
            // field.
            post = it
            initComments()
        })
        getView()!!.findViewById<ImageView>(R.id.playVideo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Only posts with a video URL start playback; for other posts the tap does
                // nothing.
                if(!post.videoURL.isNullOrEmpty()) {
                    // Hiding the button stops a second tap from building another player until
                    // onPause shows it again.
                    getView()!!.findViewById<ImageView>(R.id.playVideo).visibility = View.GONE
                    getView()!!.findViewById<ImageView>(R.id.videoBackground).visibility = View.GONE
                    initializePlayer()
                }
            }
        })

        getView()!!.findViewById<TextView>(R.id.videoLikes).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                    // Users without a stored email go to HelpScreenActivity with image number 1
                    // under request code 741, which onActivityResult does not act on. The same
                    // check guards shares, call to salvation and sending comments.
                    if(UserPreferences.getInstance(activity).email.isNullOrEmpty()){
                        val intent = HelpScreenActivity.getIntent(activity)
                        intent.putExtra("BUNDLE_IMAGE_NUMBER", 1)
                        startActivityForResult(intent, 741)
                    } else {
                        notificationService.postLike(post.id, UserPreferences.getInstance(context).userId, likeCallback)
                    }
            }
        })


        getView()!!.findViewById<ImageView>(R.id.calltoSalvation).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if(UserPreferences.getInstance(activity).email.isNullOrEmpty()){
                    val intent = HelpScreenActivity.getIntent(activity)
                    intent.putExtra("BUNDLE_IMAGE_NUMBER", 1)
                    startActivityForResult(intent, 741)
                } else {
                    // Launched for result with request code 100, carrying the current count as a
                    // string. onActivityResult adds one when this screen returns result code 200.
                    val intent = Intent(activity, PrayerOfSalvationFragment::class.java)
                    intent.putExtra("postId", post.id)
                    Log.d("countssss", post.numberOfCallToSalvation.toString())
                    val countIntent: String
                    countIntent = post.numberOfCallToSalvation.toString()
                    intent.putExtra("count", countIntent)
                    startActivityForResult(intent, 100)
                }
            }
        })
        getView()!!.findViewById<TextView>(R.id.videoShares).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if(UserPreferences.getInstance(activity).email.isNullOrEmpty()){
                    val intent = HelpScreenActivity.getIntent(activity)
                    intent.putExtra("BUNDLE_IMAGE_NUMBER", 1)
                    startActivityForResult(intent, 741)
                } else {
                    sharePost()
                }

            }
        })
        // Expands the trimmed list to every loaded comment. With no comments loaded, the adapter
        // is left as it is.
        getView()!!.findViewById<Button>(R.id.viewMoreComments).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if(this@VideoPlayerFragment::commentsAdapter.isInitialized)
                    if (commentList.isNotEmpty()) {
                        commentsAdapter.commentList = commentList
                        commentsAdapter.notifyDataSetChanged()
                    }
            }
        })
        getView()!!.findViewById<RelativeLayout>(R.id.dragView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                drawerCallBack()
            }
        })
        val shift = view.findViewById<RelativeLayout>(R.id.commentsLayout).height
        shift.toString().toFloat()
        Log.d("eiii", "FONE22---" + view.findViewById<RelativeLayout>(R.id.commentsLayout).width + " ---- " + shift)
        Log.d("eiiierere", TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 12f,
                context.resources.displayMetrics
        ).toString())

        // Horizontal offset that moves the comments panel off screen, chosen by screen density
        scaleX =  if(context.resources.displayMetrics.densityDpi >= DisplayMetrics.DENSITY_560){
            // XXXHIGH (640) is at least 560, so it takes this first branch and gets 1050, as does
            // 600. XXHIGH (480) gets 900, and any other density, such as 420 or 320, gets 825.
            1050f
        }
        else if(context.resources.displayMetrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH){
            900f
        } else if(context.resources.displayMetrics.densityDpi == DisplayMetrics.DENSITY_XXXHIGH){
            900f
        } else {
            825f
        }

        // Starts with the panel slid out by scaleX and the outward arrow shown. drawerOpen already
        // starts true to match this position, so this listener does not change it.
        getView()!!.findViewById<RelativeLayout>(R.id.commentsLayout).animate().translationX(scaleX).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                getView()!!.findViewById<ImageView>(R.id.ivSplitArrow).setImageDrawable(
                        ContextCompat.getDrawable(context,
                                com.quarovan.rorbibleipadadhoc.R.drawable.ic_split_arrow_inactive_out_dark
                        )
                )
            }
        })
        view.findViewById<ImageButton>(R.id.button_send).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if(UserPreferences.getInstance(activity).email.isNullOrEmpty()){
                    val intent = HelpScreenActivity.getIntent(activity)
                    intent.putExtra("BUNDLE_IMAGE_NUMBER", 1)
                    startActivityForResult(intent, 741)
                } else {

                    // Blank input is ignored. The Comment is filled with the user's names for
                    // local display, with id set to "first last", but only its text is sent to the
                    // server.
                    if (view.findViewById<EditText>(R.id.postNewComment).text.toString().length > 0) {
                        val comment = Comment()
                        comment.comment = view.findViewById<EditText>(R.id.postNewComment).text.toString()
                        comment.id =
                                UserPreferences.getInstance(context).firstName + " " + UserPreferences.getInstance(context).lastName
                        comment.firstName = UserPreferences.getInstance(context).firstName
                        comment.lastName = UserPreferences.getInstance(context).lastName
                        val senderName = UserPreferences.getInstance(context).firstName + " " + UserPreferences.getInstance(context).lastName
                        Log.d("sizetts1898", "NOPEEEEE---"+senderName)
                        // The field is cleared before the request, so the typed text is gone from
                        // the input even if sending fails.
                        view.findViewById<EditText>(R.id.postNewComment).text.clear()
                        sendComment(comment)
                    }
                }

            }
        })

        getView()!!.findViewById<TextView>(R.id.videoComments).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                drawerCallBack()
            }
        })
    }

    /**
     * Toggles the comments panel. From the scaleX offset it slides to 0 and shows the inward
     * arrow; otherwise it slides back to scaleX with the outward arrow. drawerOpen changes only in
     * onAnimationEnd, so a tap during a running slide reads the old value and repeats the same
     * direction. The listener is set on every call because animate() returns the view's one
     * animator, which keeps the last listener set.
     */
    private fun drawerCallBack(){
        Log.d("eiiiii", "called")
        if(drawerOpen){
            getView()!!.findViewById<RelativeLayout>(R.id.commentsLayout).animate().translationX(0f).setListener(object: AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    Log.d("eiii", "909090")
                    getView()!!.findViewById<ImageView>(R.id.ivSplitArrow).setImageDrawable(
                            ContextCompat.getDrawable(context,
                                    com.quarovan.rorbibleipadadhoc.R.drawable.ic_split_arrow_inactive_dark
                            )
                    )
                    drawerOpen = false
                }
            })
        } else {

            getView()!!.findViewById<RelativeLayout>(R.id.commentsLayout).animate().translationX(scaleX).setListener(object: AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    getView()!!.findViewById<ImageView>(R.id.ivSplitArrow).setImageDrawable(
                            ContextCompat.getDrawable(context,
                                    com.quarovan.rorbibleipadadhoc.R.drawable.ic_split_arrow_inactive_out_dark
                            )
                    )
                    drawerOpen = true
                }
            })
        }


    }

    /**
     * Records the share on the server first and opens the system chooser only after success, so a
     * failed request shows no share sheet. It then raises the share count by one locally and turns
     * the share icon on.
     */
    private fun sharePost() {
        val shareCallback = object : Callback<Void> {
            override fun failure(retrofitError: RetrofitError) {
                Log.d("sizetts1Share", retrofitError.localizedMessage)
            }

            override fun success(t: Void?, response: Response?) {
                if (getView() == null) return
                val sharingIntent = Intent()
                sharingIntent.setAction(Intent.ACTION_SEND)
                // The shared text is the share_post string formatted with the post's short link.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.share_post, post.shortLink))
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "You've got a new video from @DemoSpeaker!")
                sharingIntent.setType("text/plain")
                val pendingIntent = Intent.createChooser(sharingIntent, "Share Message with a Loved One")
                startActivity(pendingIntent)
                notificationViewModel.setNoOfShares(post.share.plus(1))
                if(post.share.toInt() > 999) {
                    getView()!!.findViewById<TextView>(R.id.videoShares).text = coolFormat(post.share, 0)
                } else {
                    getView()!!.findViewById<TextView>(R.id.videoShares).text = post.share.toString()
                }
                getView()!!.findViewById<TextView>(R.id.videoShares).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_social_icon_share_on, 0, 0, 0)
            }
        }

        notificationService.postShare(post.id, UserPreferences.getInstance(context).userId, shareCallback)
    }
    /**
     * Fetches the post's comments and fills the panel. An empty result shows 0 on both counters,
     * labels the view-more button "No comments" and clears commentList. A non-empty list is kept
     * in commentList and post.commentList, and its size goes into commentsNumberTv. Lists over 20
     * show only a copy of their first 19 items with a "Load More" button; shorter lists are shown
     * whole.
     */
    internal fun initComments() {

        Log.d("sizetts1898", UserPreferences.getInstance(context).userId + "[[[[[")
        val commentCallback = object : Callback<ArrayList<Comment>> {
            override fun success(posts: ArrayList<Comment>, response: Response?) {
                // Drops the response if the view has been destroyed in the meantime, as the action
                // callbacks do too.
                if (getView() == null) return
                Log.d("sizeComments", posts.size.toString())
                if (posts.isEmpty()) {
                    getView()!!.findViewById<TextView>(R.id.videoComments).text = "0"
                    getView()!!.findViewById<Button>(R.id.viewMoreComments).visibility = View.VISIBLE
                    getView()!!.findViewById<Button>(R.id.viewMoreComments).text = "No comments"
                    commentsNumberTv.text = "0"
                    commentList.clear()
                    commentsAdapter.notifyDataSetChanged()
                } else {
                    getView()!!.findViewById<Button>(R.id.viewMoreComments).visibility = View.GONE
                    post.commentList = posts
                    commentList = posts
                    if ((posts.size) > 999) {
                        commentsNumberTv.text = coolFormat((posts.size), 0)
                    } else {
                        commentsNumberTv.text = (posts.size).toString()
                    }

                    if (posts.size > 20) {
                        // subList(0, 19) covers indexes 0 to 18. For 35 comments, 19 rows are
                        // shown and the counter reads "35"; the view-more button then swaps in all
                        // 35.
                        commentsAdapter.commentList = ArrayList(posts.subList(0, 19))
                        getView()!!.findViewById<Button>(R.id.viewMoreComments).visibility = View.VISIBLE
                        getView()!!.findViewById<Button>(R.id.viewMoreComments).text = "Load More"
                        commentsAdapter.notifyDataSetChanged()
                    } else {
                        commentsAdapter.commentList = commentList
                        commentsAdapter.notifyDataSetChanged()
                    }
                }
            }

            override fun failure(retrofitError: RetrofitError) {
                val errorM = retrofitError.toString()
                Log.d("sizetts1COM", errorM)

            }
        }
        // Requires post to be set; it is called only from the observer, right after post is
        // assigned.
        notificationService.getComments(post.id, UserPreferences.getInstance(context).userId, commentCallback)
        Log.d("sizetPOSTID", post.id)
    }

    /**
     * Sends only the comment text. On success the local Comment goes to the top of commentList and
     * the adapter is pointed at the full list, so a trimmed view becomes complete. Above 999, both
     * labels use coolFormat of the adapter count. Otherwise commentsNumber shows the adapter count
     * and videoComments shows post.commentCount plus one: 12 loaded and commentCount 40 give "12"
     * and "41".
     */
    private fun sendComment(it: Comment) {
        val sendCommentCallback = object : Callback<Void> {
            override fun failure(retrofitError: RetrofitError) {
                val errorM = retrofitError.localizedMessage
                Log.d("error", errorM)

            }

            override fun success(t: Void?, response: Response?) {
                if (getView() == null) return
                commentList.add(0, it)
                commentsAdapter.commentList = commentList
                commentsAdapter.notifyDataSetChanged()
                if(commentsAdapter.itemCount > 999) {
                    getView()!!.findViewById<TextView>(R.id.commentsNumber).text = coolFormat(commentsAdapter.itemCount, 0)
                    getView()!!.findViewById<TextView>(R.id.videoComments).text = coolFormat(commentsAdapter.itemCount, 0)
                } else {
                    getView()!!.findViewById<TextView>(R.id.commentsNumber).text = commentsAdapter.itemCount.toString()
                    getView()!!.findViewById<TextView>(R.id.videoComments).text = (post.commentCount.plus(1)).toString()
                }
                // Sets the button text but not its visibility, so a hidden button stays hidden.
                getView()!!.findViewById<Button>(R.id.viewMoreComments).text = "Load More"
                getView()!!.findViewById<TextView>(R.id.videoComments).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_social_icon_comment_on, 0, 0, 0)
            }
        }
        notificationService.postComment(post.id, UserPreferences.getInstance(context).userId, it.comment, sendCommentCallback)
    }

    /**
     * Builds a new player whose adaptive track selection is driven by a bandwidth meter and
     * attaches it to the PlayerView. It then chooses a media source from the file extension of the
     * video URL's last path segment.
     */
    private fun initializePlayer() {
        // Create a default TrackSelector
        val bandwidthMeter: BandwidthMeter = DefaultBandwidthMeter()
        val videoTrackSelectionFactory: TrackSelection.Factory = AdaptiveTrackSelection.Factory(bandwidthMeter)
        val trackSelector: TrackSelector = DefaultTrackSelector(videoTrackSelectionFactory)

                player = ExoPlayerFactory.newSimpleInstance(context, trackSelector)
                getView()!!.findViewById<PlayerView>(R.id.exoplayer).player = player

        // Produces DataSource instances through which media data is loaded.
        val dataSourceFactory = DefaultDataSourceFactory(
                context,
                Util.getUserAgent(context, "rorbibleplus")
        )
        val videoUri = Uri.parse(post.videoURL)
        // lastPathSegment leaves out the query string, so ".../master.m3u8?x=1" gives "m3u8" and
        // uses HLS, while "clip.mp4" gives "mp4". A segment without a dot comes back whole, and a
        // null segment gives null; both go to the regular decoder.
        val fileExtension = videoUri.lastPathSegment?.substringAfterLast(".")
        if(fileExtension == "m3u8") {
            useHlsDecoder(videoUri, dataSourceFactory)
        } else {
            useRegularDecoder(videoUri, dataSourceFactory)
        }
    }

    /**
     * Progressive playback through the default extractors, with no event handler or listener
     * attached. It only calls prepare and does not set playWhenReady. player must already exist,
     * because it is dereferenced with !!.
     */
    fun useRegularDecoder(uri: Uri, dataSourceFactory: DefaultDataSourceFactory) {
        val extractorsFactory = DefaultExtractorsFactory()
        val videoSource = ExtractorMediaSource(uri,
                dataSourceFactory, extractorsFactory, null, null)
        player!!.prepare(videoSource)
    }

    /**
     * Prepares an HLS stream and asks it to start as soon as it is ready. The safe calls make this
     * do nothing when no player exists.
     */
    fun useHlsDecoder(uri: Uri, dataSourceFactory: DefaultDataSourceFactory) {

        val videoSource = HlsMediaSource.Factory(dataSourceFactory)
                .createMediaSource(uri)
        player?.prepare(videoSource)
        player?.setPlayWhenReady(true)
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Because the player is released here, playback never survives a pause. The play button and
     * background reappear, so the next tap builds a new player through initializePlayer.
     */
    override fun onPause() {
        super.onPause()
        // Release the player.
        player?.release()
        player = null
        getView()?.findViewById<ImageView>(R.id.playVideo)?.visibility = View.VISIBLE
        getView()?.findViewById<ImageView>(R.id.videoBackground)?.visibility = View.VISIBLE
    }

    /**
     * Acts only on request code 100 with result code 200 from the call-to-salvation screen: the
     * view model count is raised by one and the label is rewritten with a " Souls" suffix. Request
     * code 741 and every other result are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d("erroddrrr", "---------")
        if(requestCode == 100){
            if(resultCode == 200){
                notificationViewModel.setNoOfCallToSalvtion(post.numberOfCallToSalvation.plus(1))
                getView()!!.findViewById<TextView>(R.id.calltoSalvationNumber).text = post.numberOfCallToSalvation.toString() + " Souls"
            }
        }
    }
}
