package app.util2

// Copies of library internals (kotlin-reflect, kotlinx.serialization, OkHttp, Okio, RxJava,
// kotlin-stdlib) that stood in LogFlows; kept out of the build, where the real libraries serve.

import app.retry.Failure2
import app.retry.Result2
import app.retry.Success
import app.support.CoreUtils
import app.util4.ContinuationIntrinsics
import app.descriptors.AnnotationList
import app.descriptors.AnnotationSet
import coroutine.Continuation
import com.renratro.diag.execution.Interval
import com.renratro.titan.uidiagnostic.moshi.MoshiTouchScreenConfiguration
import metadata.properties.LazySoftVal
import wordsegment.FqName
import wordsegment.FqNameUnsafe
import wordsegment.MappedName
import android.graphics.Color
import java.io.BufferedReader
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong
import java.util.regex.Matcher

object LogFlowsLibrary {

        /**
         * 'Gets and adds' operation with saturation on 'Long.MAX_VALUE' overflow.
         *
         * Returns previous [AtomicLong] value.
         */
        @JvmStatic
        fun AtomicLong.getAndAddSaturated(delta: Long): Long {
            while (true) {
                val current = this.get()
                // Once the value reaches Long.MAX_VALUE it never changes again, and Long.MAX_VALUE
                // is returned without adding.
                if (current == Long.MAX_VALUE) return Long.MAX_VALUE // already saturated
                // The compare-and-set fails if another thread changed the value after the read, so
                // the loop reads it again and retries.
                if (this.compareAndSet(current, saturatedAdd(current, delta))) return current
            }
        }

        /**
         * Saturated add with overflow handling:
         *
         * ```
         * 1) max + 1 = max
         * 2) max - 1 + 1 = max
         * 3) (max - 1) + 2 = max
         * 4) max + 1 + max = max
         * ````
         */
        @JvmStatic
        fun saturatedAdd(a: Long, b: Long): Long {
            // Expects both operands to be non-negative, so any wrap past Long.MAX_VALUE shows up
            // as a negative sum. For example, (MAX - 1) + 2 wraps to Long.MIN_VALUE and is clamped
            // to MAX.
            val result = a + b
            return if (result < 0) Long.MAX_VALUE else result
        }

        @JvmStatic
        fun buildClassSerialDescriptor(
            serialName: String,
            vararg typeParameters: SerialDescriptor
        ): SerialDescriptor {
            // A blank name fails with IllegalArgumentException before any builder is created.
            require(serialName.isNotBlank()) { "Blank serial names are prohibited" }
            val builder = SerialDescriptorBuilder(serialName)
            return SerialDescriptorImpl(
                serialName,
                StructureKind.CLASS,
                builder.elementNames.size,
                typeParameters.toList(),
                builder,
            )
        }

        @JvmStatic
        fun buildSerialDescriptor(
            serialName: String,
            kind: CoreUtils,
            vararg typeParameters: SerialDescriptor,
            builderAction: Function1<SerialDescriptorBuilder, Unit>
        ): SerialDescriptor {
            require(serialName.isNotBlank()) { "Blank serial names are prohibited" }
            // CLASS descriptors must go through buildClassSerialDescriptor, which takes no builder
            // action.
            require(kind != StructureKind.CLASS) { "For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead" }
            val builder = SerialDescriptorBuilder(serialName)
            // The action runs before elementNames.size is read, so elements it adds are counted.
            builderAction(builder)
            return SerialDescriptorImpl(
                serialName,
                kind,
                builder.elementNames.size,
                typeParameters.toList(),
                builder,
            )
        }

        @JvmStatic
        fun String.capitalize(): String {
            if (isEmpty()) return this
            val ch = this[0]
            if (ch !in 'a'..'z') return this
            // 'a' - 'A' is 32, so "kotlin" becomes "Kotlin". Only ASCII a to z change; an empty or
            // already capitalized string is returned unchanged.
            val upCase = ch - ('a' - 'A')
            return buildString(length) {
                append(upCase)
                append(this@capitalize, 1, this@capitalize.length)
            }
        }

        @JvmStatic
        operator fun AnnotationSet.plus(other: AnnotationSet): AnnotationSet {
            return when {
                // An empty side returns the other operand itself rather than a new AnnotationList.
                // Two empty sets return other.
                this.isEmpty() -> other
                other.isEmpty() -> this
                else -> AnnotationList(arrayOf(this, other))
            }
        }

        @JvmStatic
        inline fun BufferedReader.forEachLine(action: Function1<String, Unit>) {
            // use closes the reader after all lines are consumed, even if action throws.
            use { it.lineSequence().forEach(action) }
        }

