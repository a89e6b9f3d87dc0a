/*
 * Scans the addresses .1 to .254 that share the gateway IP's first three parts for LLMNR and
 * NetBIOS names, using two native scans submitted together to the supplied executor.
 * discoverLlmnrAndNetBios derives the numeric start and end addresses and hands them to LLMNRTask
 * and NetBIOSTask, which call the native init methods. The found callbacks drop repeats through
 * one set per protocol and send each new name and IP to the API consumer. The finish callbacks
 * report completion to PublishUpdate. Construction must succeed first, because it loads the native
 * library.
 */
package ai.milera.sdk.discovery.discoveryhub;

import ai.milera.sdk.api.LlmnrRequest;
import ai.milera.sdk.api.NetbiosRequest;
import ai.milera.sdk.api.WixiApiConsumer;
import ai.milera.sdk.api.WixiDataModelKt;
import ai.milera.sdk.discovery.utils.SdkLogs;
import ai.milera.sdk.wixicore.WixiNetworkTransport;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

public class LlmnrAndNetBiosDiscovery {
    /**
     * When true, both found callbacks return without recording or sending anything; the finish
     * callbacks do not check it.
     */
    private boolean isCancelled;
    @NonNull
    private final WixiApiConsumer mApiConsumer;
    @NonNull
    private final ExecutorService mExecutorService;
    @NonNull
    private final PublishUpdate mPublishUpdateCallback;
    @NonNull
    private final WixiNetworkTransport mNetworkTransport;

    /**
     * add returns false for a name/IP pair already recorded, judged by the request's equals and
     * hashCode, and that stops the pair from being logged or batched again.
     */
    @NonNull
    private final Set<NetbiosRequest> sentNetbiosRequests = new HashSet();
    @NonNull
    private final Set<LlmnrRequest> sentLlmnrRequests = new HashSet();

    public interface PublishUpdate {
        void onCompleteLlmnrDiscovery(@NonNull Boolean discoveryStatus);

        void onCompleteNetBiosDiscovery(@NonNull Boolean discoveryStatus);
    }

    public LlmnrAndNetBiosDiscovery(@NonNull Context context, @NonNull WixiApiConsumer apiConsumer, @NonNull WixiNetworkTransport networkTransport, @NonNull PublishUpdate publishUpdateCallback, @NonNull ExecutorService executorService) {
        this.isCancelled = false;
        this.mApiConsumer = apiConsumer;
        this.mNetworkTransport = networkTransport;
        this.mPublishUpdateCallback = publishUpdateCallback;
        this.mExecutorService = executorService;
        // The fields are assigned before this check, but a null context still ends construction
        // before the native library is loaded.
        if (context == null) {
            throw new IllegalArgumentException("Given context is null");
        }
        SdkLogs.Companion.i("Tech_4", String.format("Beginning load of %s...", "LlmnrNetBiosLib"));
        // Must finish before initBIOS or initLLMR runs, or those native calls fail to link. A
        // missing library fails as an exception (as the loader's MissingLibraryException did),
        // which the task reports.
        try {
            System.loadLibrary("LlmnrNetBiosLib");
        } catch (UnsatisfiedLinkError e) {
            throw new IllegalStateException("Could not load LlmnrNetBiosLib", e);
        }
    }

    public class LLMNRTask implements Callable<Void> {
        @NonNull
        private final long[] mStartEndAddresses;

        public LLMNRTask(@NonNull long[] startEndAddresses) {
            this.mStartEndAddresses = startEndAddresses;
        }

        @Override // java.util.concurrent.Callable
        public Void call() {
            SdkLogs.Companion companion = SdkLogs.Companion;
            companion.publishLog("Tech_5", "Task started");
            // Index 0 is the first address and index 1 the last, as unsigned 32-bit values held in
            // longs; the array needs at least two entries.
            LlmnrAndNetBiosDiscovery.this.initLLMR(this.mStartEndAddresses[0], this.mStartEndAddresses[1]);
            companion.publishLog("Tech_5", "Task finished");
            return null;
        }
    }

    public class NetBIOSTask implements Callable<Void> {
        @NonNull
        private final long[] mStartEndAddresses;

        public NetBIOSTask(@NonNull long[] startEndAddresses) {
            this.mStartEndAddresses = startEndAddresses;
        }

