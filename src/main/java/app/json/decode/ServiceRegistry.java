package app.json.decode;

import com.renratro.titan.TitanApp;

import logging.Logger;
import app.provision.SwitchTask2;
import app.retry.ExclusiveLock;
import telemetry.HekaReport;
import telemetry.InfoType;
import app.xpath.XPathEvaluator;

import java.util.Map;
import java.util.Set;

/**
 * Holds shared services. Some of its fields are produced by factories that read back from this
 * same instance.
 */
public final class ServiceRegistry {

    public final XPathEvaluator tokenSource;

    public final LoggedOutResult accountStore;

    public final ModelJsonDecoder timer;

    public final Logger logger;

    public final a4.m notificationsLazy;

    public final a4.m contextProvider;

    public final a4.m processorLazy;

    public final L5.e_2 dispatcher;

    public final Set permissionSet;

    public final Map staticInfoMap;

    public final Object settingsMap;

    public final a4.m deviceLazy;

    public ServiceRegistry(TitanApp context, ExclusiveLock exclusiveLock, XPathEvaluator xPathEvaluator, LoggedOutResult loggedOutResult, ModelJsonDecoder timer, Logger logger) {
        this.tokenSource = xPathEvaluator;
        this.accountStore = loggedOutResult;
        this.timer = timer;
        this.logger = logger;
        // Every field a factory below reads is assigned before that factory is created. Case 0
        // reads contextProvider and dispatcher. Case 1 reads deviceLazy, timer and logger.
        this.dispatcher = G5.C_2.b(G5.M_2.a);
        this.contextProvider = j6.l_2.j(new SwitchTask2(9, context, this));
        this.notificationsLazy = j6.l_2.j(new ComponentFactory2(this, 0));
        this.deviceLazy = j6.l_2.j(new SwitchTask2(10, this, exclusiveLock));
        this.processorLazy = j6.l_2.j(new ComponentFactory2(this, 1));
        // The ten InfoType keys here map to their settings reports. Each key must appear only
        // once.
        this.settingsMap = b4.C_2.E(
                new a4.i_2(InfoType.SETTINGS, HekaReport.settings),
                new a4.i_2(InfoType.WIFI_SETTINGS, HekaReport.wifiSettings),
                new a4.i_2(InfoType.BLUETOOTH_STATUS, HekaReport.bluetoothStatus),
                new a4.i_2(InfoType.BATTERY_INFO, HekaReport.batteryInfo),
                new a4.i_2(InfoType.BRIGHTNESS_INFO, HekaReport.brightnessInfo),
                new a4.i_2(InfoType.TELEPHONY, HekaReport.telephony),
                new a4.i_2(InfoType.APPS_INFO, HekaReport.appsInfo),
                new a4.i_2(InfoType.STORAGE_INFO, HekaReport.storageInfo),
                new a4.i_2(InfoType.WIFI_NETWORKS, HekaReport.wifiNetworks),
                new a4.i_2(InfoType.DIRECTORIES_INFO, HekaReport.directoriesInfo));
        // This map is separate from settingsMap, but permissionSet takes keys from both. With ten
        // keys and one key it ends with eleven, unless a key is shared.
        this.staticInfoMap = b4.C_2.D(new a4.i_2(InfoType.STATIC_INFO_NO_PERMISSIONS, HekaReport.staticInfoNoPermissions));
        // All info types known to either map
        this.permissionSet = b4.o.V(((Map) this.settingsMap).keySet(), this.staticInfoMap.keySet());
    }
}