        @JvmStatic
        public fun ByteArray.encodeBase64Wrapped(lineBreaks: Boolean): String {
            return encodeBase64().wrapLines(width = 64, lineBreaks = lineBreaks)
        }

        /**
         * Returns the [MediaType] represented by this string.
         *
         * For example, this converts the string `"text/plain; charset=utf-8"` to a [MediaType] instance
         * of type `"text"` with a charset parameter of `"utf-8"`.
         *
         * @throws IllegalArgumentException if this is not a well-formed media type.
         */
        @JvmStatic
        public fun String.parseMediaType(): MediaType {
            val typeSubtypeMatcher: Matcher = MediaType.TYPE_SUBTYPE.matcher(this)
            // lookingAt only needs the start of the string to match. The rest must be consumed by
            // parameter matches, or parsing fails.
            if (!typeSubtypeMatcher.lookingAt()) throw IllegalArgumentException("No subtype found for: \"$this\"")
            // Locale.US keeps lowercasing independent of the default locale, for example the
            // Turkish dotless i.
            val type = typeSubtypeMatcher.group(1).lowercase(Locale.US)
            val subtype = typeSubtypeMatcher.group(2).lowercase(Locale.US)
            val parameterNamesAndValues = mutableListOf<String>()
            val parameterMatcher: Matcher = MediaType.PARAMETER.matcher(this)
            // Parameters are matched from where the type and subtype ended. Each match starts
            // where the previous one stopped.
            var s = typeSubtypeMatcher.end()
            while (s < this.length) {
                parameterMatcher.region(s, this.length)
                if (!parameterMatcher.lookingAt()) {
                    throw IllegalArgumentException("Parameter is not formatted correctly: \"${this.substring(s)}\" for: \"$this\"")
                }
                val name = parameterMatcher.group(1)
                // A match without a name group adds nothing and only moves the position forward.
                if (name == null) {
                    s = parameterMatcher.end()
                    continue
                }
                var value = parameterMatcher.group(2)
                if (value == null) {
                    value = parameterMatcher.group(3)
                } else if (value.startsWith("'") && value.endsWith("'") && value.length > 2) {
                    // Single-quoted string, strip it off.
                    value = value.substring(1, value.length - 1)
                }
                // Names and values alternate in one list, so "text/plain; charset=utf-8" yields
                // ["charset", "utf-8"].
                parameterNamesAndValues.add(name)
                parameterNamesAndValues.add(value)
                s = parameterMatcher.end()
            }
            return MediaType(this, type, parameterNamesAndValues.toTypedArray())
        }

        @JvmStatic
        fun isUpperAsciiAt(index: Int, value: String): Boolean = value[index] in 'A'..'Z'

        @JvmStatic
        fun <T> lazySoft(descriptor: DeclarationDescriptor?, initializer: Function0<T>?): LazySoftVal<T> {
            if (initializer == null) {
                // A null initializer fails at once with IllegalArgumentException; descriptor may
                // be null.
                throw IllegalArgumentException("Argument for @NotNull parameter 'initializer' of kotlin/reflect/jvm/internal/ReflectProperties.lazySoft must not be null")
            }
            return LazySoftVal(descriptor, initializer)
        }

        /**
         * Returns the [MediaType] represented by this string, or `null` if it cannot be parsed.
         *
         * For example, this converts the string `"text/plain; charset=utf-8"` to a [MediaType] instance
         * of type `"text"` with a charset parameter of `"utf-8"`.
         */
        @JvmStatic
        public fun String.parseMediaTypeOrNull(): MediaType? {
            return try {
                parseMediaType()
            } catch (e: IllegalArgumentException) {
                null
            }
        }

        /** Producer produced [n] items and expects next request */
        @JvmStatic
        fun AtomicLong.produced(n: Long) {
            while (true) {
                val current = this.get()
                // Long.MAX_VALUE is never decremented, so a saturated counter stays saturated.
                if (current == Long.MAX_VALUE) return
                val update = current - n
                // Producing more than was requested is reported, and then the counter is set to 0.
                // For example, 3 requested and 5 produced gives an update of -2.
                if (update < 0) {
                    reportUndeliverable(
                        IllegalStateException("More produced than requested: $update"),
                    )
                    // Keep running with 0 anyway
                    if (!this.compareAndSet(current, 0)) {
                        // Another thread changed the count, so the overproduction check runs again
                        // on the new value.
                        continue
                    }
                    return
                }
                if (this.compareAndSet(current, update)) return
            }
        }

