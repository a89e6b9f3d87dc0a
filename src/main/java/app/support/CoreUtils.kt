/*
 * Collects static helpers behind an abstract base whose integer `kind` picks its identity
 * behaviour: only kind 7 swaps the default `hashCode`/`toString` for ones based on the simple
 * class name. The helpers are grouped in the companion object: version string parsing and
 * comparison, saturating `AtomicLong` counters that treat `Long.MAX_VALUE` as unbounded, coroutine
 * bridges for awaiting a `Task` and running a suspend block, argument and range checks,
 * primitive/boxed class mapping, `FqName` prefix stripping and string-to-request-body encoding.
 * The helpers hold no state between calls; the three mutable companion fields are not read or
 * written by any code here. `isBeforeVersionOne` and `versionsEqual` both go through the private
 * `parseVersionString`, so a change to its tree shape changes both.
 */
package app.support

import app.error.ErrorHandler
import app.executor.DirectExecutor
import app.http.ByteArrayRequestBody
import app.http.MediaType
import app.http.client.ResumeCallback
import app.mediatype.MediaTypeParser
import app.service.NumericVersionPart
import app.service.Task
import app.service.VersionComponent
import app.service.VersionComponentList
import app.service.VersionPartFactory
import app.service.VersionSentinel
import app.util2.ByteUtils
import app.util2.TypeDescriptors
import app.util4.ContinuationIntrinsics
import coroutines.CancellableContinuation
import coroutines.CompletedFailure
import coroutines.CoroutineUtils
import coroutines.internal.ResumableState
import lazy.SuspendLambda
import wordsegment.FqName
import java.lang.reflect.Method
import java.nio.charset.Charset
import java.util.ArrayDeque
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.reflect.KClass

/**
 * Subclasses supply `bindName`; `kind` is fixed at construction.
 */
abstract class CoreUtils(@JvmField val kind: Int) {

   abstract fun bindName(name: String)

   // Kind 7 is identified by its simple class name.
   override fun hashCode(): Int {
      return when (kind) {
         // All kind-7 instances of the same class get the same hash, since it comes from the
         // simple name string; other kinds keep the inherited identity-based hash.
         7 -> toString().hashCode()
         else -> super.hashCode()
      }
   }

   override fun toString(): String {
      return when (kind) {
         // `simpleName` is null for anonymous classes, so a kind-7 anonymous subclass throws here,
         // and from `hashCode` too.
         7 -> this::class.simpleName!!
         else -> super.toString()
      }
   }

