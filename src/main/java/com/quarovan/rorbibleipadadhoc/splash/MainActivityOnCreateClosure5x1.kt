/*
 * Works as a bound, writable reference to one MainActivity's latestProductStoreLink string,
 * reading and assigning it through get and set, while the other members report the owner class,
 * property name and JVM getter signature to Kotlin reflection.
 */
package com.quarovan.rorbibleipadadhoc.splash

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class MainActivityOnCreateClosure5x1(activity: MainActivity) : MutablePropertyReference0(activity) {
    override fun get(): Any? {
        return (this.receiver as MainActivity).latestProductStoreLink
    }

    /**
     * A null value is allowed and stored as is; a non-String value fails the cast.
     */
    override fun set(value: Any?) {
        (this.receiver as MainActivity).latestProductStoreLink = value as String?
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(MainActivity::class.java)
    }

    override val name: String
        get() = "latestProductStoreLink"

    override fun getSignature(): String {
        return "getLatestProductStoreLink()Ljava/lang/String;"
    }

}
