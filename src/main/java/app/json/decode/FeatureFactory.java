/*
 * Builds one of five objects from a router component, chosen by the component index: a provision
 * client, a provision service, a chat history repository, chat dependencies or a telemetry
 * context. Only branch 1 reads through lazy holders, forcing the component's provision client and
 * store. Branches 2 to 4 share the default channel settings or telemetry config and the same
 * session context.
 */
package app.json.decode;

import com.renratro.titan.TitanApp;
import com.renratro.titan.chat.history.HistoryRepository;

import app.chat.ChatDependencies;
import app.provision.ProvisionClient;
import provision.ProvisionRequestFactory;
import provision.ProvisionService;
import provision.ProvisionStore;
import telemetry.TelemetryContext;

public final class FeatureFactory implements n4.a_2 {

    public final RouterComponent routerComponent;
    public final int component;

    public FeatureFactory(RouterComponent routerComponent, int i) {
        this.component = i;
        this.routerComponent = routerComponent;
    }

    @Override
    public final Object invoke() {
        int i = this.component;
        RouterComponent routerComponent = this.routerComponent;
        switch (i) {
            case 0:
                ProvisionEnvironment environment = routerComponent.environment;
                ModelJsonDecoder requestDecoder = routerComponent.requestDecoder;
                // The request factory pairs the provision router with the request decoder, while
                // the response and error decoders go to the client separately.
                return new ProvisionClient(environment, new ProvisionRequestFactory(routerComponent.provisionRouter, requestDecoder), routerComponent.responseDecoder, routerComponent.errorDecoder);
            case 1:
                return new ProvisionService((ProvisionClient) routerComponent.provisionClientLazy.getValue(), (ProvisionStore) routerComponent.provisionStoreLazy.getValue());
            case 2:
                return new HistoryRepository(Defaults.channelSettings, routerComponent.chatRouter, routerComponent.sessionContext, routerComponent.historyStore);
            case 3:
                // Unlike the history repository, which takes the history store, this branch needs
                // both the session store and the message store.
                return new ChatDependencies(Defaults.channelSettings, routerComponent.chatRouter, routerComponent.sessionContext, routerComponent.sessionStore, routerComponent.messageStore);
            // Index 4 and every unmatched value, negative ones included, build a telemetry
            // context.
            default:
                TitanApp titanApp = routerComponent.app;
                return new TelemetryContext(titanApp, Defaults.telemetryConfig, routerComponent.sessionContext, routerComponent.provisionRouter);
        }
    }
}
