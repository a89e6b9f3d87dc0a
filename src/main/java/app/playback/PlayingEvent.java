package app.playback;

/**
 * The player started playing; carries no data, so one instance serves every use.
 */
public final class PlayingEvent extends PlayerEvent {
    public static final PlayingEvent instance = new PlayingEvent();
}
