/*
 * Loads one page of history messages by resolving the contract id, turning it into a GET target,
 * running that through the shared route support and returning only the response items as a Single.
 */
package com.renratro.titan.chat.history

import chat.ChatEnvironment
import app.retry.Result2
import app.retry.Failure
import app.retry.Success
import io.reactivex.rxjava3.core.Single
import network.LoggingRouter
import app.json.decode.UserDataStore

public class ArchHistoryBackend(
    public val environment: ChatEnvironment,
    public val router: LoggingRouter,
    public val userData: UserDataStore,
    public val requestHandler: ((String) -> Result2)?,
) {
    // Resolves the contract id, builds the history request, executes it and extracts the items.
    public fun loadHistory(limit: Int, before: ArchGetHistoryResponse.Key): Single<List<ArchGetHistoryResponse.Message>> =
        Single.fromCallable {
            // A Success must hold a String; any other result is cast to Failure and its payload
            // rethrown if it is an Exception, else an IllegalStateException; with retry(2) the
            // lookup runs at most three times.
            when (val contractId = userData.getContractId()) {
                is Success -> contractId.value as String
                else -> throw ((contractId as Failure).get() as? Exception ?: IllegalStateException("No contract id"))
            }
        }.retry(2)
            .map(
                HistoryRequestFactory(
                    backend = this,
                    limit = limit,
                    before = before
                )
            )
            .flatMap { HistoryRouteMapper(this).apply(it) }
            .map(HistoryItemsExtractor)
}
