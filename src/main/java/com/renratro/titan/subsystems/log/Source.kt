/*
 * Where a log comes from, native or web, with lowercase string forms returned by rawValue.
 */
package com.renratro.titan.subsystems.log

import androidx.annotation.Keep

@Keep
enum class Source {
  Native,
  Web;

  fun rawValue(): String {
    return when (this) {
      Native -> "native"
      Web -> "web"
    }
  }
}
