package app.strings

object StringFormatter {
    fun concat(first: String, second: String?): String = first + second

    @JvmStatic
    fun buildMessage(builder: StringBuilder, value: String?, suffix: String): String = builder.append(value).append(suffix).toString()
}
