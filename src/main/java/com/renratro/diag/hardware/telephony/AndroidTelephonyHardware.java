/*
 * Runs cell scans through a PollingNetworkScanner, keeping at most one active scanner and always
 * reporting that telephony hardware exists.
 */
package com.renratro.diag.hardware.telephony;

import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.renratro.diag.execution.Scheduler;

class AndroidTelephonyHardware implements TelephonyHardware {

	@NonNull
	private final TelephonyManager manager;
	private PollingNetworkScanner scanner;

	public AndroidTelephonyHardware(@NonNull TelephonyManager manager) {
		this.manager = manager;
	}

	@Override
	public boolean exists() {
		return true;
	}

	@Override
	public boolean startNetworkScan(@NonNull Scheduler scheduler, @NonNull CellsFoundListener cellsFoundListener) {
		if (this.scanner != null) {
			this.scanner.stopScan();
		}
		// A fresh scanner is built for each start because stopScan shuts down the scanner's
		// executor, which cannot be restarted.
		this.scanner = new PollingNetworkScanner(manager);
		scanner.startScan(scheduler, cellsFoundListener::newCells);
		return true;
	}

	@Override
	public void stopNetworkScan() {
		if (this.scanner != null) this.scanner.stopScan();
	}
}
