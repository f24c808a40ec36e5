package com.quarovan.rorbibleipadadhoc.service.ktx

/** References kept as JSON (jsonBible/<book>Ref.json), shown by JsonReferencePopUpActivity. */
class JsonReferenceOpeningService : ReferenceOpeningService {
    override val serviceName: String = NAME

    companion object {
        const val NAME = "jsonBible"
    }
}
