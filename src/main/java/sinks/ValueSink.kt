package sinks

/** Takes a value that is handed on (ConstantCallback's other kinds). */
interface ValueSink {
    fun accept(value: Any?)
}
