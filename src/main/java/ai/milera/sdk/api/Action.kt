/*
 * Gson model of one action, mapping JSON keys such as "actionId" and "actionTitle" to shorter
 * property names alongside its Meta.
 */
package ai.milera.sdk.api

import com.google.gson.annotations.SerializedName as b_2

data class Action(
    @b_2("meta") val meta: Meta,
    @b_2("actionId") val id: String,
    @b_2("actionTitle") val title: String,
    @b_2("actionShortDescription") val shortDescription: String,
    @b_2("actionLongDescription") val longDescription: String,
    @b_2("actionIcon") val icon: String,
    @b_2("nextActionId") val nextActionId: String,
) {

}
