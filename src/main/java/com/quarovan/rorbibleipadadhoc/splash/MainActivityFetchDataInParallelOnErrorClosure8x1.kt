/*
 * Mutable property reference bound to one MainActivity that reads and writes its myProgressDialog
 * property. get and set cast the bound receiver to MainActivity, and name, signature and owner
 * describe the property for Kotlin reflection.
 */
package com.quarovan.rorbibleipadadhoc.splash

import com.quarovan.rorbibleipadadhoc.util.MyProgressDialog
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class MainActivityFetchDataInParallelOnErrorClosure8x1(activity: MainActivity) : MutablePropertyReference0(activity) {
    override fun get() = (receiver as MainActivity).myProgressDialog

    /**
     * Null is accepted because the cast is to the nullable type.
     */
    override fun set(value: Any?) {
        (receiver as MainActivity).myProgressDialog = value as MyProgressDialog?
    }

    override val name: String
        get() = "myProgressDialog"

    override fun getSignature(): String {
        return "getMyProgressDialog()Lcom/quarovan/rorbibleipadadhoc/util/MyProgressDialog;"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(MainActivity::class.java)
    }
}
