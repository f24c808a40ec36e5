/*
 * Anonymous subclass token that lets Gson keep the generic type Collection<BibleSubMenuPOJO> when
 * deserializing.
 */
package com.quarovan.rorbibleipadadhoc.ktx.jsonrefrencepopup

import com.google.gson.reflect.TypeToken
import com.quarovan.rorbibleipadadhoc.model.BibleSubMenuPOJO

class JsonReferencePopUpActivitySetSubMenuCollectionTypeClosure : TypeToken<Collection<BibleSubMenuPOJO>>()
