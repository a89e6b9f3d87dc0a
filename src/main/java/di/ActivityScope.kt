package di

import bridge.MessageSink

/**
 * Keeps the activity's [sink] for as long as the activity lives: the reply sender holds its sink
 * only weakly.
 */
class ActivityScope(val sink: MessageSink)
