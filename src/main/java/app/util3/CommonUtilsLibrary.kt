package app.util3

// Copies of library internals (kotlin-reflect, kotlin-stdlib, RxJava, jsoup, androidx) that stood
// in CommonUtils; kept out of the build, where the real libraries serve.

import A6.ErrorList
import A6.UndeliverableException
import C4.CallableDescriptor
import C4.CallableMemberKind
import C4.ClassDescriptor
import C4.ClassKind
import C4.DescriptorVisibilities
import C4.DescriptorVisibility
import F4.ValueParameterDescriptorImpl
import H4.KotlinClassFinder
import H4.KotlinJvmBinaryClass
import P4.LazyJavaStaticClassScope
import T4.JvmPackagePartSource
import T4.KotlinJvmBinarySourceElement
import V.ParserState
import V4.MemberKind
import V4.ProtoClassKind
import V4.Visibility
import X4.JvmMetadataVersion
import wordsegment.ClassId
import wordsegment.FqName
import wordsegment.Name
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.internal.measurement.C1_2
import d5.DescriptorUtils
import app.speedtest.Error
import app.speedtest.SpeedTestEvent
import app.speedtest.StatusValue
import reactive.Scheduler
import h3.CompositeException
import h3.MissingBackpressureException
import h3.OnErrorNotImplementedException
import h4.EnumEntriesList
import h5.ModuleUtils
import k3.ObjectHelper
import n5.ClassProtoContainer
import n5.PackageProtoContainer
import n5.ProtoContainer
import r5.KotlinType
import s3.ExceptionHelper
import z4.KotlinBuiltIns
import z6.Document
import java.io.IOException
import java.io.StringReader
import java.net.NetworkInterface
import java.net.SocketException
import java.net.URI
import java.util.Enumeration
import java.util.concurrent.Callable
import java.util.logging.Level
import java.util.logging.Logger

/**
 * Reads the 1/0 presence flag written by writeParcelable; both sides must keep the same order.
 */
fun <T> Parcel.readParcelable(creator: Parcelable.Creator<T>): T? {
    return if (readInt() != 0) creator.createFromParcel(this) else null
}

fun Parcel.writeParcelable(p: Parcelable?, parcelableFlags: Int) {
    if (p != null) {
        writeInt(1)
        p.writeToParcel(this, parcelableFlags)
    } else {
        writeInt(0)
    }
}

/**
 * Fails fast on size mismatch; offset + length past the array end throws.
 */
fun Array<Any?>.arrayRangeEquals(offset: Int, length: Int, other: List<Any?>): Boolean {
    if (length != other.size) return false
    for (i in 0 until length) {
        if (this[offset + i] != other[i]) return false
    }
    return true
}

fun Array<Any?>.arrayToStringImpl(offset: Int, length: Int, thisCollection: Collection<*>): String {
    // Preallocate three characters per element plus the brackets
    val sb = StringBuilder(2 + 3 * length)
    sb.append("[")
    for (i in 0 until length) {
        if (i > 0) {
            sb.append(", ")
        }

        val element = this[offset + i]
        // A collection that contains itself prints a marker instead of recursing forever.
        if (element === thisCollection) {
            sb.append("(this Collection)")
        } else {
            sb.append(element)
        }
    }
    sb.append("]")
    return sb.toString()
}

fun StringBuilder.appendWithTransform(value: Any?, transform: ((Any?) -> CharSequence)?) {
    when {
        transform != null -> append(transform(value))
        value == null || value is CharSequence -> append(value as CharSequence?)
        // Appends the character itself, not its numeric code.
        value is Char -> append(value)
        else -> append(value.toString())
    }
}

/**
 * Calls the callable and returns its non-null result as a scheduler.
 *
 * @param callable the callable to execute
 * @return the scheduler returned by the callable
 */
