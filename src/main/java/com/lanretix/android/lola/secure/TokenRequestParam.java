/*
 * Immutable input to NativeApi.getAuthToken: an authorization code and its redirect URI, plus an
 * optional code verifier.
 */
package com.lanretix.android.lola.secure;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TokenRequestParam
{
	@Nullable
	private final String codeVerifier;
	@NonNull
	private final String redirectUri;
	@NonNull
	private final String code;

	@NonNull
	public String getCode() {
		return code;
	}

	@Nullable
	public String getCodeVerifier() {
		return codeVerifier;
	}

	@NonNull
	public String getRedirectUri() {
		return redirectUri;
	}

	/**
	 * Arguments are stored without checks, so only codeVerifier is documented as nullable; nothing
	 * enforces the others.
	 */
	public TokenRequestParam(@NonNull String code, @NonNull String redirectUri,
		@Nullable String codeVerifier) {
		this.code = code;
		this.redirectUri = redirectUri;
		this.codeVerifier = codeVerifier;
	}
}
