/*
 * Polls the platform for visible cells on a private single-thread executor and hands each list, or
 * an error message, to a client action run on the client's Scheduler. The polling strategy is
 * fixed per instance: a callback request from API 29, and a direct getAllCellInfo read before
 * that. startScan must come before stopScan, which uses the stored scheduler, and a stopped
 * instance cannot scan again.
 */
package com.renratro.diag.hardware.telephony;

import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.ListUtil;
import com.renratro.diag.engine.util.Result;
import com.renratro.diag.execution.Scheduler;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class PollingNetworkScanner {
	private final int POLLING_INTERVAL_MS = 500;

	private @NonNull final ScheduledThreadPoolExecutor executor;
	private @NonNull final TelephonyManager manager;
	private @NonNull final Poller poller;
	/**
	 * This flag is only read and written inside tasks run on the client scheduler, never on the
	 * polling thread. It decides whether queued results are still delivered.
	 */
	private boolean canInvokeClientAction;
	private Action1<Result<List<NetworkCell>>> clientAction;
	private Scheduler clientScheduler;

	public PollingNetworkScanner(@NonNull TelephonyManager manager) {
		this.manager = manager;
		// Both shutdown policies are false so that a pending delayed re-poll is discarded, not
		// run, when stopScan shuts the executor down.
		this.executor = new ScheduledThreadPoolExecutor(1);
		executor.setContinueExistingPeriodicTasksAfterShutdownPolicy(false);
		executor.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
		// choose a Poller depending on the sdk version only once
		// subsequent poll's will use the same strategy
		poller = selectPoller();
	}

	private void cancelClientAction() {
		clientScheduler.schedule(() -> {
			canInvokeClientAction = false;
		});
	}

	@NonNull
	private Action1<Result<List<NetworkCell>>> emitAndReschedule(@NonNull Action1<Result<List<NetworkCell>>> action) {
		return new Action1<Result<List<NetworkCell>>>() {
			@Override
			public void execute(Result<List<NetworkCell>> r) {
				if (!executor.isShutdown()) {
					action.execute(r);
				}
				executor.schedule(() -> {
					poller.poll(emitAndReschedule(action));
				}, POLLING_INTERVAL_MS, TimeUnit.MILLISECONDS);
			}
		};
	}

	private void enableClientAction(@NonNull Scheduler clientScheduler, @NonNull Action1<Result<List<NetworkCell>>> action) {
		this.clientScheduler = clientScheduler;
		this.clientAction = action;
		clientScheduler.schedule(() -> {
			canInvokeClientAction = true;
		});
	}

	/**
	 * The flag is checked when the queued task runs on the client scheduler, not when the result
	 * arrives. Cancelling therefore also drops results whose delivery tasks run after the
	 * cancelling task.
	 */
	private void invokeClientAction(Result<List<NetworkCell>> val) {
		clientScheduler.schedule(() -> {
			if (canInvokeClientAction) {
				clientAction.execute(val);
			}
		});
	}

	private Poller selectPoller() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			return new CellInfoCallbackPoller();
		} else {
			return new DEFAULT();
		}
	}

	public interface Poller {
		void poll(Action1<Result<List<NetworkCell>>> action);
	}

	public void startScan(@NonNull Scheduler clientScheduler, @NonNull Action1<Result<List<NetworkCell>>> action) {
		enableClientAction(clientScheduler, action);
		poller.poll(emitAndReschedule(this::invokeClientAction));
	}

	public void stopScan() {
		cancelClientAction();
		executor.shutdown();
	}

	@RequiresApi(Build.VERSION_CODES.Q)
	public class CellInfoCallbackPoller implements Poller {
		private CellInfoCallbackPoller() {
		}

		@Override
		public void poll(Action1<Result<List<NetworkCell>>> action) {
			// The callback is delivered on the scanner's executor, so results reach
			// emitAndReschedule on the polling thread.
			manager.requestCellInfoUpdate(executor, new TelephonyManager.CellInfoCallback() {
				@Override
				public void onCellInfo(@NonNull List<CellInfo> cells) {
					List<NetworkCell> result = ListUtil.map(cells, NetworkCell::from);
					action.execute(Result.success(result));
				}

				@Override
				public void onError(int errorCode, @Nullable Throwable detail) {
					switch (errorCode) {
						case 2:
							action.execute(Result.failure("Modem returned a failure."));
							break;
						case 1:
							action.execute(Result.failure("System timed out waiting for a response from the Radio."));
							break;
					}
				}
			});
		}
	}

	public class DEFAULT implements Poller {
		private DEFAULT() {
		}

		@Override
		public void poll(Action1<Result<List<NetworkCell>>> action) {
			// A null list is treated as no cells. The result is posted to the executor so that the
			// action runs on the polling thread under either strategy.
			List<CellInfo> res = manager.getAllCellInfo();
			List<NetworkCell> networkCells = ListUtil.map(res != null ? res : Collections.emptyList(), NetworkCell::from);
			executor.execute(() -> {
				action.execute(Result.success(networkCells));
			});
		}
	}
}
