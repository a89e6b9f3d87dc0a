package com.renratro.diag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.renratro.diag.deviceinfo.DeviceInfos;
import com.renratro.diag.diagnostics.InterruptibleDiagnostic;
import com.renratro.diag.engine.DiagConfig;
import com.renratro.diag.engine.DiagEngine;
import com.renratro.diag.engine.audio.AudioFactory;
import com.renratro.diag.engine.audio.AudioPort;
import com.renratro.diag.engine.audio.SimpleAudioPlayer;
import com.renratro.diag.engine.contracts.DiagnosticsManagerDelegate;
import com.renratro.diag.engine.result.DiagResult;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.execution.Interval;
import com.renratro.diag.execution.Scheduler;
import com.renratro.diag.execution.Schedulers;
import com.renratro.diag.execution.StrategyFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DiagEngineTest {
    private final List<String> events = new ArrayList<>();
    private final DiagnosticsManagerDelegate recorder = new DiagnosticsManagerDelegate() {
        @Override public void onAllDiagTestsComplete() { events.add("done"); }
        @Override public void onAllDiagTestsToStart() { events.add("start"); }
        @Override public void onDiagTestComplete(String test, int code, Object data) { events.add(test + "=" + code); }
        @Override public void onDiagTestStarting(String test) { events.add(test + "?"); }
    };

    /** A diagnostic that never reports; it counts its stops. */
    private static class Silent implements InterruptibleDiagnostic {
        int stops;
        @Override public void stop() { stops++; }
        @Override public Action1<Scheduler> start(Action1<DiagResult> callback) { return scheduler -> { }; }
    }

    private DiagEngine engine(List<String> tests, DiagEngine.InteractionDelegate strategies) {
        DiagEngine engine = new DiagEngine(tests, strategies, new DiagConfig());
        engine.setDelegate(recorder);
        return engine;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void runsEachTestThroughItsStrategyAndReportsInOrder() {
        engine(Arrays.asList("bt", "wifi"), (engine, test, action) ->
                action.execute(StrategyFactory.createHardcodedStrategy(new DiagResult(test.equals("bt") ? 1 : 0))))
                .startTests(Schedulers.main());
        idle();
        assertEquals(Arrays.asList("start", "bt?", "bt=1", "wifi?", "wifi=0", "done"), events);
    }

    @Test
    public void resultFourRerunsTheTest() {
        AtomicInteger asked = new AtomicInteger();
        engine(Arrays.asList("gps"), (engine, test, action) ->
                action.execute(StrategyFactory.createHardcodedStrategy(new DiagResult(asked.getAndIncrement() == 0 ? 4 : 1))))
                .startTests(Schedulers.main());
        idle();
        assertEquals(Arrays.asList("start", "gps?", "gps=4", "gps?", "gps=1", "done"), events);
    }

    @Test
    public void autonomousStrategyThatTimesOutReportsZero() {
        Silent silent = new Silent();
        engine(Arrays.asList("nfc"), (engine, test, action) ->
                action.execute(StrategyFactory.createAutonomousStrategy(test, silent, Interval.millis(500))))
                .startTests(Schedulers.main());
        idle();
        assertEquals(Arrays.asList("start", "nfc?"), events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Arrays.asList("start", "nfc?", "nfc=0", "done"), events);
        assertTrue(silent.stops > 0);
    }

    @Test
    public void forceStopEndsTheRunSilently() {
        Silent silent = new Silent();
        DiagEngine engine = engine(Arrays.asList("led", "touch"), (e, test, action) ->
                action.execute(StrategyFactory.createAutonomousStrategy(test, silent, Interval.millis(500))));
        engine.startTests(Schedulers.main());
        idle();
        engine.forceStop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("start", "led?"), events);
        assertTrue(silent.stops > 0);
    }

    @Test
    public void deviceInfoGetterReadsThePlatformSetting() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 45000);
        List<Object> values = new ArrayList<>();
        DeviceInfos.getScreenTimeout().subscribe(values::add, error -> values.add(error)).execute(context);
        assertEquals(Arrays.asList(45000), values);
    }

    @Test
    public void audioPlayerGoesFromPlayingToStopped() {
        Context context = RuntimeEnvironment.getApplication();
        Uri sound = Uri.parse("file:///sdcard/beep.ogg");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, sound), new ShadowMediaPlayer.MediaInfo(10000, 0));
        List<String> states = new ArrayList<>();
        SimpleAudioPlayer player = AudioFactory.createPlayer(context, sound, AudioPort.speaker, new SimpleAudioPlayer.Listener() {
            @Override public void playing() { states.add("playing"); }
            @Override public void notPlaying(SimpleAudioPlayer.NotPlayingReason reason) { states.add(reason.name()); }
            @Override public void cannotPlay(SimpleAudioPlayer.CannotPlayReason reason) { states.add("cannot " + reason.name()); }
        }).throwOnFailure().getOrDefault(null);
        player.play();
        idle();
        player.stop();
        idle();
        // The player reports its initial idle state, then each transition.
        assertEquals(Arrays.asList("unspecified", "playing", "stopped"), states);
    }
}
