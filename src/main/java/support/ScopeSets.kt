package support

/** A change to the chat's held messages (update, remove, rewrap), applied by HttpResponseMessage.emit. */
abstract class ScopeSets
