/*
 * Process-wide singleton that loads the native libraries, prepares a per-environment storage
 * directory under the app's files dir, and starts the native layer. Until initialize succeeds,
 * every public method other than getInstance, initialize and buildEnvDir throws
 * NotInitializedException. After that, buildApi hands out NativeApi instances, getHostName picks a
 * host by Env, and clearAllCache wipes native and on-disk state and then recreates the environment
 * directory.
 */
package com.lanretix.android.lola.secure;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanretix.android.lola.secure.exception.NotInitializedException;
import com.lanretix.android.lola.secure.exception.SecureStorageException;
import com.lanretix.android.lola.secure.exception.UnexpectedException;

import java.io.File;

public class LOLaCore
{
	private static final String DEFAULT_PATH = "com_lanretix_android_lola_n";
	private static final String HOSTNAME_TEST = "test.connect.auone.jp";
	private static final String HOSTNAME_RELEASE = "connect.auone.jp";
	/**
	 * Created lazily by getInstance under the class lock.
	 */
	private static LOLaCore sInstance = null;
	/**
	 * Set only at the end of a successful initialize, so an attempt that throws can be retried.
	 */
	private boolean isInitialized = false;
	private File storeDir;
	private Env env;

	public void clearAllCache() {
		if (!isInitialized) throw new NotInitializedException(
			"LOLa is not initialized");

		clearAllCacheNative();
		// Deletes every entry under storeDir, including directories of other environments, then
		// recreates the current environment's directory, restoring the layout initialize left.
		File[] list = storeDir.listFiles();
		// listFiles gives null when storeDir is missing or unreadable; in that case the
		// environment directory is not recreated either.
		if (list == null) return;
		for (File file : list) FileUtil.delete(file);
		File envDir = buildEnvDir();
		setupDir(envDir);
	}

	private native void clearAllCacheNative();

	@NonNull
	public LOLaApi buildApi(@NonNull String clientID, @NonNull String userAgent) {
		if (!isInitialized) throw new NotInitializedException(
			"LOLa is not initialized");

		return new NativeApi(clientID, userAgent);
	}

	private native String getVersionNative();

	/**
	 * An existing directory is accepted as is; SecureStorageException(1) is thrown both when the
	 * path exists as a plain file and when mkdirs fails.
	 */
	private void setupDir(File dir) {
		if (dir.exists()) {
			if (!dir.isDirectory()) {
				throw new SecureStorageException(1);
			}
		} else {
			if (!dir.mkdirs()) {
				throw new SecureStorageException(1);
			}
		}
	}

	public Env getEnv() {
		if (!isInitialized) throw new NotInitializedException(
			"LOLa is not initialized");

		return env;
	}

	public String getVersion() {
		if (!isInitialized) throw new NotInitializedException(
			"LOLa is not initialized");

		return getVersionNative();
	}

	public void initialize(Context context) {
		initialize(context, Env.Release);
	}

	@NonNull
	public String getHostName() {
		if (!isInitialized) throw new NotInitializedException(
			"LOLa is not initialized");

		// K1 and K3 map to the test host; Release and any later value fall through to the release
		// host.
		switch (env) {
			case K1:
			case K3: {
				return HOSTNAME_TEST;
			}
			default: {
				return HOSTNAME_RELEASE;
			}
		}
	}

	/**
	 * Names the subdirectory by Env ordinal, e.g. K1 gives storeDir/1, so reordering Env would
	 * point at other directories. There is no initialization check; before any initialize call env
	 * is null and ordinal() throws.
	 */
	public File buildEnvDir() {
		return new File(storeDir, Integer.toString(env.ordinal()));
	}

	private LOLaCore() {
	}

	private native void initializeNative(Object context, int envOrdinal, String envDirPath);

	public static synchronized LOLaCore getInstance() {
		if (sInstance == null) sInstance = new LOLaCore();
		return sInstance;
	}

	public void initialize(Context context, Env env) {
		initialize(context, env, DEFAULT_PATH);
	}

	public void initialize(Context context, Env env, String path) {
		// Repeated calls are ignored, even with a different env or path.
		if (isInitialized) return;
		this.env = env;

		try {
			// A missing library surfaces as UnexpectedException(1) with the link error as cause.
			System.loadLibrary("LOLaKSL1");
			System.loadLibrary("LOLaKSL2");
			System.loadLibrary("lola");
		} catch (UnsatisfiedLinkError e) {
			throw new UnexpectedException(1, e);
		}

		storeDir = new File(context.getFilesDir(), path);
		File envDir = buildEnvDir();
		setupDir(envDir);
		// The ordinal and path passed here describe the same environment buildEnvDir uses, so Java
		// and native code share one directory.
		initializeNative(context, env.ordinal(), envDir.getPath());
		isInitialized = true;
	}

	/**
	 * Ordinals name storage directories and are passed to native code, so the order of constants
	 * matters.
	 */
	public enum Env {
		Release,
		K1,
		K3,
	}
}
