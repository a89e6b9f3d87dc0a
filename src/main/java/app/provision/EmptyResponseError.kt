package app.provision

/** The backend answered with no body. */
object EmptyResponseError : RequestError() {
    override val code: String? get() = null

    override val message: String get() = "Empty response"
}
