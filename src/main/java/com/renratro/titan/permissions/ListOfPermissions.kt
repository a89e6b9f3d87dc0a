/*
 * Holds a list of permission strings that Moshi maps to and from JSON through
 * ListOfPermissionsJsonAdapter.
 */
package com.renratro.titan.permissions

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ListOfPermissions(val permissions: List<String>)