        @JvmStatic
        fun <T : Enum<T>> selectEnumValue(
            enums: Set<T>,
            errorEnumValue: T?,
            backoffSafeValue: T?,
            fallbackUnavailableValue: T?,
            inForeground: Boolean
        ): Any? {
            if (inForeground) {
                val inForegroundEnumValue =
                    when {
                        // In the foreground, the error value wins over the backoff value when the
                        // set holds both.
                        enums.contains(errorEnumValue) -> errorEnumValue // has error value
                        enums.contains(backoffSafeValue) -> backoffSafeValue
                        else -> null
                    }
                return when {
                    // Returns null when the error value was picked and the fallback equals the
                    // backoff value. Otherwise a non-null fallback replaces the picked value.
                    inForegroundEnumValue == errorEnumValue && fallbackUnavailableValue == backoffSafeValue -> null
                    fallbackUnavailableValue == null -> inForegroundEnumValue
                    else -> fallbackUnavailableValue
                }
            }

            // Outside the foreground a list is returned instead of a single value, with the
            // fallback removed when one is given. This is why the return type is Any?.
            return if (fallbackUnavailableValue != null) enums.minus(fallbackUnavailableValue).toSet().toList()
            else enums.toList()
        }

        @JvmStatic
        public fun Function2<Any?, Continuation, Any?>.startCoroutine(receiver: Any?, completion: Continuation) {
            try {
                ContinuationResumer.resumeCancellableWith(
                    ContinuationIntrinsics.intercepted(
                        ContinuationIntrinsics.createCoroutineUnintercepted(this, receiver, completion)
                    ),
                    Unit
                )
            } catch (e: Throwable) {
                // The completion is told of the failure before the exception is rethrown, so both
                // it and the caller see it.
                completion.resumeWith(Result.failure<Any?>(e))
                throw e
            }
        }

        @JvmStatic
        fun String.toLowerAscii(): String {
            val sb = StringBuilder(length)
            for (current in this) {
                // Adding 32 maps ASCII A to Z onto a to z. Other characters, including non-ASCII
                // letters, are copied unchanged.
                sb.append(if (current in 'A'..'Z') current + 32 else current)
            }
            return sb.toString()
        }

        @JvmStatic
        public fun ByteArray.encodeBase64(): String {
            val base64Alphabet: String =
                "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789" + "+/="
            val base64Out = java.io.ByteArrayOutputStream()
            var offset = 0
            // There is one group per 3 input bytes, rounded up. For example, 4 bytes give 2 groups
            // and 8 output characters.
            while (offset < (this.size + 2) / 3) {
                // Copy in a group of 3 bytes,
                val byte = ShortArray(3) { i ->
                    val idx = offset * 3 + i
                    // A missing byte is marked -1 so the later steps know how many of the 3 bytes
                    // exist.
                    if (idx < this.size) {
                        (this[idx].toInt() and 0xff)
                            .toShort() // make this a number between 0 and 255
                    } else -1 // out of bounds
                }
                // Indexes left at 64 become '=' padding. For the single byte 0x4D the indexes are
                // 19, 16, 64 and 64, which gives "TQ==".
                val index = ShortArray(4) { 64 } // 64 == "="
                index[0] = (byte[0].toInt() shr 2).toShort()
                // Without a second byte, only the low 2 bits of the first byte fill this index,
                // shifted into its high bits.
                index[1] = if (byte[1] == -1) ((byte[0].toInt() and 0x03) shl 4).toShort()
                else (((byte[0].toInt() and 0x03) shl 4) + (byte[1].toInt() shr 4)).toShort()
                if (byte[1] != -1) {
                    index[2] = if (byte[2] == -1) ((byte[1].toInt() and 0x0f) shl 2).toShort()
                    else (((byte[1].toInt() and 0x0f) shl 2) + (byte[2].toInt() shr 6)).toShort()
                    if (byte[2] != -1) {
                        index[3] = ((byte[2].toInt() and 0x3f)).toShort()
                    }
                }
                // Transform indexes to actual base64 characters
                for (i in index.indices) {
                    base64Out.write(base64Alphabet.get(index[i].toInt()).code)
                }
                ++offset
            }
            val r = base64Out.toString()
            return r
        }

        @JvmStatic
        fun topLevel(shortName: MappedName): FqName {
            val name = shortName.asString()
            // A top-level name takes the root name as its parent.
            val parent = FqName.ROOT.fqName
            return FqName(FqNameUnsafe(name, parent, shortName))
        }

        @JvmStatic
        fun Byte.isUtf8LeadByte(): Boolean {
            // As a signed byte, -65 is 0xBF. ASCII bytes 0x00 to 0x7F and lead bytes 0xC0 to 0xFF
            // pass, while continuation bytes 0x80 to 0xBF (-128 to -65) do not.
            return this > -65
        }
}
