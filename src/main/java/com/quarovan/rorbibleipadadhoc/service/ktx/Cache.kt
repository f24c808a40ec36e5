/*
 * Keeps a list of reference-opening services and looks one up by its serviceName, falling back to
 * a new HtmlReferenceOpeningService when none matches.
 */
package com.quarovan.rorbibleipadadhoc.service.ktx

class Cache(private val services: MutableList<ReferenceOpeningService>) {



    constructor() : this(ArrayList())

    fun getService(service: String): ReferenceOpeningService {
        for (referenceOpeningService in services) {
            if (referenceOpeningService.serviceName == service) {
                return referenceOpeningService
            }
        }
        return HtmlReferenceOpeningService()
    }

    fun addService(service: ReferenceOpeningService) {
        services.add(service)
    }
}
