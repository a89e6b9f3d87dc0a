package app.json.decode;

import bridge.BridgeContext;
import bridge.ResponseContext;
import bridge.SerialDispatcher;
import bridge.Tracker;
import modules.BridgeModule;
import app.performance.SchemeDemultiplexer;
import app.net.probe.Logger2;

/**
 * Builds one of two objects chosen by component. 0 gives a BridgeContext, and any other value,
 * negatives included, gives a ResponseContext.
 */
public final class ProviderFactory implements n4.a_2 {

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
        // Each call constructs a new object. Case 0 reads handlerLazy and configLazy, and the
        // default case reads contextLazy.
        switch (i) {
            case 0:
                return new BridgeContext((Tracker) ((a4.m) module.handlerLazy).getValue(), (SerialDispatcher) ((a4.m) module.configLazy).getValue(), (NativeMessageHandler) module.responseBody);
            default:
                return new ResponseContext((SchemeDemultiplexer) ((a4.m) ((Logger2) module.logger).tertiary).getValue(), (BridgeContext) ((a4.m) module.contextLazy).getValue());
        }
    }
}
