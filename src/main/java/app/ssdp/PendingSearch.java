package app.ssdp;

import app.session.AuthSession;

import java.util.ArrayList;

/** Holds a list of entries and a session. */
public final class PendingSearch {
    public AuthSession socket;
    /**
     * Raw list, so the element type is not enforced; both fields start as null.
     */
    public ArrayList entries;
}
