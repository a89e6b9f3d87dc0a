/*
 * Immutable pair of a token string and a type tag naming which of two fixed kinds the token is;
 * callers normally build it through the two factory methods, and NativeApi.importTokenFromAST
 * hands it unchanged to native code.
 */
package com.lanretix.android.lola.secure;

import androidx.annotation.NonNull;

public class ImportParam
{
	private static final String TYPE_AUONE_URL = "auone_url";
	private static final String TYPE_AUONE_TOKEN = "auone_token";
	@NonNull
	private final String token;
	@NonNull
	private final String tokenType;

	/**
	 * The public constructor accepts any tag string, not only the two constants above.
	 */
	public ImportParam(@NonNull String token, @NonNull String tokenType) {
		this.token = token;
		this.tokenType = tokenType;
	}

	public static ImportParam fromAuOneUrl(@NonNull String token) {
		return new ImportParam(token, TYPE_AUONE_URL);
	}

	public static ImportParam fromAuOneToken(@NonNull String token) {
		return new ImportParam(token, TYPE_AUONE_TOKEN);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof ImportParam)) return false;
		ImportParam m = (ImportParam)o;
		// Equal only when both token and tag match; fields are compared directly because the
		// constructor contract keeps them non-null.
		return token.equals(m.token) && tokenType.equals(m.tokenType);
	}

	@NonNull
	public String getToken() {
		return token;
	}

	@NonNull
	public String getTokenType() {
		return tokenType;
	}
}
