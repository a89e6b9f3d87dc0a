package com.renratro.diag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.PowerManager;

import com.renratro.diag.diagnostics.InterruptibleDiagnostic;
import com.renratro.diag.diagnostics.bluetooth.BtDiagnosticFactory;
import com.renratro.diag.diagnostics.notificationled.NotificationLEDConfig;
import com.renratro.diag.diagnostics.notificationled.NotificationLEDTester;
import com.renratro.diag.diagnostics.notificationled.NotificationLEDTesterFactory;
import com.renratro.diag.diagnostics.sensors.SensorDiagnosticFactory;
import com.renratro.diag.diagnostics.storage.WriteReadDiagnosticFactory;
import com.renratro.diag.diagnostics.wifi.WifiChipsetOp;
import com.renratro.diag.engine.util.Range;
import com.renratro.diag.execution.Interval;
import com.renratro.diag.execution.Schedulers;
import com.renratro.diag.execution.StrategyFactory;
import com.renratro.diag.hardware.bluetooth.BtHardwareFactory;
import com.renratro.diag.hardware.sensors.SensorHardware;
import com.renratro.diag.hardware.storage.WriteReadHardwareFactory;
import com.renratro.diag.hardware.wifi.WifiHardwareFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceDiagnosticsTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private final Application context = RuntimeEnvironment.getApplication();
    private final List<Integer> results = new ArrayList<>();

    /** Runs the diagnostic as auto-diagnostics does: an autonomous strategy with a timeout. */
    private void run(InterruptibleDiagnostic diagnostic) {
        StrategyFactory.createAutonomousStrategy("test", diagnostic, Interval.seconds(5))
                .run(result -> results.add(result.getDiagResult()))
                .execute(Schedulers.main());
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void bluetoothState(int state) {
        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        idle();
    }

    private void wifiState(int state) {
        context.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state));
        idle();
    }

    @Test
    public void bluetoothSupportPassesWhenTheAdapterTurnsOnAndFailsOnTimeout() {
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        run(BtDiagnosticFactory.createHwSupportDiagnostic(BtHardwareFactory.createHardware(context)));
        bluetoothState(BluetoothAdapter.STATE_ON);
        assertEquals(Arrays.asList(1), results);

        results.clear();
        BluetoothAdapter.getDefaultAdapter().disable();
        run(BtDiagnosticFactory.createHwSupportDiagnostic(BtHardwareFactory.createHardware(context)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList(0), results);
    }

    @Test
    public void wifiChipsetPassesOnTheOffOnSequence() {
        context.getSystemService(WifiManager.class).setWifiEnabled(true);
        run(new WifiChipsetOp(WifiHardwareFactory.create(context)));
        wifiState(WifiManager.WIFI_STATE_DISABLED);
        assertEquals(Arrays.asList(), results);
        wifiState(WifiManager.WIFI_STATE_ENABLED);
        assertEquals(Arrays.asList(1), results);
    }

    @Test
    public void storageWriteReadPassesOnAWritableFolderAndFailsOnAReadOnlyOne() throws Exception {
        run(WriteReadDiagnosticFactory.create(WriteReadHardwareFactory.createAtPath(folder.newFolder().getPath())));
        run(WriteReadDiagnosticFactory.create(WriteReadHardwareFactory.createAtPath("/proc")));
        assertEquals(Arrays.asList(1, 0), results);
    }

    @Test
    public void sensorRangeDiagnosticPassesOnAValueOutsideTheRange() {
        SensorManager sensors = context.getSystemService(SensorManager.class);
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowOf(sensors).addSensor(light);
        run(SensorDiagnosticFactory.createRangeDiagnostic(
                SensorHardware.lightSensor(context), Range.make(0f, 10f)));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(light).setValues(new float[]{5f}).build());
        idle();
        assertEquals(Arrays.asList(), results);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(light).setValues(new float[]{500f}).build());
        idle();
        assertEquals(Arrays.asList(1), results);
    }

    @Test
    public void notificationLedTesterPostsWhenTheScreenGoesOff() {
        NotificationLEDTester tester = (NotificationLEDTester) NotificationLEDTesterFactory.createTester(
                context, new NotificationLEDConfig("LED", "check the light", "led", "LED test")).getOrDefault(null);
        tester.start();
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        assertEquals(0, shadowOf(notifications).size());
        // Robolectric's power manager broadcasts ACTION_SCREEN_OFF.
        shadowOf(context.getSystemService(PowerManager.class)).turnScreenOn(false);
        idle();
        assertEquals(1, shadowOf(notifications).size());
        assertTrue(shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.title").equals("LED"));
        tester.release();
    }
}
