package com.quarovan.rorbibleipadadhoc.notifications

/**
 * A video shown as a thumbnail in the notification centre: its title, thumbnail image and video address.
 */
data class VideoData(val title: String, val imageURL: String, val videoURL: String)
