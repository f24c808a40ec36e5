/*
 * Mutable property reference bound to one MainActivity that reads and writes its post property.
 * Name, signature and owner let Kotlin reflection describe it as MainActivity.post.
 */
package com.quarovan.rorbibleipadadhoc.splash

import com.quarovan.rorbibleipadadhoc.notifications.models.Post
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class MainActivityOnCreateClosure1x1(activity: MainActivity) : MutablePropertyReference0(activity) {
    override fun get() = (receiver as MainActivity).post

    /**
     * The cast is to the non-null Post type, so setting null fails with an exception.
     */
    override fun set(value: Any?) {
        (receiver as MainActivity).post = value as Post
    }

    override val name: String
        get() = "post"

    override fun getSignature(): String {
        return "getPost()Lcom/quarovan/rorbibleipadadhoc/notifications/models/Post;"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(MainActivity::class.java)
    }
}
