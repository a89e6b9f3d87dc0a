/*
 * Converts a platform CellInfo into a flat snapshot of technology code, signal strength in dBm,
 * signal level and registration flag. The accessor is chosen by the concrete cell class and the
 * running SDK version. Readings that cannot be obtained are reported as Integer.MIN_VALUE for dBm
 * and 0 for level and technology.
 */
package com.renratro.diag.hardware.telephony;

import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;

import androidx.annotation.NonNull;

public class NetworkCell {

	public final int technology;
	public final int signalStrength;
	public final int signalLevel;
	public final boolean isRegistered;

	public NetworkCell(int technology, int signalStrength, int signalLevel, boolean isRegistered) {
		this.technology = technology;
		this.signalStrength = signalStrength;
		this.signalLevel = signalLevel;
		this.isRegistered = isRegistered;
	}

	@NonNull
	public static NetworkCell from(@NonNull CellInfo cellInfo) {
		final int technology;
		final int sdk = Build.VERSION.SDK_INT;
		final int dbm;
		final int level;
		// Enum.valueOf throws IllegalArgumentException for any simple name not listed in
		// NetworkCellClasses, so the constant names must match the platform class names exactly.
		switch (NetworkCellClasses.valueOf(cellInfo.getClass().getSimpleName())) {
			case CellInfoGsm:
				CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfo;
				dbm = cellInfoGsm.getCellSignalStrength().getDbm();
				technology = 16;
				level = cellInfoGsm.getCellSignalStrength().getLevel();
				break;
			case CellInfoCdma:
				CellInfoCdma cellInfoCdma = (CellInfoCdma) cellInfo;
				dbm = cellInfoCdma.getCellSignalStrength().getDbm();
				technology = 4;
				level = cellInfoCdma.getCellSignalStrength().getLevel();
				break;
			case CellInfoLte:
				CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
				dbm = cellInfoLte.getCellSignalStrength().getDbm();
				technology = 13;
				level = cellInfoLte.getCellSignalStrength().getLevel();
				break;
			case CellInfoWcdma:
				CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfo;
				dbm = cellInfoWcdma.getCellSignalStrength().getDbm();
				technology = 3;
				level = cellInfoWcdma.getCellSignalStrength().getLevel();
				break;
			case CellInfoTdscdma:
				// The technology code needs API 25 or later, while the signal values need API 29.
				// On an API 28 device, for example, a TD-SCDMA cell gets code 17 but dBm
				// Integer.MIN_VALUE and level 0.
				technology = sdk >= Build.VERSION_CODES.N_MR1 ? 17 : 0;
				if (sdk >= Build.VERSION_CODES.Q) {
					dbm = ((CellInfoTdscdma) cellInfo).getCellSignalStrength().getDbm();
					level = ((CellInfoTdscdma) cellInfo).getCellSignalStrength().getLevel();
				} else {
					dbm = Integer.MIN_VALUE;
					level = 0;
				}
				break;
			case CellInfoNr:
				// NR values are only read from API 29 upward; earlier versions get the unavailable
				// values, including technology 0.
				if (sdk >= Build.VERSION_CODES.Q) {
					dbm = ((CellInfoNr) cellInfo).getCellSignalStrength().getDbm();
					level = ((CellInfoNr) cellInfo).getCellSignalStrength().getLevel();
					technology = 20;
				} else {
					dbm = Integer.MIN_VALUE;
					level = 0;
					technology = 0;
				}
				break;
			default:
				dbm = Integer.MIN_VALUE;
				level = 0;
				technology = 0;
		}

		// The platform reports an unavailable dBm as Integer.MAX_VALUE. It is remapped here so
		// that every missing reading, including the fallbacks above, shares the Integer.MIN_VALUE
		// sentinel.
		return new NetworkCell(technology, dbm != Integer.MAX_VALUE ? dbm : Integer.MIN_VALUE, level, cellInfo.isRegistered());
	}

	public enum NetworkCellClasses {
		CellInfoGsm,
		CellInfoCdma,
		CellInfoLte,
		CellInfoWcdma,
		CellInfoTdscdma,
		CellInfoNr,
	}
}
