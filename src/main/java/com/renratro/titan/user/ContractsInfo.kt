/*
 * Pairs an account ID with its list of contracts, both required.
 */
package com.renratro.titan.user

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContractsInfo(
    val accountId: String,
    val contracts: List<Contract>
)
