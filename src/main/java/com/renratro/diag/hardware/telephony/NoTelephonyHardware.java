package com.renratro.diag.hardware.telephony;

import androidx.annotation.NonNull;

import com.renratro.diag.execution.Scheduler;

/**
 * Used when no telephony is present. startNetworkScan returns false and never calls the listener.
 */
class NoTelephonyHardware implements TelephonyHardware {

	@Override
	public boolean exists() {
		return false;
	}

	@Override
	public boolean startNetworkScan(@NonNull Scheduler scheduler, @NonNull CellsFoundListener cellsFoundListener) {
		return false;
	}

	@Override
	public void stopNetworkScan() {
		// no-op
	}
}