   companion object {
      @JvmField
      var defaultCache: ClassSource? = null

      @JvmField
      var initialized: Boolean = false

      @JvmField
      var names: Array<String>? = null

      // Returns the part of this name after the given prefix, or this name if it does not start with it.
      @JvmStatic
      fun FqName.stripPrefix(prefix: FqName): FqName {
         val unsafe = this.fqName
         val prefixUnsafe = prefix.fqName
         // The prefix must match a whole leading segment: for "a.bc" with prefix "a.b" the prefix
         // text matches but the next char is 'c', not '.', so the name is returned unchanged.
         if (this != prefix && !prefixUnsafe.isRoot()) {
            val name = unsafe.value
            val prefixName = prefixUnsafe.value
            if (!name.startsWith(prefixName, false) || name[prefixName.length] != '.') {
               return this
            }
         }
         if (prefixUnsafe.isRoot()) {
            return this
         }
         if (this == prefix) {
            return FqName.ROOT
         }
         // Drops the prefix and its following dot, e.g. "a.b.c" with prefix "a.b" gives "c".
         return FqName(unsafe.value.substring(prefixUnsafe.value.length + 1))
      }

      @JvmStatic
      inline fun untilRange(start: Int, endExclusive: Int): IntRange {
         // Subtracting 1 from `Int.MIN_VALUE` would wrap to `Int.MAX_VALUE`, so that end gives an
         // empty range; otherwise `untilRange(0, 5)` is 0..4.
         return if (endExclusive <= Integer.MIN_VALUE) IntRange.EMPTY else IntRange(start, endExclusive - 1)
      }

      @JvmStatic
      fun Method.methodSignature(): String {
         // Parameter descriptors are joined with no separator inside parentheses, then the return
         // type's descriptor is appended to name plus parameters.
         val parameters = parameterTypes.joinToString("", "(", ")") { TypeDescriptors.getDescriptor(it) }
         return name + parameters + TypeDescriptors.getDescriptor(returnType)
      }

      // Adds to the counter, saturating at Long.MAX_VALUE.
      @JvmStatic
      fun AtomicLong.addSaturated(b: Long) {
         var current: Long
         var next: Long
         // The loop retries whenever another thread changed the value between `get` and
         // `compareAndSet`.
         do {
            current = get()
            // `Long.MAX_VALUE` is the fallback: any negative sum, including one wrapped by
            // overflow, stores it. With current = MAX-1 and b = 5 the sum wraps negative, so MAX
            // is stored.
            next = Long.MAX_VALUE
            if (current == Long.MAX_VALUE) {
               return
            }
            val sum = current + b
            if (sum >= 0L) {
               next = sum
            }
         } while (!compareAndSet(current, next))
      }

      @JvmStatic
      suspend fun Task<*>.awaitTask(): Any? {
         // Fast path: a finished task answers without suspending, and a stored exception wins over
         // the cancelled flag.
         if (isComplete()) {
            val exception = getException()
            if (exception != null) {
               throw exception
            }
            if (isCanceled) {
               throw CancellationException("Task $this was cancelled normally.")
            }
            return getResult()
         }
         return suspendCoroutineUninterceptedOrReturn { continuation ->
            val cancellable = CancellableContinuation(1, ContinuationIntrinsics.intercepted(continuation))
            cancellable.initCancellability()
            // `DirectExecutor` runs the resume callback on whichever thread completes the task.
            this@awaitTask.addOnCompleteListener(DirectExecutor.INSTANCE, ResumeCallback(cancellable, 4))
            // If this value is `COROUTINE_SUSPENDED` the coroutine suspends; any other value
            // becomes the result at once.
            cancellable.getResult()
         }
      }

      @JvmStatic
      fun Any?.requireNonNullEntry(value: Any?) {
         // The receiver is the entry's key; the key is checked before the value.
         if (this == null) {
            throw NullPointerException("null key in entry: null=$value")
         }
         if (value == null) {
            throw NullPointerException("null value in entry: $this=null")
         }
      }

      @JvmStatic
      fun Int.requireNonNegative(name: String) {
         if (this < 0) {
            throw IllegalArgumentException("$name cannot be negative but was: $this")
         }
      }

      @JvmStatic
      fun Int.checkRadix() {
         // Accepts radix 2 through 36 inclusive.
         if (2 > this || this >= 37) {
            throw IllegalArgumentException("radix $this was not in valid range ${IntRange(2, 36)}")
         }
      }

      @JvmStatic
      fun Int.coerceInRange(maximum: Int): Int {
         if (maximum < 0) {
            throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximum is less than minimum 0.")
         }
         // Clamps into 0..maximum: with maximum 5, 7 becomes 5 and -3 becomes 0.
         return if (this < 0) 0 else (if (this > maximum) maximum else this)
      }

      @JvmStatic
      fun Int.coerceInIntRange(range: IntRange): Int {
         if (range.isEmpty()) {
            throw IllegalArgumentException("Cannot coerce value to an empty range: $range.")
         }
         return if (this < range.first) range.first else (if (this > range.last) range.last else this)
      }

      @JvmStatic
      fun Long.clampLongDuration(): Long {
         // Values past the symmetric bound in either direction are replaced by that bound; values
         // within it pass through.
         return if (this < -4611686018427387903L) -4611686018427387903L else (if (this > 4611686018427387903L) 4611686018427387903L else this)
      }

      @JvmStatic
      fun String.toRequestBody(contentType: MediaType?): ByteArrayRequestBody {
         // UTF-8 is used when there is no content type or it names no charset.
         var charset: Charset = Charsets.UTF_8
         var finalContentType: MediaType? = contentType
         if (contentType != null) {
            val resolvedCharset = contentType.charset(null)
            if (resolvedCharset == null) {
               // A content type without a charset gets "; charset=utf-8" appended to its string
               // form, so the header matches the bytes.
               finalContentType = MediaTypeParser.parse("$contentType; charset=utf-8")
            } else {
               charset = resolvedCharset
            }
         }
         val bytes = toByteArray(charset)
         val length = bytes.size
         ByteUtils.checkOffsetAndCount(bytes.size, 0, length)
         return ByteArrayRequestBody(finalContentType, length, bytes)
      }

      @JvmStatic
      fun Char.equals(other: Char, ignoreCase: Boolean): Boolean {
         if (this == other) {
            return true
         }
         if (!ignoreCase) {
            return false
         }
         // Comparing uppercase forms and then their lowercase forms also catches characters whose
         // uppercase forms differ but whose lowercase forms match.
         val upper = Character.toUpperCase(this)
         val otherUpper = Character.toUpperCase(other)
         return upper == otherUpper || Character.toLowerCase(upper) == Character.toLowerCase(otherUpper)
      }

      @JvmStatic
      @Suppress("UNCHECKED_CAST")
      fun Annotation.key(): KClass<out Annotation> {
         // `annotationType()` gives the declared annotation interface rather than the runtime
         // proxy class of the instance.
         return (this as java.lang.annotation.Annotation).annotationType().toKClass() as KClass<out Annotation>
      }

      @JvmStatic
      fun KClass<*>.toJavaClass(): Class<*> {
         return this.java
      }

      @JvmStatic
      fun KClass<*>.toBoxedClass(): Class<*> {
         // For `Int::class` and the other primitive types, `.java` is the primitive class, which
         // is mapped by name to its wrapper below; `void` maps to `Void`.
         var type: Class<*> = this.java
         if (!type.isPrimitive) {
            return type
         }
         when (type.name) {
            "double" -> type = java.lang.Double::class.java
            "int" -> type = java.lang.Integer::class.java
            "byte" -> type = java.lang.Byte::class.java
            "char" -> type = java.lang.Character::class.java
            "long" -> type = java.lang.Long::class.java
            "void" -> type = java.lang.Void::class.java
            "boolean" -> type = java.lang.Boolean::class.java
            "float" -> type = java.lang.Float::class.java
            "short" -> type = java.lang.Short::class.java
         }
         return type
      }

      @JvmStatic
      fun KClass<*>.toPrimitiveClass(): Class<*>? {
         val type: Class<*> = this.java
         if (type.isPrimitive) {
            return type
         }
         // Reverse of `toBoxedClass`: wrappers map to their primitive `TYPE`, and any other class,
         // such as `String`, gives null.
         return when (type.name) {
            "java.lang.Integer" -> java.lang.Integer.TYPE
            "java.lang.Float" -> java.lang.Float.TYPE
            "java.lang.Short" -> java.lang.Short.TYPE
            "java.lang.Character" -> java.lang.Character.TYPE
            "java.lang.Boolean" -> java.lang.Boolean.TYPE
            "java.lang.Byte" -> java.lang.Byte.TYPE
            "java.lang.Long" -> java.lang.Long.TYPE
            "java.lang.Void" -> java.lang.Void.TYPE
            "java.lang.Double" -> java.lang.Double.TYPE
            else -> null
         }
      }

      @JvmStatic
      fun <T : Any> Class<T>.toKClass(): KClass<T> {
         return this.kotlin
      }

      @JvmStatic
      fun Char.isWhitespaceOrSpace(): Boolean {
         // `isSpaceChar` adds no-break spaces such as U+00A0, which `isWhitespace` excludes.
         return Character.isWhitespace(this) || Character.isSpaceChar(this)
      }

      @JvmStatic
      fun String.isBeforeVersionOne(): Boolean {
         // The comparison runs on both parsed trees, so "1" goes through the same parsing and
         // trimming as the receiver.
         return parseVersionString(this).compareTo(parseVersionString("1")) < 0
      }

      @JvmStatic
      fun String?.toLowerOrEmpty(): String {
         if (this != null) {
            // A fixed locale keeps case mapping the same on every machine, e.g. no dotless i under
            // a Turkish default locale.
            return this.lowercase(Locale.ENGLISH)
         }
         return ""
      }

      @JvmStatic
      fun String?.normalize(): String {
         // Null becomes ""; the trim strips space and every control char at or below U+0020 from
         // both ends.
         return toLowerOrEmpty().trim { it <= ' ' }
      }

      // Subtracts from the counter; an unbounded (Long.MAX_VALUE) counter is left as is.
      @JvmStatic
      fun AtomicLong.subtractSaturated(b: Long) {
         var current: Long
         var next: Long
         do {
            current = get()
            if (current == Long.MAX_VALUE) {
               return
            }
            // With current 3 and b 5, next is -2; the error is reported and 0 is stored.
            next = current - b
            if (next < 0L) {
               ErrorHandler.onError(IllegalStateException("More produced than requested: $next"))
               next = 0L
            }
         } while (!compareAndSet(current, next))
      }

      @JvmStatic
      fun String.warn() {
         // Writes to stderr with an "SLF4J: " prefix, bypassing any logger.
         System.err.println("SLF4J: $this")
      }

      @JvmStatic
      fun versionsEqual(first: String, second: String): Boolean {
         // Equality is on the trimmed trees, so trailing components that report `isNull` do not
         // affect the result.
         return parseVersionString(first) == parseVersionString(second)
      }

      @JvmStatic
      @Suppress("UNCHECKED_CAST")
      fun ResumableState.invokeAndResume(receiver: ResumableState, block: suspend ResumableState.() -> Any?): Any? {
         var result: Any?
         try {
            // A `SuspendLambda` is called directly as a two-argument function with `this` as its
            // continuation; other blocks go through `invokeWrapped`.
            result = if (block !is SuspendLambda) {
               ContinuationIntrinsics.invokeWrapped(block, receiver, this)
            } else {
               (block as Function2<ResumableState, ResumableState, Any?>).invoke(receiver, this)
            }
         } catch (e: Throwable) {
            // A thrown exception becomes a failure state so it passes through `completeOnce` like
            // a normal result.
            result = CompletedFailure(false, e)
         }
         if (result === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
         }
         val state = completeOnce(result)
         // `PENDING_COMPLETION` means the state is not final yet, so the caller is told to
         // suspend.
         if (state === CoroutineUtils.PENDING_COMPLETION) {
            return COROUTINE_SUSPENDED
         }
         // A failure state is rethrown; any other state is unwrapped and returned.
         if (state is CompletedFailure) {
            throw state.cause
         }
         return CoroutineUtils.unboxState(state)
      }

      @JvmStatic
      fun IntProgression.stepRange(step: Int): IntProgression {
         if (step <= 0) {
            throw IllegalArgumentException("Step must be positive, was: $step.")
         }
         // The new step takes the receiver's direction: for `10 downTo 1` with step 3 the step
         // becomes -3, giving 10, 7, 4, 1.
         return IntProgression.fromClosedRange(first, last, if (this.step <= 0) -step else step)
      }

      // Splits a version string at '.', '-' and digit/letter boundaries into nested component lists,
      // then drops trailing null components from every list.
      private fun parseVersionString(version: String): VersionComponentList {
         val root = VersionComponentList()
         val text = version.lowercase(Locale.ENGLISH)
         // Every list that receives components is pushed here so the trimming pass at the end
         // visits each one.
         val stack = ArrayDeque<VersionComponentList>()
         stack.push(root)
         var list = root
         // `start` marks where the current token begins; `inDigits` tells whether that token is
         // digits.
         var start = 0
         var inDigits = false
         for (i in 0 until text.length) {
            val ch = text[i]
            // An empty token, as in "1..2", adds `VersionSentinel.EMPTY` instead of a part.
            if (ch == '.') {
               if (i == start) {
                  list.add(VersionSentinel.EMPTY)
               } else {
                  list.add(VersionPartFactory.create(text.substring(start, i), inDigits))
               }
               start = i + 1
            } else if (ch == '-') {
               if (i == start) {
                  list.add(VersionSentinel.EMPTY)
               } else {
                  list.add(VersionPartFactory.create(text.substring(start, i), inDigits))
               }
               start = i + 1
               // Text after '-' goes into a new nested list, so "1.2-3" parses to [1, 2, [3]].
               val child = VersionComponentList()
               list.add(child)
               stack.push(child)
               list = child
            } else if (Character.isDigit(ch)) {
               if (!inDigits && i > start) {
                  if (!list.isEmpty()) {
                     val child = VersionComponentList()
                     list.add(child)
                     stack.push(child)
                     list = child
                  }
                  list.add(NumericVersionPart(text.substring(start, i), true))
                  val child = VersionComponentList()
                  list.add(child)
                  stack.push(child)
                  list = child
                  start = i
               }
               inDigits = true
            } else {
               // A change from digits to letters ends the digit token and nests the rest: "1a"
               // gives [1, [a]].
               if (inDigits && i > start) {
                  list.add(VersionPartFactory.create(text.substring(start, i), true))
                  val child = VersionComponentList()
                  list.add(child)
                  stack.push(child)
                  list = child
                  start = i
               }
               inDigits = false
            }
         }
         // Adds the final token. Trailing letters open a new list only when the current list
         // already has components.
         if (text.length > start) {
            if (!inDigits && !list.isEmpty()) {
               val child = VersionComponentList()
               list.add(child)
               stack.push(child)
               list = child
            }
            list.add(VersionPartFactory.create(text.substring(start), inDigits))
         }
         // Children are popped before their parents, so a child is already trimmed when its parent
         // tests it with `isNull`.
         while (!stack.isEmpty()) {
            val item = stack.pop()
            // The scan runs from the end: null components are removed, nested lists are passed
            // over, and the first non-null part stops it.
            for (j in item.size - 1 downTo 0) {
               val component: VersionComponent = item[j]
               if (component.isNull()) {
                  item.removeAt(j)
               } else if (component !is VersionComponentList) {
                  break
               }
            }
         }
         return root
      }
   }
}
