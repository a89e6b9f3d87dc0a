package app.http;

import ai.milera.sdk.discovery.utils.SdkLogs;
import ai.milera.sdk.gi.model.response.advanced_discovery.WixiADResponse;
import ai.milera.sdk.gi.model.response.advanced_discovery.WixiADResponseCallback;
import ai.milera.sdk.gi.model.response.config.WixiConfigResponse;
import ai.milera.sdk.gi.model.response.config.WixiConfigResponseCallback;
import ai.milera.sdk.gi.model.url.Url;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Collects the outcome of one URL into a list shared by all URLs of a discovery run. The listener
 * fires when the shared counter reaches totalCount.
 */
public final class AdUrlResponseCollector implements WixiConfigResponseCallback {
    public final Url url;
    public final AtomicLong completedCount;
    public final List responses;
    public final long totalCount;
    public final WixiADResponseCallback discoveryListener;


    public AdUrlResponseCollector(Url url, AtomicLong completedCount, List responses, long totalCount, WixiADResponseCallback discoveryListener) {
        this.url = url;
        this.completedCount = completedCount;
        this.responses = responses;
        this.totalCount = totalCount;
        this.discoveryListener = discoveryListener;
    }

    @Override
    public final void onSuccess(WixiConfigResponse cResponse) {
        SdkLogs.Companion.s("HttpExecutor", "executeADUrls onSuccess");
        WixiADResponse adResponse = new WixiADResponse();
        adResponse.setResponseText(cResponse.getResponseText());
        adResponse.setUrl(this.url);
        adResponse.setUrlName(this.url.getName());
        this.completedCount.getAndIncrement();
        this.responses.add(adResponse);
        // all urls answered: hand the collected responses over
        if (this.completedCount.get() == this.totalCount) {
            discoveryListener.onSuccess(this.responses);
        }
    }

    @Override
    public final void onError(WixiConfigResponse cResponse) {
        SdkLogs.Companion.s("HttpExecutor", "executeADUrls onError");
        // Unlike in onSuccess, urlName is not set on an error entry.
        WixiADResponse adResponse = new WixiADResponse();
        adResponse.setResponseText(cResponse.getResponseText());
        adResponse.setUrl(this.url);
        this.completedCount.getAndIncrement();
        this.responses.add(adResponse);
        if (this.completedCount.get() == this.totalCount) {
            discoveryListener.onSuccess(this.responses);
        }

    }
}