fun callForScheduler(callable: Callable<*>): Scheduler {
    try {
        val scheduler = callable.call()
        // A null result throws here, and like any other throwable it goes through
        // ExceptionHelper.wrapOrThrow.
        ObjectHelper.requireNonNull(scheduler, "Scheduler Callable result can't be null")
        return scheduler as Scheduler
    } catch (e: Throwable) {
        throw ExceptionHelper.wrapOrThrow(e)
    }
}

/**
 * Creates new value parameters for [newOwner], pairing each new type with the old parameter at the
 * same position.
 */
fun copyValueParameters(
    newValueParameterTypes: List<KotlinType>,
    oldValueParameters: List<ValueParameterDescriptorImpl>,
    newOwner: CallableDescriptor
): ArrayList<ValueParameterDescriptorImpl> {
    // With assertions off, zip silently drops the extra entries of the longer list.
    assert(newValueParameterTypes.size == oldValueParameters.size)

    val pairs = newValueParameterTypes.zip(oldValueParameters)
    val newValueParameters = ArrayList<ValueParameterDescriptorImpl>(pairs.size)
    for ((type, oldParameter) in pairs) {
        // The vararg element type is recomputed from the new array type, and only for parameters
        // that were vararg.
        val varargElementType = if (oldParameter.varargElementType != null) {
            ModuleUtils.getModule(newOwner).builtIns.getArrayElementType(type)
        } else {
            null
        }
        val addedParameter = ValueParameterDescriptorImpl(
            newOwner,
            null,
            oldParameter.index,
            oldParameter.annotations,
            oldParameter.name,
            type,
            oldParameter.declaresDefaultValue(),
            oldParameter.isCrossinline,
            oldParameter.isNoinline,
            varargElementType,
            oldParameter.source
        )
        newValueParameters.add(addedParameter)
    }

    return newValueParameters
}

/**
 * Null and unlisted values fall back to PRIVATE.
 */
fun Visibility?.toDescriptorVisibility(): DescriptorVisibility = when (this) {
    Visibility.INTERNAL -> DescriptorVisibilities.INTERNAL
    Visibility.PRIVATE -> DescriptorVisibilities.PRIVATE
    Visibility.PRIVATE_TO_THIS -> DescriptorVisibilities.PRIVATE_TO_THIS
    Visibility.PROTECTED -> DescriptorVisibilities.PROTECTED
    Visibility.PUBLIC -> DescriptorVisibilities.PUBLIC
    Visibility.LOCAL -> DescriptorVisibilities.LOCAL
    else -> DescriptorVisibilities.PRIVATE
}

fun <T : Enum<T>> enumEntries(entries: Array<T>): EnumEntriesList<T> {
    return EnumEntriesList(entries)
}

/**
 * A negative minCapacity means the requested size overflowed Int.
 */
fun newCapacity(size: Int, minCapacity: Int): Int {
    if (minCapacity < 0) {
        throw AssertionError("cannot store more than MAX_VALUE elements")
    } else {
        // Grows by half plus one, e.g. size 10 gives 16; if minCapacity is 40, highestOneBit(39) =
        // 32 shifted gives 64.
        var newCapacity = size + (size shr 1) + 1
        if (newCapacity < minCapacity) {
            newCapacity = Integer.highestOneBit(minCapacity - 1) shl 1
        }
        // Overflow past Int.MAX_VALUE wraps negative and is clamped.
        if (newCapacity < 0) {
            newCapacity = Integer.MAX_VALUE
        }
        return newCapacity
    }
}

/**
 * Walks up the superclasses (skipping `Any`) until one has a Java static class scope.
 */
