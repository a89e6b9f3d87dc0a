/*
 * Builds the bridge objects for a bridge module. Component 0 makes a bridge context from the
 * module's tracker, serial dispatcher and response body handler, and any other component makes a
 * response context. Each lazy read here runs that lazy's initializer on first use, so building the
 * response context can force both the demultiplexer and the context lazies.
 */
package app.json.decode;

import bridge.BridgeContext;
import bridge.ResponseContext;
import bridge.SerialDispatcher;
import bridge.Tracker;
import modules.BridgeModule;
import app.performance.SchemeDemultiplexer;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

public final class ProviderFactory implements Function0<Object> {

    public final BridgeModule module;
    public final int component;

    public ProviderFactory(BridgeModule module, int i) {
        this.component = i;
        this.module = module;
    }

    @Override
    public final Object invoke() {
        int i = this.component;
        BridgeModule module = this.module;
        switch (i) {
            case 0:
                // The tracker and the dispatcher come from lazy holders, while the response
                // handler is read straight from the module.
                return new BridgeContext((Tracker) ((Lazy) module.getHandlerLazy()).getValue(), (SerialDispatcher) ((Lazy) module.getConfigLazy()).getValue(), (NativeMessageHandler) module.getResponseBody());
            default:
                // The scheme map is Logger2 kind 15's tertiary, which TitanApp hands the module as its demultiplexer.
                return new ResponseContext((SchemeDemultiplexer) ((Lazy) module.getDemultiplexer()).getValue(), (BridgeContext) ((Lazy) module.getContextLazy()).getValue());
        }
    }
}
