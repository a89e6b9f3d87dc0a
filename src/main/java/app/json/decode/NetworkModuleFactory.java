/*
 * Builds the layers of the HTTP stack for the app component, with the index choosing the layer.
 * Branch 0 makes a client with an interceptor and fixed timeouts, and branch 1 derives an
 * authenticated client from the one networkModule supplies. Branch 2 wraps the networkModule
 * client, branches 3 to 5 build logging routers, and the last two build client factories over the
 * chat and diagnostics modules. Each branch reaches other layers only through the component's lazy
 * fields, so they are built in the order of first access.
 */
package app.json.decode;

import app.analytics2.AnalyticsManager;
import interceptors.ComponentInterceptor;
import kotlin.jvm.functions.Function0;
import network.AuthInterceptor;
import network.HttpsClientFactory;
import network.LoggingRouter;
import network.NetworkClient;
import network.NetworkClientFactory;
import network.ResultFilter;
import okhttp3.OkHttpClient;
import routing.TelemetryRouter;

import java.util.concurrent.TimeUnit;

public final class NetworkModuleFactory implements Function0<Object> {

    public final AppComponent appComponent;
    public final int component;

    public NetworkModuleFactory(AppComponent appComponent, int i) {
        this.component = i;
        this.appComponent = appComponent;
    }

    @Override
    public final Object invoke() {
        int i = this.component;
        AppComponent appComponent = this.appComponent;
        switch (i) {
            case 0:
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // The interceptor is given the component with index 1; it is added before the
                // timeouts are set and before the client is built.
                builder.addInterceptor(new ComponentInterceptor(appComponent, 1));
                TimeUnit timeUnit = TimeUnit.SECONDS;
                // Timeouts are 60 seconds to connect and 120 seconds each for reads and writes, so
                // a server silent for more than two minutes between reads fails the call.
                builder.connectTimeout(60L, timeUnit);
                builder.readTimeout(120L, timeUnit);
                builder.writeTimeout(120L, timeUnit);
                return builder.build();
            case 1:
                // A new analytics manager and auth interceptor are created every time this branch
                // runs.
                AnalyticsManager analyticsManager = new AnalyticsManager(appComponent.environment, (NetworkClient) appComponent.authModule.getValue(), appComponent.remoteConfig);
                AuthInterceptor authInterceptor = new AuthInterceptor(appComponent.userData, analyticsManager);
                // Case 1 starts a builder from the client that networkModule supplies. It adds
                // authInterceptor twice, as an interceptor and as the authenticator.
                OkHttpClient.Builder clientBuilder = ((OkHttpClient) appComponent.networkModule.getValue()).newBuilder();
                // newBuilder copies the source client's settings and interceptors and leaves that
                // client unchanged, so this interceptor runs after the ones already there.
                clientBuilder.addInterceptor(authInterceptor);
                clientBuilder.authenticator(authInterceptor);
                return clientBuilder.build();
            case 2:
                return new NetworkClient((OkHttpClient) appComponent.networkModule.getValue());
            case 3:
                // Branch 3 routes through a new telemetry router over the auth module's client,
                // while 4 and 5 reuse the component's telemetry router; 4 filters to errors with
                // the flag false, and 5 passes all results with the flag true.
                return new LoggingRouter(new TelemetryRouter((NetworkClient) appComponent.authModule.getValue()), false, ResultFilter.Error, appComponent.logger);
            case 4:
                return new LoggingRouter(appComponent.telemetryRouter, false, ResultFilter.Error, appComponent.logger);
            case 5:
                return new LoggingRouter(appComponent.telemetryRouter, true, ResultFilter.All, appComponent.logger);
            case 6:
                return new NetworkClientFactory((LoggingRouter) appComponent.chatModule.getValue(), appComponent.analytics, appComponent.featureFlags);
            default:
                // Index 7 and every other unmatched value build the HTTPS client factory over the
                // diagnostics module's router.
                return new HttpsClientFactory((LoggingRouter) appComponent.diagnosticsModule.getValue(), appComponent.analytics, appComponent.featureFlags);
        }
    }
}