fun ClassDescriptor.findJavaClassDescriptor(): LazyJavaStaticClassScope? {
    var superClass: ClassDescriptor? = null
    // Takes the first class or enum supertype; interfaces are skipped, and recursion ends when
    // none is left.
    for (supertype in defaultType.constructor.supertypes) {
        if (KotlinBuiltIns.isAnyOrNullableAny(supertype)) {
            continue
        }
        val descriptor = supertype.constructor.declarationDescriptor
        if (DescriptorUtils.isKindOf(descriptor, ClassKind.CLASS) || DescriptorUtils.isKindOf(descriptor, ClassKind.ENUM_CLASS)) {
            superClass = descriptor as ClassDescriptor
            break
        }
    }
    if (superClass == null) {
        return null
    }
    val staticScope = superClass.staticScope
    return staticScope as? LazyJavaStaticClassScope ?: superClass.findJavaClassDescriptor()
}

/**
 * Finds the binary class that holds members of [container] outside of its own class file:
 * `DefaultImpls` of interfaces, facades of const properties, outer classes of companion fields
 * and package parts.
 */
fun findImplicitContainerClass(
    container: ProtoContainer,
    isProperty: Boolean,
    isField: Boolean,
    isConst: Boolean?,
    allowInterfaceOuter: Boolean,
    classFinder: KotlinClassFinder,
    metadataVersion: JvmMetadataVersion
): KotlinJvmBinaryClass? {
    val source = container.source
    // Properties require isConst; interface members resolve to the nested DefaultImpls class
    // first.
    if (isProperty) {
        if (isConst == null) {
            throw IllegalStateException("isConst should not be null for property (container=$container)")
        }
        if (container is ClassProtoContainer && container.kind == ProtoClassKind.INTERFACE) {
            return C1_2.j(classFinder, container.classId.createNestedClassId(Name.identifier("DefaultImpls")), metadataVersion)
        }
        if (isConst && container is PackageProtoContainer) {
            val facadeClassName = (source as? JvmPackagePartSource)?.facadeClassName
            if (facadeClassName != null) {
                val fqName = FqName(facadeClassName.internalName.replace('/', '.'))
                return C1_2.j(classFinder, ClassId(fqName.parent(), fqName.shortName()), metadataVersion)
            }
        }
    }
    if (isField && container is ClassProtoContainer && container.kind == ProtoClassKind.COMPANION_OBJECT) {
        val outerClass = container.outerClass
        if (outerClass != null) {
            val outerKind = outerClass.kind
            // Companion fields live in the outer class only for classes and enums, or for
            // interfaces and annotations when allowInterfaceOuter is set.
            if (outerKind == ProtoClassKind.CLASS || outerKind == ProtoClassKind.ENUM_CLASS
                || allowInterfaceOuter && (outerKind == ProtoClassKind.INTERFACE || outerKind == ProtoClassKind.ANNOTATION_CLASS)
            ) {
                return (outerClass.source as? KotlinJvmBinarySourceElement)?.binaryClass
            }
        }
    }
    if (container is PackageProtoContainer && source is JvmPackagePartSource) {
        // Prefers the binary class already attached to the source over a class finder lookup.
        return source.knownJvmBinaryClass ?: C1_2.j(classFinder, source.classId, metadataVersion)
    }
    return null
}

/**
 * Null and unlisted kinds map to DECLARATION.
 */
fun MemberKind?.toCallableMemberKind(): CallableMemberKind {
    return when (this) {
        MemberKind.DECLARATION -> CallableMemberKind.DECLARATION
        MemberKind.FAKE_OVERRIDE -> CallableMemberKind.FAKE_OVERRIDE
        MemberKind.DELEGATION -> CallableMemberKind.DELEGATION
        MemberKind.SYNTHESIZED -> CallableMemberKind.SYNTHESIZED
        else -> CallableMemberKind.DECLARATION
    }
}

