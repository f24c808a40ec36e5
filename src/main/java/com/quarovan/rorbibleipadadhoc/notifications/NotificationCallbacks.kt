package com.quarovan.rorbibleipadadhoc.notifications

interface NotificationCallbacks {
    fun notificationBarCallBack(toShow: Boolean)
    fun openNotificationsFragment()
}
