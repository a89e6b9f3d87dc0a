/*
 * Callback interface that hands a GeneralCallBackResponse to onSuccess.
 */
package ai.milera.sdk.gi.model

interface GeneralCallBack {
    fun onSuccess(generalCallBackResponse: GeneralCallBackResponse)
}
