/*
 * Runs one of three jobs on a worker thread, chosen by the constructor used. Mode 0 submits
 * reverse-DNS lookups for a subnet and counts down a latch. Mode 1 starts an advanced UPnP
 * dispatch. Mode 2 checks whether an Internet Gateway Device was found and turns its make and
 * model into a classification. The five Object fields are reused by every mode with different
 * types, so run() casts each slot back to the type its mode's constructor stored there.
 */
package ai.milera.sdk.discovery.discoveryhub;

import ai.milera.sdk.api.WixiApiConsumer;
import ai.milera.sdk.discovery.discoveryhub.task.UpnpTask;
import ai.milera.sdk.discovery.utils.SDKGlobal;
import ai.milera.sdk.gi.model.response.classify.WixiClassifyResponse;
import ai.milera.sdk.managementhub.ClassifyResponseHandler;

import android.content.Context;

import cache.ClassifyCache;

import app.gateway.GatewayInteraction;
import app.gateway.GiInitCallback;
import app.gateway.UserInitCallback;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class IgdDiscoveryTask implements Runnable {
    // Selects which of the three tasks run() performs; the meaning of the other fields depends on it.
    public final int mode;
    public final Object second;
    public final Object first;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    /**
     * Mode 1: run() passes the slots in the order second, first, third, fourth, fifth. That gives
     * dispatchAdvancedUpnp the task, reversedSubnet, gatewayIp, localIp and publicIp in
     * constructor order.
     */
    public IgdDiscoveryTask(UpnpTask task, String reversedSubnet, String gatewayIp, String localIp, String publicIp) {
        this.mode = 1;
        this.second = task;
        this.first = reversedSubnet;
        this.third = gatewayIp;
        this.fourth = localIp;
        this.fifth = publicIp;
    }

    /**
     * Mode 2: the response given last is what onError receives if no gateway device turns up.
     */
    public IgdDiscoveryTask(GiInitCallback callback, WixiApiConsumer apiConsumer, Context context, ClassifyResponseHandler responseHandler, WixiClassifyResponse classifyResponse) {
        this.mode = 2;
        this.first = callback;
        this.second = apiConsumer;
        this.third = context;
        this.fourth = responseHandler;
        this.fifth = classifyResponse;
    }

    /**
     * Mode 0: base is stored in third and latch in fifth. run() reads them back from those slots,
     * so both sides must change together.
     */
    public IgdDiscoveryTask(String ip0, List hosts, ReverseDnsManager manager, CountDownLatch latch, List base) {
        this.mode = 0;
        this.first = ip0;
        this.second = hosts;
        this.fourth = manager;
        this.fifth = latch;
        this.third = base;
    }

    @Override
    public final void run() {
        // Mode 2 has no case of its own; any mode other than 0 or 1 takes the default branch and
        // casts first to GiInitCallback.
        switch (this.mode) {
            case 0: {
                CountDownLatch latch = (CountDownLatch) this.fifth;
                List base = (List) this.third;
                List hosts = (List) this.second;
                ReverseDnsManager manager = (ReverseDnsManager) this.fourth;
                ReverseDnsManager.submitSubnetResolutions((String) this.first, hosts, manager, latch, base);
                return;
            }
            case 1:
                String subnet = (String) this.fourth;
                String dns = (String) this.fifth;
                UpnpTask.dispatchAdvancedUpnp((UpnpTask) this.second, (String) this.first, (String) this.third, subnet, dns);
                return;
            default:
                GatewayInteraction manager = ((GiInitCallback) this.first).manager;
                // waitForIgd is called before IGD_FOUND is read, so the flag is tested only after
                // that call returns.
                GatewayInteraction.waitForIgd();
                SDKGlobal.Companion companion = SDKGlobal.Companion;
                if (companion.getIGD_FOUND()) {
                    String make = companion.getGATEWAY_MAKE_FROM_IGD();
                    String model = companion.getGATEWAY_MODEL_FROM_IGD();
                    String ip = companion.getGATEWAY_IP_FROM_IGD();
                    // The new classification is saved to the cache before onSuccess runs, so
                    // anything the callback triggers can already read this make and model.
                    ClassifyCache classifier = new ClassifyCache((Context) this.third);
                    UserInitCallback callback = new UserInitCallback(manager, ip, (WixiApiConsumer) this.second, (ClassifyResponseHandler) this.fourth);
                    WixiClassifyResponse classification = new WixiClassifyResponse();
                    classification.setMake(make);
                    classification.setModel(model);
                    classifier.save(classification);
                    callback.onSuccess(classification);
                    return;
                }
                ((ClassifyResponseHandler) this.fourth).onError((WixiClassifyResponse) this.fifth);
        }
    }
}
