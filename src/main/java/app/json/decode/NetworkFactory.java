/*
 * Supplies connectivity objects for the monitor, with the index choosing the product. Branch 0
 * builds a new network state source on every call, while branch 1 gets the source through the
 * monitor's lazy. Branch 2 reuses that lazy source, reads the monitor's cellular status lazy, and
 * creates a further NetworkFactory with index 3 that the service factory can call later.
 */
package app.json.decode;

import kotlin.jvm.functions.Function0;

import connectivity.ConnectivityObserver;
import connectivity.NetworkInfoProvider;
import connectivity.NetworkStateSource;
import performance.NetworkSampler;
import refs.MethodRef;
import routing.ValueSource;
import services.CommonServiceFactory;
import telephony.NetworkTypeReader;
import telephony.SimStateReader;

/**
 * Components 0 to 2 build connectivity objects. Any other value answers whether the connectivity
 * permission entry's permissions are granted.
 */
public final class NetworkFactory implements Function0<Object> {

    public final ConnectivityMonitor connectivityMonitor;
    public final int component;

    public NetworkFactory(ConnectivityMonitor connectivityMonitor, int i) {
        this.component = i;
        this.connectivityMonitor = connectivityMonitor;
    }

    @Override
    public final Object invoke() {
        int i = this.component;
        ConnectivityMonitor connectivityMonitor = this.connectivityMonitor;
        switch (i) {
            case 0:
                // The connectivity manager is wrapped in a value source rather than handed to the
                // state source directly.
                return new NetworkStateSource(new ValueSource(connectivityMonitor.getConnectivityManager()));
            case 1:
                return new ConnectivityObserver(connectivityMonitor.getConnectivityManager(), (NetworkStateSource) connectivityMonitor.getNetworkStateLazy().getValue());
            case 2:
                ConnectivityMonitor monitor = connectivityMonitor;
                // The nested factory with component 3 takes the default branch, which answers
                // whether the permission for the radio technology is granted.
                CommonServiceFactory commonServiceFactory = new CommonServiceFactory(monitor.getTelephonyManager(), new NetworkFactory(monitor, 3));
                NetworkTypeReader networkTypeReader = new NetworkTypeReader((NetworkStateSource) monitor.getNetworkStateLazy().getValue());
                // The SIM state reader gets method references to the monitor's hasSimCard and the
                // service factory's get, not their results, and the trailing numbers are passed as
                // given.
                SimStateReader simStateReader = new SimStateReader(new MethodRef(0, monitor, ConnectivityMonitor.class, "hasSimCard", "hasSimCard()Z", 0, 3), new MethodRef(0, commonServiceFactory, CommonServiceFactory.class, "get", "get()Lcom/renratro/titan/CommonService;", 0, 4));
                return new NetworkSampler(new NetworkInfoProvider(networkTypeReader, simStateReader), (ConnectivityObserver) monitor.getCellularStatus().getValue());
            default:
                // The settings and the permission entry are both read from the monitor each time
                // this branch runs, and any index of 3 or more, or below 0, takes it.
                return connectivityMonitor.getSettings().hasAllPermissions(connectivityMonitor.getPermissionEntry().requiredPermissions());
        }
    }
}
