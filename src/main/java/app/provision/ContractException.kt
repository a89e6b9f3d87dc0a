package app.provision

/** A failed contract request: the backend's [message] and error [code]. */
class ContractException(message: String?, val code: String?) : Exception(message)
