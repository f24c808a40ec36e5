package com.quarovan.rorbibleipadadhoc.service.ktx

/** References kept as HTML pages (html/<book>Ref.htm), shown by PopupActivity. */
class HtmlReferenceOpeningService : ReferenceOpeningService {
    override val serviceName: String = NAME

    companion object {
        const val NAME = "html"
    }
}
