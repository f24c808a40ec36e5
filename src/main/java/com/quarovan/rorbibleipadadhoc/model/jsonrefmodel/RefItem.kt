/*
 * Mutable holder of a nullable map from strings to string lists, empty by default.
 */
package com.quarovan.rorbibleipadadhoc.model.jsonrefmodel

data class RefItem(
    var ref: Map<String, List<String>>? = emptyMap()
)
