/*
 * Holds an optional target brand and a pending flag, with equality and hashing over both fields
 * written by hand, so equal objects share a hash.
 */
package com.renratro.titan.user

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BrandTransition(val targetBrand: String?, val isBrandTransitionPending: Boolean) {
  /**
   * The flag maps to 1231 or 1237, then times 31 plus the brand's hash, or 0 when null; true with
   * no brand gives 1231*31 = 38161.
   */
  override fun hashCode(): Int =
      (if (isBrandTransitionPending) 1231 else 1237) * 31 + (targetBrand?.hashCode() ?: 0)

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is BrandTransition) {
      return false
    }
    if (isBrandTransitionPending != other.isBrandTransitionPending) {
      return false
    }
    return targetBrand == other.targetBrand
  }

  override fun toString(): String =
      "BrandTransition(isBrandTransitionPending=$isBrandTransitionPending, targetBrand=$targetBrand)"
}
