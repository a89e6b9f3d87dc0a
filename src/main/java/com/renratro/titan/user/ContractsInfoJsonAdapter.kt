/*
 * Reads and writes ContractsInfo as a JSON object holding an accountId string and a contracts
 * array. fromJson collects both by name in any order, skips unknown names, and after endObject
 * fails if either one was absent. toJson writes both fields in a fixed order.
 */
package com.renratro.titan.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ContractsInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ContractsInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("accountId", "contracts")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "accountId")

    /**
     * Types.newParameterizedType builds the List<Contract> type, so Moshi returns a list adapter
     * that reads each array element as a Contract.
     */
    private val contractsAdapter: JsonAdapter<List<Contract>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Contract::class.java), emptySet(),
            "contracts")

    override fun toString(): String = "GeneratedJsonAdapter(ContractsInfo)"

    override fun fromJson(reader: JsonReader): ContractsInfo {
        var accountId: String? = null
        var contracts: List<Contract>? = null
        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> accountId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("accountId", "accountId", reader)
                // An empty array is accepted and yields an empty list; only a null result is
                // rejected.
                1 -> contracts = contractsAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("contracts", "contracts", reader)
            }
        }
        reader.endObject()
        // For example, {"accountId":"a"} fails here with missingProperty for contracts, after the
        // whole object has been read.
        return ContractsInfo(
            accountId = accountId ?: throw Util.missingProperty("accountId", "accountId", reader),
            contracts = contracts ?: throw Util.missingProperty("contracts", "contracts", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ContractsInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("accountId")
        stringAdapter.toJson(writer, value.accountId)
        writer.name("contracts")
        contractsAdapter.toJson(writer, value.contracts)
        writer.endObject()
    }
}
