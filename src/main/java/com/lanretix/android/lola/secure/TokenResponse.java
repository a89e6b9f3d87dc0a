/*
 * Value object for the results of the NativeApi token methods: an access token, an optional ID
 * token, two further optional tokens and a lifetime. Fields are private with getters only, so
 * instances do not change after construction.
 */
package com.lanretix.android.lola.secure;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TokenResponse
{
	@NonNull
	private String accessToken;
	@Nullable
	private String idToken;
	/**
	 * Lifetime in seconds, as toString labels it.
	 */
	private long expiresIn;
	@Nullable
	private String auoneToken;
	@Nullable
	private String auoneUrl;

	public TokenResponse(@NonNull String accessToken, @Nullable String idToken,
		long expiresIn, @Nullable String auoneToken, @Nullable String auoneUrl) {
		this.accessToken = accessToken;
		this.idToken = idToken;
		this.expiresIn = expiresIn;
		this.auoneToken = auoneToken;
		this.auoneUrl = auoneUrl;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof TokenResponse)) return false;
		TokenResponse m = (TokenResponse)o;
		// Compares expiresIn first, then accessToken directly and each nullable field null-safely;
		// e.g. two responses whose auoneUrl is null on both sides and whose other fields match are
		// equal.
		return expiresIn == m.expiresIn
			&& accessToken.equals(m.accessToken)
			&& (idToken == null ? m.idToken == null
				: idToken.equals(m.idToken))
			&& (auoneToken == null ? m.auoneToken == null
				: auoneToken.equals(m.auoneToken))
			&& (auoneUrl == null ? m.auoneUrl == null
				: auoneUrl.equals(m.auoneUrl));
	}

	@NonNull
	public String getAccessToken() {
		return accessToken;
	}

	@Nullable
	public String getAuoneToken() {
		return auoneToken;
	}

	@Nullable
	public String getAuoneUrl() {
		return auoneUrl;
	}

	public long getExpiresIn() {
		return expiresIn;
	}

	@Nullable
	public String getIdToken() {
		return idToken;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("TokenResponse{accessToken='");
		sb.append(accessToken);
		sb.append("', idToken='");
		sb.append(idToken);
		sb.append("', expiresIn='");
		sb.append(expiresIn).append("(sec)");
		sb.append("', auoneToken='");
		sb.append(auoneToken);
		sb.append("', auoneUrl='");
		sb.append(auoneUrl);
		sb.append("'}");
		return sb.toString();
	}
}
