package com.twilio.conversations.content

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * [ContentData] represents one of the supported structures of content payloads.
 */
@Suppress("MemberVisibilityCanBePrivate")
sealed interface ContentData {

    /**
     * Decoded through ContentActionSerializer, not generated code. Any action shape the subtypes
     * below do not model must still map to some subtype, such as Other, rather than fail the whole
     * payload.
     */
    @Serializable(with = ContentActionSerializer::class)
    interface Action {

        /**
         * A regular JSON object that describes the action.
         */
        val rawData: String

        /**
         * Unparsed JSON action object from [ContentData.rawData].
         *
         * @property rawData a regular JSON object that describes the action.
         */
        data class Other(override val rawData: String = "") : Action

        /**
         * Reply JSON action object from [ContentData.rawData].
         *
         * @property rawData a regular JSON object that describes the action.
         */
        @Serializable
        data class Reply(
            val title: String,
            val id: String? = null,
            val index: Long,
            override val rawData: String = "",
        ) : Action

        /**
         * Phone JSON action object from [ContentData.rawData].
         *
         * @property rawData a regular JSON object that describes the action.
         */
        @Serializable
        data class Phone(
            val title: String,
            val phone: String,
            override val rawData: String = "",
        ) : Action

        /**
         * Url JSON action object from [ContentData.rawData].
         *
         * @property rawData a regular JSON object that describes the action.
         */
        @Serializable
        data class Url(
            val title: String,
            val url: String,
            override val rawData: String = "",
        ) : Action
    }

    /**
     * A regular JSON object that describes the content.
     */
    val rawData: String

    /**
     * Unparsed content payload JSON object that reflects [ContentData].
     *
     * @property rawData a regular JSON object that describes the content.
     */
    data class ContentDataRaw(override val rawData: String) : ContentData

    /**
     * rawData defaults to an empty string when the payload omits it.
     */
    @Serializable
    data class Text(
        val body: String,
        override val rawData: String = "",
    ) : ContentData

    /**
     * Only media is required. A payload without body decodes with body as null.
     */
    @Serializable
    data class Media(
        val body: String? = null,
        val media: List<String>,
        override val rawData: String = "",
    ) : ContentData

    /**
     * Both coordinates must be present as numbers. Only label may be absent.
     */
    @Serializable
    data class Location(
        val longitude: Double,
        val latitude: Double,
        val label: String? = null,
        override val rawData: String = "",
    ) : ContentData

    /**
     * Not a ContentData and has no rawData. It only appears nested inside QuickReply.
     */
    @Serializable
    data class Reply(
        val title: String,
        val id: String? = null,
    )

    /**
     * The list is read from the "actions" key but holds the plain Reply below, not Action.Reply.
     * Its entries carry only title and an optional id, with no index or rawData.
     */
    @Serializable
    data class QuickReply(
        val body: String,
        // Serialized under the "actions" key.
        @SerialName("actions")
        val replies: List<Reply>,
        override val rawData: String = "",
    ) : ContentData

    @Serializable
    data class ListItem(
        val id: String,
        val item: String,
        val description: String? = null,
    )

    @Serializable
    data class ListPicker(
        val body: String,
        val button: String,
        val items: List<ListItem>,
        override val rawData: String = "",
    ) : ContentData

    /**
     * Each entry in actions is decoded through ContentActionSerializer, so one list can mix Reply,
     * Phone, Url and Other entries.
     */
    @Serializable
    data class CallToAction(
        val body: String,
        val actions: List<Action>,
        override val rawData: String = "",
    ) : ContentData

    /**
     * Only title is required. A payload without media or actions decodes to empty lists, not null.
     */
    @Serializable
    data class DataCard(
        val title: String,
        val subtitle: String? = null,
        val media: List<String> = listOf(),
        val actions: List<Action> = listOf(),
        override val rawData: String = "",
    ) : ContentData
}
