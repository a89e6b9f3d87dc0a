package app.retry

/** What a bridge command's run gives: Success(command) or Failure(its ChannelException). */
typealias CommandResult = Result2
