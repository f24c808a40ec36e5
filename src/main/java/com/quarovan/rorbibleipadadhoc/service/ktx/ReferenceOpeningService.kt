package com.quarovan.rorbibleipadadhoc.service.ktx

/** How the references of a bible are opened: each kind is cached under its serviceName. */
interface ReferenceOpeningService {
    val serviceName: String
}