        @Override // java.util.concurrent.Callable
        public Void call() {
            SdkLogs.Companion companion = SdkLogs.Companion;
            companion.publishLog("Tech_4", "Task started ");
            LlmnrAndNetBiosDiscovery.this.initBIOS(this.mStartEndAddresses[0], this.mStartEndAddresses[1]);
            companion.publishLog("Tech_4", "Task finished");
            return null;
        }
    }

    @Nullable
    private long[] getStartEndAddresses() {
        try {
            String gatewayIp = this.mNetworkTransport.getGatewayIp();
            String substring = gatewayIp.substring(0, gatewayIp.lastIndexOf(".") + 1);
            return new long[]{ByteBuffer.wrap(InetAddress.getByName(substring + "1").getAddress()).getInt() & 0xffffffffL, 0xffffffffL & ByteBuffer.wrap(InetAddress.getByName(substring + "254").getAddress()).getInt()};
        } catch (Exception e) {
            SdkLogs.Companion companion = SdkLogs.Companion;
            companion.e("Tech_4", "encountered exception", e);
            companion.e("Tech_5", "encountered exception", e);
            companion.publishLog("Tech_4", "aborting due to exception");
            companion.publishLog("Tech_5", "aborting due to exception");
            return null;
        }
    }

    public native void initBIOS(long start, long end);

    public native void initLLMR(long start, long end);

    public void biosDeviceFoundCallback(String deviceName, String ipAddress) {
        NetbiosRequest netbiosRequest;
        // The request is built and added in the same test, so only a pair not seen before is
        // logged and sent. isCancelled is checked first, so a cancelled scan records nothing.
        if (this.isCancelled || !this.sentNetbiosRequests.add(netbiosRequest = new NetbiosRequest(deviceName, ipAddress))) {
            return;
        }
        SdkLogs.Companion.publishLog("Tech_4", "deviceName=" + deviceName + "; ipAddress=" + ipAddress);
        // Each new device is sent at once as its own one-element batch instead of being collected
        // until the scan ends.
        this.mApiConsumer.batch(WixiDataModelKt.constructTech4BatchRequest(Collections.singletonList(netbiosRequest)));
    }

    public void biosFinishCallback() {
        SdkLogs.Companion.publishLog("Tech_4", "onComplete");
        // Always reports TRUE; the value does not say whether any device was found.
        this.mPublishUpdateCallback.onCompleteNetBiosDiscovery(Boolean.TRUE);
    }

    public void discoverLlmnrAndNetBios() {
        long[] startEndAddresses = getStartEndAddresses();
        // A null range means getStartEndAddresses already logged the failure. Neither scan starts,
        // so no finish callback will fire for this call.
        if (startEndAddresses == null || startEndAddresses.length <= 1) {
            return;
        }
        LinkedList linkedList = new LinkedList();
        linkedList.add(new LLMNRTask(startEndAddresses));
        linkedList.add(new NetBIOSTask(startEndAddresses));
        try {
            // invokeAll returns only after both tasks are done. An exception thrown inside a task
            // stays in its unread future, so only failures of invokeAll itself, such as
            // interruption, reach this catch.
            this.mExecutorService.invokeAll(linkedList);
        } catch (Exception e) {
            SdkLogs.Companion.e("Tech_4", "encountered exception", e);
        }
    }

    public void llmnrDeviceFoundCallback(String deviceName, String ipAddress) {
        LlmnrRequest llmnrRequest;
        if (this.isCancelled) {
            return;
        }
        // Cuts a trailing local suffix and the character before it ahead of deduplication;
        // printer.local becomes printer, so both spellings with the same IP produce the same
        // request values.
        if (deviceName.endsWith("local")) {
            deviceName = deviceName.substring(0, deviceName.lastIndexOf("local") - 1);
        }
        if (!this.sentLlmnrRequests.add(llmnrRequest = new LlmnrRequest(deviceName, ipAddress))) {
            return;
        }
        SdkLogs.Companion.publishLog("Tech_5", "deviceName=" + deviceName + "; ipAddress=" + ipAddress);
        this.mApiConsumer.batch(WixiDataModelKt.constructTech5BatchRequest(Collections.singletonList(llmnrRequest)));
    }

    public void llmnrFinishCallback() {
        SdkLogs.Companion.publishLog("Tech_5", "onComplete");
        this.mPublishUpdateCallback.onCompleteLlmnrDiscovery(Boolean.TRUE);
    }
}
