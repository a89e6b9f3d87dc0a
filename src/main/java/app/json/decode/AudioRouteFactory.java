/*
 * Builds a routed audio service for the speaker channel (component 0) or the receiver channel (any
 * other component). Both branches wrap the channel in a value source and guard it with the audio
 * module's lock under a service name and two indexed operations. They then pair it with the
 * startup module's main activity starter, the default policy and the default mode.
 */
package app.json.decode;

import audio.AudioModule;
import launcher.MainActivityStarter;
import launcher.RoutedService;
import playback.IndexedOperation;
import app.retry.ExclusiveLock;
import retry.LockedService;
import routing.AudioChannel;
import routing.DefaultPolicy;
import routing.Policies;
import routing.ValueSource;
import startup.StartupModule;

public final class AudioRouteFactory implements n4.a_2 {

    public final AudioModule audioModule;

    public final StartupModule startupModule;
    public final int component;

    public AudioRouteFactory(AudioModule audioModule, StartupModule startupModule, int i) {
        this.component = i;
        this.audioModule = audioModule;
        this.startupModule = startupModule;
    }

    @Override
    public final Object invoke() {
        int i = this.component;
        StartupModule startupModule = this.startupModule;
        AudioModule audioModule = this.audioModule;
        switch (i) {
            case 0:
                // The speaker uses indexed operations 10 and 11, the receiver 8 and 9, and both
                // services are given the same lock object from the audio module.
                return new RoutedService(new LockedService(new ValueSource((AudioChannel) audioModule.speakerChannel), (ExclusiveLock) audioModule.lock, "speakerService", new IndexedOperation(10), new IndexedOperation(11)), (MainActivityStarter) ((a4.m) startupModule.mainStarterLazy).getValue(), DefaultPolicy.INSTANCE, Policies.defaultMode);
            // Any index but 0 falls here, so an unexpected value yields the receiver service.
            default:
                return new RoutedService(new LockedService(new ValueSource((AudioChannel) audioModule.receiverChannel), (ExclusiveLock) audioModule.lock, "receiverService", new IndexedOperation(8), new IndexedOperation(9)), (MainActivityStarter) ((a4.m) startupModule.mainStarterLazy).getValue(), DefaultPolicy.INSTANCE, Policies.defaultMode);
        }
    }
}
