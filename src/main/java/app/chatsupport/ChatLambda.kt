package app.chatsupport

/** Kind 12 ends the provisioning task's chain with the value unchanged. */
class ChatLambda(val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = value
}
