/*
 * Holds ndt7 measurements and client responses as JSON strings, split by phase and source.
 * NetworkTestCallable fills these lists and then serializes the whole object under these keys.
 */
package ai.milera.sdk.discovery.healthhub

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
data class NDTWrapper(
    @SerializedName("downloadSpeedNDT7") var downloadSpeedNDT7: ArrayList<String> = ArrayList(),
    @SerializedName("uploadSpeedNDT7") var uploadSpeedNDT7: ArrayList<String> = ArrayList(),
    @SerializedName("downloadSpeedAppNDT7") var downloadSpeedAppNDT7: ArrayList<String> = ArrayList(),
    @SerializedName("uploadSpeedAppNDT7") var uploadSpeedAppNDT7: ArrayList<String> = ArrayList()
)
