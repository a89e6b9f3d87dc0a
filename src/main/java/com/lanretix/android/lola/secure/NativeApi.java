/*
 * Implements LOLaApi by forwarding most calls to a native method, adding the clientID and
 * userAgent captured at construction wherever the native signature takes them. The Java side keeps
 * no other state and checks nothing beyond rejecting null constructor arguments; results and any
 * LOLaException come from the native layer. Instances are created by LOLaCore.buildApi after
 * initialization, which loads the libraries these native methods bind to.
 */
package com.lanretix.android.lola.secure;

import androidx.annotation.NonNull;

import com.lanretix.android.lola.secure.exception.InvalidParameterException;
import com.lanretix.android.lola.secure.exception.LOLaException;

class NativeApi implements LOLaApi
{
	private final String userAgent;
	private final String clientID;

	private native boolean verifyApplicationNative(String userAgent);

	@NonNull
	private native TokenResponse getAuthTokenNative(String clientID, String userAgent,
		TokenRequestParam param);

	@NonNull
	private native String createRequestObjectNative(String clientID, String userAgent,
		RequestObjectParam param, int mode);

	private native boolean hasRefreshTokenNative(String clientID);

	/**
	 * Neither getSecureStringNative nor storeSecureStringNative takes clientID, so on the Java
	 * side the stored string is not tied to a client.
	 */
	@NonNull
	private native String getSecureStringNative();

	@Override
	@NonNull
	public String getClientID() {
		return clientID;
	}

	@Override
	public void clearCache() {
	}

	public NativeApi(@NonNull String clientID, @NonNull String userAgent) {
		// The annotations are only hints, so nulls are checked at runtime and rejected with
		// InvalidParameterException before any field is set.
		if (clientID == null || userAgent == null) {
			throw new InvalidParameterException(
				"clientID and userAgent must not be null");
		}

		this.clientID = clientID;
		this.userAgent = userAgent;
	}

	@NonNull
	private native TokenResponse refreshAuthTokenNative(String clientID,
		String userAgent);

	@Override
	@NonNull
	public TokenResponse importTokenFromAST(@NonNull ImportParam param)
		throws LOLaException {
		// The public name differs from the native one; param passes through unchanged alongside
		// both bound strings.
		return migrateFromASTNative(clientID, userAgent, param);
	}

	@NonNull
	private native TokenResponse migrateFromASTNative(String clientID, String userAgent,
		ImportParam param);

	private native void storeSecureStringNative(String value);

	@Override
	public void storeSecureString(@NonNull String value) throws LOLaException {
		storeSecureStringNative(value);
	}

	private native void clearCachedMdnNative();

	private native void getMdnByIPNative(String clientID, String userAgent, Object callback);

	@Override
	public void clearCachedMdn() {
		clearCachedMdnNative();
	}

	@Override
	public void getMdnByIP(Object callback) throws LOLaException {
		// callback is passed on as a plain Object and may be null according to the interface.
		getMdnByIPNative(clientID, userAgent, callback);
	}

	@Override
	public void verifyApplication() throws LOLaException {
		verifyApplicationNative(userAgent);
	}

	@Override
	@NonNull
	public String createRequestObject(@NonNull RequestObjectParam param,
		int mode) throws LOLaException {
		// mode is forwarded as given; no range check is made in Java.
		return createRequestObjectNative(clientID, userAgent, param, mode);
	}

	@Override
	public boolean hasRefreshToken() throws LOLaException {
		// Unlike refreshAuthToken, this check passes clientID without userAgent.
		return hasRefreshTokenNative(clientID);
	}

	@Override
	@NonNull
	public TokenResponse refreshAuthToken() throws LOLaException {
		return refreshAuthTokenNative(clientID, userAgent);
	}

	@Override
	@NonNull
	public String getSecureString() throws LOLaException {
		return getSecureStringNative();
	}

	@Override
	@NonNull
	public TokenResponse getAuthToken(@NonNull TokenRequestParam param)
		throws LOLaException {
		return getAuthTokenNative(clientID, userAgent, param);
	}
}