// Reports an error that could not be delivered to its consumer to the current thread's handler.
fun reportUndeliverable(ex: Throwable?) {
    var error = ex
    // Null and the listed exception types are passed on unwrapped; anything else is wrapped in
    // UndeliverableException.
    if (error == null) {
        error = NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.")
    } else if (error !is OnErrorNotImplementedException && error !is MissingBackpressureException && error !is IllegalStateException && error !is NullPointerException
        && error !is IllegalArgumentException && error !is CompositeException
    ) {
        error = UndeliverableException(
            "The exception could not be delivered to the consumer because it has already canceled/disposed the flow or the exception has nowhere to go to begin with. Further reading: https://github.com/ReactiveX/RxJava/wiki/What's-different-in-2.0#error-handling | $error",
            error
        )
    }

    error.printStackTrace()
    val currentThread = Thread.currentThread()
    // The handler runs synchronously on the calling thread after the trace is printed.
    currentThread.uncaughtExceptionHandler.uncaughtException(currentThread, error)
}

// Parses an HTML string with the jsoup tree builder, driving the tokeniser until end of input.
fun parseHtml(html: String): Document {
    val parser = org.jsoup.parser.b_2()
    parser.i = org.jsoup.parser.n_2()
    parser.j = org.jsoup.parser.m()
    parser.u = arrayOf<String?>(null)
    val reader = StringReader(html)
    val state = ParserState(26, false)
    state.errors = ErrorList(0, 1)
    val document = Document()
    parser.d = document
    document.parser = state
    parser.a = state
    parser.h = org.jsoup.parser.f_2.c
    parser.b = org.jsoup.parser.a_2(reader, 32768)
    parser.g = null
    parser.c = org.jsoup.parser.r(parser.b, state.errors as ErrorList)
    parser.e = ArrayList(32)
    parser.f = ""
    parser.k = org.jsoup.parser.c_2.Initial
    parser.l = null
    parser.m_2 = false
    parser.n = null
    parser.o = null
    parser.p = ArrayList()
    parser.q = ArrayList()
    parser.r = org.jsoup.parser.m()
    parser.s = true
    parser.t = false

    val c1 = parser.c
    val p1 = org.jsoup.parser.p.EOF
    while (true) {
        if (!c1.e) {
            c1.c.read(c1, c1.a)
        } else {
            val cb = c1.g
            val charPending = c1.l
            var token: org.jsoup.parser.q = charPending
            if (cb.length != 0) {
                val charStr = cb.toString()
                cb.delete(0, cb.length)
                c1.f = null
                charPending.b = charStr
            } else {
                val str = c1.f
                if (str != null) {
                    charPending.b = str
                    c1.f = null
                } else {
                    c1.e = false
                    token = c1.d
                }
            }
            parser.b(token)
            token.f()
            // On the EOF token the reader is closed, a failing close is ignored, and parser
            // buffers are dropped before returning the document.
            if (token.a == p1) {
                val readerRead = parser.b
                val closeable = readerRead.b
                if (closeable != null) {
                    try {
                        closeable.close()
                    } catch (e: IOException) {
                    } finally {
                        readerRead.b = null
                        readerRead.a = null
                        readerRead.h = null
                    }
                }
                parser.b = null
                parser.c = null
                parser.e = null
                return parser.d
            }
        }
    }
}

/**
 * Nulls the half-open range [fromIndex, toIndex); nothing happens when fromIndex >= toIndex.
 */
fun describeNullsToBounds(fromIndex: Int, toIndex: Int, indices: Array<Any?>) {
    var k = fromIndex
    while (k < toIndex) {
        indices[k] = null
        k++
    }
}

/**
 * Equivalent of calling [Class.forName] but returning null if corresponding class didn't exist in the [classLoader].
 *
 * @param classLoader class loader to find a Java class
 * @param fqName fully-qualified class name to be loaded
 */
fun loadClassOrNull(classLoader: ClassLoader?, fqName: String): Class<*>? {
    return try {
        // Passing false keeps static initializers from running; errors other than
        // ClassNotFoundException still propagate.
        Class.forName(fqName, false, classLoader)
    } catch (_: ClassNotFoundException) {
        null
    }
}

