/*
 * Represents the `post` property of one NotificationFragment as a mutable Kotlin property
 * reference, the kind `this@NotificationFragment::post` denotes. get and set read and write the
 * receiver's lateinit field, with set casting to Post, while name, owner and the getter signature
 * describe that property for reflection.
 */
package com.quarovan.rorbibleipadadhoc.notifications

import com.quarovan.rorbibleipadadhoc.notifications.models.Post

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class NotificationFragmentFetchAllPostsAllPostsCallbackSuccessClosure1x1(receiver: NotificationFragment) : MutablePropertyReference0(receiver) {

    override fun get(): Any? {
        return (receiver as NotificationFragment).post
    }

    override fun set(value: Any?) {
        (receiver as NotificationFragment).post = value as Post
    }

    override val name: String
        get() = "post"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(NotificationFragment::class.java)
    }

    override fun getSignature(): String {
        return "getPost()Lcom/quarovan/rorbibleipadadhoc/notifications/models/Post;"
    }
}
