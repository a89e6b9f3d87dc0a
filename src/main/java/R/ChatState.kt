package R

/** The chat screen's state: chatting (SomeValue), loading (NoneValue) or error (EmptyHolderRE). */
abstract class ChatState

/** A state without a conversation. */
abstract class ChatSignal : ChatState()

/** The channel can't be had: the screen shows its error layout. */
object EmptyHolderRE : ChatSignal()
