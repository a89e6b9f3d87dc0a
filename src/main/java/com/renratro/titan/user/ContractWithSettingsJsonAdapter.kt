/*
 * Maps ContractWithSettings to and from a JSON object of nine fields. fromJson loops over names in
 * any order, uses the index from selectName to store each value in its own nullable local, skips
 * unknown names, and builds the object after endObject. Seven fields must be present and non-null,
 * while settings and photoCloudEligibility may be absent. Field adapters are looked up once in the
 * constructor and reused on every call, so the four string fields share one adapter. toJson writes
 * all nine names in the same order as options.
 */
package com.renratro.titan.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContractWithSettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ContractWithSettings>() {
    /**
     * Each name's position is the index matched in fromJson's when; reordering or inserting a name
     * without renumbering the branches would route values into the wrong field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("contractId", "mdn",
        "serviceEnabled", "enrolledModelCode", "metadata", "settings", "brand", "brandTransition",
        "photoCloudEligibility")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "contractId")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "serviceEnabled")

    private val metadataAdapter: JsonAdapter<ContractMetadata> = moshi.adapter(ContractMetadata::class.java,
        emptySet(), "metadata")

    /**
     * Typed as nullable because the settings property is optional.
     */
    private val settingsAdapter: JsonAdapter<ContractSettings?> = moshi.adapter(ContractSettings::class.java,
            emptySet(),
        "settings")

    private val brandTransitionAdapter: JsonAdapter<BrandTransition> =
            moshi.adapter(BrandTransition::class.java, emptySet(), "brandTransition")

    /**
     * javaObjectType requests the boxed Boolean rather than the primitive boolean behind
     * booleanAdapter, matching the nullable Boolean? property.
     */
    private val photoCloudEligibilityAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "photoCloudEligibility")

    override fun toString(): String = "GeneratedJsonAdapter(ContractWithSettings)"

    override fun fromJson(reader: JsonReader): ContractWithSettings {
        // Every local starts as null, meaning not yet seen; a duplicate name simply overwrites, so
        // the last value wins.
        var contractId: String? = null
        var mdn: String? = null
        var serviceEnabled: Boolean? = null
        var enrolledModelCode: String? = null
        var metadata: ContractMetadata? = null
        var settings: ContractSettings? = null
        var brand: String? = null
        var brandTransition: BrandTransition? = null
        var photoCloudEligibility: Boolean? = null
        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> contractId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("contractId", "contractId", reader)
                1 -> mdn = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("mdn", "mdn", reader)
                2 -> serviceEnabled = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("serviceEnabled", "serviceEnabled", reader)
                3 -> enrolledModelCode = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("enrolledModelCode", "enrolledModelCode", reader)
                4 -> metadata = metadataAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("metadata", "metadata", reader)
                // There is no null check, so whatever the adapter returns is kept, and an absent
                // settings field also leaves settings null.
                5 -> settings = settingsAdapter.fromJson(reader)
                6 -> brand = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("brand", "brand", reader)
                7 -> brandTransition = brandTransitionAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("brandTransition", "brandTransition", reader)
                8 -> photoCloudEligibility = photoCloudEligibilityAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Required fields are checked only here, after endObject. For example, an object with
        // every field except brand throws missingProperty for brand, while one missing only
        // settings and photoCloudEligibility still builds with both set to null.
        return ContractWithSettings(
            contractId = contractId ?: throw Util.missingProperty("contractId", "contractId",
                    reader),
            mdn = mdn ?: throw Util.missingProperty("mdn", "mdn", reader),
            serviceEnabled = serviceEnabled ?: throw Util.missingProperty("serviceEnabled",
                    "serviceEnabled", reader),
            enrolledModelCode = enrolledModelCode ?:
                    throw Util.missingProperty("enrolledModelCode", "enrolledModelCode", reader),
            metadata = metadata ?: throw Util.missingProperty("metadata", "metadata", reader),
            settings = settings,
            brand = brand ?: throw Util.missingProperty("brand", "brand", reader),
            brandTransition = brandTransition ?:
                    throw Util.missingProperty("brandTransition", "brandTransition", reader),
            photoCloudEligibility = photoCloudEligibility
        )
    }

    override fun toJson(writer: JsonWriter, value: ContractWithSettings?) {
        // A null top-level value is rejected, so callers that need null handling must wrap this
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("contractId")
        stringAdapter.toJson(writer, value.contractId)
        writer.name("mdn")
        stringAdapter.toJson(writer, value.mdn)
        writer.name("serviceEnabled")
        booleanAdapter.toJson(writer, value.serviceEnabled)
        writer.name("enrolledModelCode")
        stringAdapter.toJson(writer, value.enrolledModelCode)
        writer.name("metadata")
        metadataAdapter.toJson(writer, value.metadata)
        // The settings and photoCloudEligibility names are written even when their values are
        // null, and the nested adapters decide what follows each name.
        writer.name("settings")
        settingsAdapter.toJson(writer, value.settings)
        writer.name("brand")
        stringAdapter.toJson(writer, value.brand)
        writer.name("brandTransition")
        brandTransitionAdapter.toJson(writer, value.brandTransition)
        writer.name("photoCloudEligibility")
        photoCloudEligibilityAdapter.toJson(writer, value.photoCloudEligibility)
        writer.endObject()
    }
}
