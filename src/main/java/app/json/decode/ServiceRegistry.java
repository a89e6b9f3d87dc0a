/*
 * Holds the telemetry services built from the application, a lock and the injected collaborators.
 * The constructor creates a coroutine scope on the default dispatcher and registers four lazy
 * initializers that each receive this registry. It then builds two fixed maps from report ids to
 * report definitions and the set of ids the two maps share.
 */
package app.json.decode;

import com.renratro.titan.TitanApp;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import app.provision.SwitchTask2;
import app.retry.ExclusiveLock;
import reports.TelemetryReportId;
import telemetry.ReportDefinitions;
import telemetry.ReportDispatcher;

import java.util.Map;
import java.util.Set;

public final class ServiceRegistry {

    public final ReportDispatcher tokenSource;

    public final PermissionChecker accountStore;

    /**
     * The timer and the logger are passed to the launch handlers when processorLazy is first read.
     */
    public final ModelJsonDecoder timer;

    public final Function1 logger;

    public final Lazy notificationsLazy;

    /**
     * Read by the retrier initializer to obtain the telemetry module.
     */
    public final Lazy contextProvider;

    public final Lazy processorLazy;

    /**
     * CoroutineScope adds its own Job, so cancelling this scope cancels every coroutine launched
     * in it; it is handed to the retrier.
     */
    public final CoroutineScope dispatcher;

    /**
     * Holds the keys present in both maps; intersect returns a new set in the first set's
     * iteration order.
     */
    public final Set permissionSet;

    public final Map staticInfoMap;

    /**
     * Built with Kotlin mapOf, so iteration follows insertion order and a repeated key would keep
     * only its last pair.
     */
    public final Map settingsMap;

    /**
     * Read by the launch controller initializer to get the device service.
     */
    public final Lazy deviceLazy;

    public ServiceRegistry(TitanApp context, ExclusiveLock exclusiveLock, ReportDispatcher xPathEvaluator, PermissionChecker loggedOutResult, ModelJsonDecoder timer, Function1 logger) {
        this.tokenSource = xPathEvaluator;
        this.accountStore = loggedOutResult;
        this.timer = timer;
        this.logger = logger;
        this.dispatcher = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault());
        // The lazies capture this before the maps and the permission set are assigned, so none may
        // be read until the constructor returns and every field holds its value.
        this.contextProvider = LazyKt.lazy(new SwitchTask2(9, context, this));
        // notificationsLazy builds a retrier through component 0, which reads contextProvider;
        // processorLazy builds a launch controller through component 1, which reads deviceLazy.
        this.notificationsLazy = LazyKt.lazy(new ComponentFactory2(this, 0));
        this.deviceLazy = LazyKt.lazy(new SwitchTask2(10, this, exclusiveLock));
        this.processorLazy = LazyKt.lazy(new ComponentFactory2(this, 1));
        // The ten report ids here map to their reports (ReportDefinitions by DeviceInfoMapper kind). Each key must appear only
        // once.
        this.settingsMap = MapsKt.mapOf(
                new Pair(TelemetryReportId.SETTINGS, ReportDefinitions.INSTANCE.getBatteryReport()),
                new Pair(TelemetryReportId.WIFI_SETTINGS, ReportDefinitions.INSTANCE.getBasicReport()),
                new Pair(TelemetryReportId.BLUETOOTH_STATUS, ReportDefinitions.INSTANCE.getBluetoothReport()),
                new Pair(TelemetryReportId.BATTERY_INFO, ReportDefinitions.INSTANCE.getNetworkReport()),
                new Pair(TelemetryReportId.BRIGHTNESS_INFO, ReportDefinitions.INSTANCE.getLocationStateReport()),
                new Pair(TelemetryReportId.TELEPHONY, ReportDefinitions.INSTANCE.getPhoneStateReport()),
                new Pair(TelemetryReportId.APPS_INFO, ReportDefinitions.INSTANCE.getDisplayReport()),
                new Pair(TelemetryReportId.STORAGE_INFO, ReportDefinitions.INSTANCE.getDeviceReport()),
                new Pair(TelemetryReportId.WIFI_NETWORKS, ReportDefinitions.INSTANCE.getLocationReport()),
                new Pair(TelemetryReportId.DIRECTORIES_INFO, ReportDefinitions.INSTANCE.getStorageAccessReport()));
        // This map is separate from settingsMap; permissionSet holds the keys both maps share (none
        // here), which SwitchTask2 kind 9 rejects.
        this.staticInfoMap = MapsKt.mapOf(new Pair(TelemetryReportId.STATIC_INFO_NO_PERMISSIONS, ReportDefinitions.INSTANCE.getPhoneReport()));
        // The info types known to both maps
        this.permissionSet = CollectionsKt.intersect(this.settingsMap.keySet(), this.staticInfoMap.keySet());
    }
}
