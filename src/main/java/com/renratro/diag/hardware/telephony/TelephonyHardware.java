package com.renratro.diag.hardware.telephony;

import androidx.annotation.NonNull;

import com.renratro.diag.engine.util.Result;
import com.renratro.diag.execution.Scheduler;

import java.util.List;

/**
 * <p>
 * Provides access to platform abstractions for reading cellular signal data.
 */
public interface TelephonyHardware {

	/**
	 * Each implementation must check and return if hardware exists or not.
	 */
	boolean exists();

	/**
	 * starts the network scan once at every 500ms.
	 *
	 * @param scheduler  scheduler that listens result at every network scan
	 * @return whether the scan was started
	 */
	boolean startNetworkScan(@NonNull Scheduler scheduler, @NonNull CellsFoundListener listener);

	/**
	 * Called to stop any network scan currently in progress.
	 *
	 * @pre hardware exists
	 * @pre a scanning operation is in progress
	 */
	void stopNetworkScan();

	/**
	 * Results arrive repeatedly, once per poll, until stopNetworkScan. A success may hold an empty
	 * list when no cell info is reported.
	 */
	interface CellsFoundListener {
		/**
		 * Called after device cell info is found.
		 * <p>
		 * Called on the scheduler passed to startNetworkScan.
		 *
		 * @param signalStrengthResult success containing device cell info data or
		 *                             failure containing an error message.
		 */
		void newCells(@NonNull Result<List<NetworkCell>> signalStrengthResult);
	}

}
