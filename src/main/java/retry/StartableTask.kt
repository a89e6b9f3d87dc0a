package retry

/**
 * The task a [Startable] guard hands its starts on to.
 */
interface StartableTask : Startable
