package com.renratro.titan.launch;

import com.renratro.titan.TitanApp;
import com.renratro.titan.chat.ChatCapabilities;

/** Immutable pair of the app and its chat capabilities used by the launch flow. */
public final class LaunchParams {
    public final TitanApp app;
    public final ChatCapabilities capabilities;

    /**
     * Both fields are stored as given, with no null check; immutability covers only the
     * references.
     */
    public LaunchParams(TitanApp app, ChatCapabilities capabilities) {
        this.app = app;
        this.capabilities = capabilities;
    }
}
