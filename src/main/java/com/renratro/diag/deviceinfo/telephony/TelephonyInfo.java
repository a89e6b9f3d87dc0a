package com.renratro.diag.deviceinfo.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Result;
import com.renratro.diag.execution.Schedulers;
import com.renratro.diag.hardware.telephony.NetworkCell;
import com.renratro.diag.hardware.telephony.TelephonyHardware;
import com.renratro.diag.hardware.telephony.TelephonyHardwareFactory;

import java.util.List;

/**
 * SIM, operator and network facts read from TelephonyManager.
 */
public final class TelephonyInfo {
    private TelephonyInfo() {}

    private static TelephonyManager manager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The mobile country code: the first three digits of an operator's numeric name. */
    private static Result<String> mcc(String numeric) {
        return numeric != null && numeric.length() >= 3
                ? Result.success(numeric.substring(0, 3))
                : Result.failure("No MCC");
    }

    public static Result<String> getSimCountryMCC(Context context) {
        return mcc(manager(context).getSimOperator());
    }

    public static Result<String> getNetworkCountryMCC(Context context) {
        return mcc(manager(context).getNetworkOperator());
    }

    public static Result<String> getSimOperatorNumericName(Context context) {
        return Result.success(manager(context).getSimOperator());
    }

    public static Result<String> getSimOperatorName(Context context) {
        return Result.success(manager(context).getSimOperatorName());
    }

    public static Result<String> getNetworkOperatorName(Context context) {
        return Result.success(manager(context).getNetworkOperatorName());
    }

    public static Result<String> getNetworkOperatorNumericName(Context context) {
        return Result.success(manager(context).getNetworkOperator());
    }

    @SuppressLint("MissingPermission")
    public static Result<Integer> getDataNetworkType(Context context) {
        try {
            return Result.success(manager(context).getDataNetworkType());
        } catch (SecurityException e) {
            return Result.failure(e);
        }
    }

    @SuppressLint("MissingPermission")
    public static Result<Integer> getNetworkType(Context context) {
        try {
            return Result.success(manager(context).getNetworkType());
        } catch (SecurityException e) {
            return Result.failure(e);
        }
    }

    public static Result<Integer> getPhoneType(Context context) {
        return Result.success(manager(context).getPhoneType());
    }

    public static Result<Boolean> hasSimCard(Context context) {
        int state = manager(context).getSimState();
        return Result.success(state != TelephonyManager.SIM_STATE_ABSENT
                && state != TelephonyManager.SIM_STATE_UNKNOWN);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static Result<String> getIMEI(Context context) {
        try {
            return Result.success(manager(context).getImei());
        } catch (SecurityException e) {
            return Result.failure(e);
        }
    }

    /** One network scan: its first answer goes to the action, then the scan stops. */
    public static Action1<Context> getNetworkCellInfoList(Action1<Result<List<NetworkCell>>> action) {
        return context -> {
            TelephonyHardware hardware = TelephonyHardwareFactory.create(context);
            if (!hardware.exists()) {
                action.execute(Result.failure("No telephony hardware"));
                return;
            }
            hardware.startNetworkScan(Schedulers.main(), cells -> {
                hardware.stopNetworkScan();
                action.execute(cells);
            });
        };
    }
}
