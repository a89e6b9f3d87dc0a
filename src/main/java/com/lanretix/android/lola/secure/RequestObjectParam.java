/*
 * Immutable holder for the redirect URI, state, and PKCE code challenge and method that
 * NativeApi.createRequestObject passes to native code to build a request object string.
 */
package com.lanretix.android.lola.secure;

import androidx.annotation.NonNull;

public class RequestObjectParam
{
	@NonNull
	private final String redirectUri;
	@NonNull
	private final String codeChallenge;
	@NonNull
	private final String codeChallengeMethod;
	@NonNull
	private final String state;

	/**
	 * Argument order is redirectUri, state, codeChallenge, codeChallengeMethod, which differs from
	 * field order; all four are strings, so swapped arguments still compile.
	 */
	public RequestObjectParam(@NonNull String redirectUri, @NonNull String state,
		@NonNull String codeChallenge, @NonNull String codeChallengeMethod) {
		this.redirectUri = redirectUri;
		this.state = state;
		this.codeChallenge = codeChallenge;
		this.codeChallengeMethod = codeChallengeMethod;
	}

	@NonNull
	public String getRedirectUri() {
		return redirectUri;
	}

	@NonNull
	public String getCodeChallenge() {
		return codeChallenge;
	}

	@NonNull
	public String getCodeChallengeMethod() {
		return codeChallengeMethod;
	}

	@NonNull
	public String getState() {
		return state;
	}
}
