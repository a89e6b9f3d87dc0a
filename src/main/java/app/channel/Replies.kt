package app.channel

// The page's request answered under the names the callbacks use (CleaningListener, CleaningCallback,
// ActionLambda): respond and write are setMethod, finish, complete and close are connect, an
// operation error is Navigator.failWithException.

fun ActionContext.respond(response: String) = setMethod(response)

fun ActionContext.write(response: String) = setMethod(response)

fun ActionContext.close() = connect()

fun ActionContext.finish() = connect()

fun ActionContext.complete() = connect()

fun ActionContext.sendOperationError(error: Exception) = Navigator.failWithException(this, error)
