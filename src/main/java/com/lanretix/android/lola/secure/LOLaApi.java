/*
 * Contract for the token, request-object and secure-storage operations a client app calls;
 * LOLaCore.buildApi returns NativeApi, which binds every call to one client ID and user agent and
 * forwards it to native code. Most methods report failures as LOLaException.
 */
package com.lanretix.android.lola.secure;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanretix.android.lola.secure.exception.LOLaException;

public interface LOLaApi
{
	void clearCachedMdn();

	void getMdnByIP(@Nullable Object callback) throws LOLaException;

	@Deprecated
	void clearCache();

	void verifyApplication() throws LOLaException;

	boolean hasRefreshToken() throws LOLaException;

	@NonNull
	TokenResponse getAuthToken(@NonNull TokenRequestParam param) throws LOLaException;

	@NonNull
	String getSecureString() throws LOLaException;

	@NonNull
	TokenResponse refreshAuthToken() throws LOLaException;

	void storeSecureString(@NonNull String value) throws LOLaException;

	@NonNull
	String createRequestObject(@NonNull RequestObjectParam param, int mode) throws LOLaException;

	@NonNull
	TokenResponse importTokenFromAST(@NonNull ImportParam param) throws LOLaException;

	@NonNull
	String getClientID();
}
