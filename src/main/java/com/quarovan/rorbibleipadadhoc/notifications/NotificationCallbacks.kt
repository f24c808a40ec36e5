/*
 * Callbacks a host implements to show or hide the notification bar, open notifications, or open a
 * post.
 */
package com.quarovan.rorbibleipadadhoc.notifications

import com.quarovan.rorbibleipadadhoc.notifications.models.Post

interface NotificationCallbacks {
    fun notificationBarCallBack(toShow: Boolean)
    fun openNotificationsFragment()
    fun openBible(post: Post)
}
