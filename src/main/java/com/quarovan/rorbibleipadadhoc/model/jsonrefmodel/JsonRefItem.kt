/*
 * Value-compared wrapper around one list of strings.
 */
package com.quarovan.rorbibleipadadhoc.model.jsonrefmodel

data class JsonRefItem(val j: List<String>)
