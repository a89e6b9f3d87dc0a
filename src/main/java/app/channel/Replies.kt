package app.channel

// The page's request answered under the names the callbacks use (CleaningListener, CleaningCallback):
// respond is setMethod, finish and complete are connect, an operation error is
// Navigator.failWithException.

fun ActionContext.respond(response: String) = setMethod(response)

fun ActionContext.finish() = connect()

fun ActionContext.complete() = connect()

fun ActionContext.sendOperationError(error: Exception) = Navigator.failWithException(this, error)
