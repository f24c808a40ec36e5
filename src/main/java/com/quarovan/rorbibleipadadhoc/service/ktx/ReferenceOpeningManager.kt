package com.quarovan.rorbibleipadadhoc.service.ktx

import com.quarovan.rorbibleipadadhoc.model.bible.BibleBundle
import java.io.File

/** Picks the service that opens the references of a bible: JSON when the bible has a jsonBible folder, HTML otherwise. */
object ReferenceOpeningManager {
    private val cache = Cache()

    init {
        cache.addService(JsonReferenceOpeningService())
        cache.addService(HtmlReferenceOpeningService())
    }

    fun openWith(bibleBundle: BibleBundle): ReferenceOpeningService {
        val isJson = File(bibleBundle.pathToBible, JsonReferenceOpeningService.NAME).isDirectory
        return cache.getService(if (isJson) JsonReferenceOpeningService.NAME else HtmlReferenceOpeningService.NAME)
    }
}
