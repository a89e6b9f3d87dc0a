/*
 * Pairs the request-handling subsystem with the shared bridge context.
 */
package bridge

import app.performance.SchemeDemultiplexer

class ResponseContext(@JvmField val subsystem: SchemeDemultiplexer, @JvmField val response: BridgeContext)
