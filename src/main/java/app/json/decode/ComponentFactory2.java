package app.json.decode;

import controller.LaunchController;
import app.performance.LaunchHandlers;
import app.retry.LockedService;
import app.retry.Retrier;
import telemetry.TelemetryModule;

/**
 * Component 0 builds a Retrier, and any other value builds a LaunchController. ServiceRegistry
 * creates one factory of each kind.
 */
public final class ComponentFactory2 implements kotlin.jvm.functions.Function0 {

    public final ServiceRegistry serviceRegistry;
    public final int component;

    public ComponentFactory2(ServiceRegistry serviceRegistry, int i) {
        this.component = i;
        this.serviceRegistry = serviceRegistry;
    }

    @Override
    public final Object invoke() {
        int i = this.component;
        ServiceRegistry serviceRegistry = this.serviceRegistry;
        switch (i) {
            case 0:
                TelemetryModule telemetry = (TelemetryModule) serviceRegistry.contextProvider.getValue();
                // The indices 14, 15 and 16 are positional, so their order decides which Retrier
                // slot each function fills.
                return new Retrier(telemetry, serviceRegistry.dispatcher, new IndexedFunction(14), new IndexedFunction(15), new IndexedFunction(16));
            default:
                LockedService deviceInfo = (LockedService) serviceRegistry.deviceLazy.getValue();
                ModelJsonDecoder timer = serviceRegistry.timer;
                return new LaunchController(new LaunchHandlers(deviceInfo, timer, serviceRegistry.logger));
        }
    }
}
