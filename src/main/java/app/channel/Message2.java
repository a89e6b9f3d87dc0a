package app.channel;

/** Marker for messages sent through an {@link ActionContext}. */
public interface Message2 {

}
