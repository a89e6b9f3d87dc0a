package com.renratro.titan.chat.history

import chat.ChatEnvironment
import app.minoto.LoggingJsonParser
import flow.EventTask
import history.ResultSupplier
import network.LoggingRouter
import retry.FlowableRetry
import rx.MappedFlowable
import app.json.decode.UserDataStore

/**
 * Shares one environment, router, user data store and optional parser across every history
 * request.
 */
public class ArchHistoryBackend(
    public val environment: ChatEnvironment,
    public val router: LoggingRouter,
    public val userData: UserDataStore,
    public val requestHandler: LoggingJsonParser?,
) {
    // Resolves the contract id, builds the history request, executes it and extracts the items.
    public fun loadHistory(limit: Int, before: ArchGetHistoryResponse.Key) =
        MappedFlowable(
            MappedFlowable(
                MappedFlowable(
                    FlowableRetry(ResultSupplier(EventTask(this, 7)), 2),
                    HistoryRequestFactory(
                        backend = this,
                        limit = limit,
                        before = before
                    ),
                    1
                ),
                HistoryRouteMapper(this),
                0
            ),
            HistoryItemsExtractor,
            1
        )
}
