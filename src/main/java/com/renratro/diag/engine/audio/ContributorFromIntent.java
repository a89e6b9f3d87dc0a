/*
 * A state source that names one broadcast action, consumes intents and reports its state.
 */
package com.renratro.diag.engine.audio;

import android.content.Intent;

import androidx.annotation.NonNull;

interface ContributorFromIntent<State>{
	@NonNull
	State getState();

	@NonNull
	String intentAction();

	void update(@NonNull Intent intent);
}
