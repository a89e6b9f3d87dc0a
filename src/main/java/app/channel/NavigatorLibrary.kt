package app.channel

// Copies of library internals (kotlin-reflect, OkHttp's WebSocket listener, Gson's record
// reflection, Firebase Performance) that stood in Navigator; kept out of the build, where the real
// libraries serve. Navigator.kt keeps the bridge's error helpers.

import android.content.Context
import android.content.pm.PackageManager
import app.retry.Subscriber
import typesystem.ApproximationBounds
import typesystem.TypeParameterProjections
import binary.AnnotationVisitor
import builtins.DescriptorChecks
import builtins.StandardTypes
import bytes.ByteData
import checker.TypeEqualityChecker
import collections.CollectionUtils
import collections.EmptyList
import collections.ListsKt
import collections.MapUtils
import app.util3.CommonUtils
import connection.Connection
import constants.ArrayClassId
import http.HttpResponse
import http.Status
import java.io.File
import java.lang.annotation.Annotation
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import jvmtypes.PrimitiveJavaTypes
import logging.PerfLogger
import mapping.Handlers
import metadata.NameResolver
import names.ClassId
import names.KnownNames
import wordsegment.MappedName
import primitives.PrimitiveTypes
import reflection.TypeDescriptors
import resolve.DescriptorUtils
import tasks.TaskUtils
import text.StringUtils
import text.StringUtils2
import types.KotlinType
import types.TypeFactory
import types.TypeProjection
import types.TypeSubstitutor
import types.TypeUtils
import types.Variance

/**
 * Base for connection and record-reflection callbacks. The companion holds static helpers for
 * class ids, type approximation, index checks and annotation copying.
 */
abstract class Navigator {

    companion object {

        /**
         * Cached result of isPerfLogcatEnabled. Null means the metadata has not been read yet, or
         * the last lookup failed, so the next call reads it again.
         */
        @JvmField
        var logcatEnabled: Boolean? = null

        /**
         * Only the parent directory's path is searched, so the file's own name never counts. A
         * file with no parent always yields false.
         */
        @JvmStatic
        fun hasParentNamed(file: File, what: String): Boolean {
            val parent = file.parentFile
            val parts = if (parent != null) {
                StringUtils.split(parent.absolutePath, arrayOf(File.separator), 6)
            } else {
                EmptyList.list
            }
            if (parts.isNotEmpty()) {
                for (part in parts) {
                    if (StringUtils2.matchesName(part, what)) {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * Replays each element of an annotation into the visitor, recursing into nested
         * annotations and arrays. The visitor's visitEnd is called once, after all elements.
         */
        @JvmStatic
        fun copyAnnotationValues(visitor: AnnotationVisitor, annotation: Annotation, annotationClass: Class<out Annotation>) {
            for (method in annotationClass.declaredMethods) {

                // An element that cannot be invoked is skipped rather than failing the whole
                // annotation. Annotation element values are never null, which the non-null
                // assertion relies on.
                val raw: Any = try {
                    method.invoke(annotation)!!
                } catch (e: IllegalAccessException) {
                    continue
                }

                val name = MappedName.identifier(method.name)

                var argumentClass: Class<*> = raw.javaClass
                when {
                    argumentClass == java.lang.Class::class.java -> {
                        visitor.visitClassLiteral(name, toClassId(raw as java.lang.Class<*>))
                    }
                    PrimitiveTypes.types.contains(argumentClass) -> visitor.visit(name, raw)
                    Enum::class.java.isAssignableFrom(argumentClass) -> {
                        // An enum constant with its own body is an anonymous subclass whose isEnum
                        // is false. Its enclosing class is the enum type the id must name.
                        if (!argumentClass.isEnum) {
                            argumentClass = argumentClass.enclosingClass
                        }
                        val enumClassId = TypeDescriptors.classId(argumentClass)
                        val enumEntryName = MappedName.identifier((raw as Enum<*>).name)
                        visitor.visitEnum(name, enumClassId, enumEntryName)
                    }
                    java.lang.annotation.Annotation::class.java.isAssignableFrom(argumentClass) -> {

                        // A runtime annotation instance is a proxy class that implements its
                        // annotation interface. The first interface is taken as that annotation
                        // type.
                        @Suppress("UNCHECKED_CAST")
                        val nestedAnnotationClass =
                            argumentClass.interfaces.first() as Class<out Annotation>

                        var nested = visitor.visitAnnotation(
                            TypeDescriptors.classId(nestedAnnotationClass),
                            name
                        )
                        // A null visitor means the receiver does not want this nested annotation,
                        // so the element is skipped.
                        nested ?: continue

                        copyAnnotationValues(nested, raw as Annotation, nestedAnnotationClass)
                    }
                    argumentClass.isArray -> {
                        // The element type comes from the declared component type, not from each
                        // value, so an empty array still reports correctly.
                        val values = visitor.visitArray(name) ?: continue

                        val elementClass = argumentClass.componentType
                        when {
                            elementClass.isEnum -> {
                                val enumClassId = TypeDescriptors.classId(elementClass)
                                for (x in raw as Array<*>) {
                                    val enumEntryName = MappedName.identifier((x as Enum<*>).name)
                                    values.visitEnum(enumClassId, enumEntryName)
                                }
                            }
                            elementClass == java.lang.Class::class.java -> {
                                for (x in raw as Array<*>) {
                                    values.visitClassLiteral(toClassId(x as java.lang.Class<*>))
                                }
                            }
                            java.lang.annotation.Annotation::class.java.isAssignableFrom(elementClass) -> {
                                for (x in raw as Array<*>) {

                                    @Suppress("UNCHECKED_CAST")
                                    elementClass as Class<out Annotation>

                                    val nestedVisitor = values.visitAnnotation(
                                        TypeDescriptors.classId(elementClass)
                                    )

                                    // A null visitor skips only this array element; the rest of
                                    // the array is still visited.
                                    if (nestedVisitor != null) {
                                        copyAnnotationValues(nestedVisitor, x as Annotation, elementClass)
                                    }
                                }
                            }
                            else -> {
                                for (x in raw as Array<*>) {
                                    values.visit(x)
                                }
                            }
                        }

                        values.visitEnd()
                    }
                    else -> {
                        // Any value kind not handled above aborts the copy.
                        throw UnsupportedOperationException(
                            "Unsupported annotation argument value ($argumentClass): $raw",
                        )
                    }
                }
            }
            visitor.visitEnd()
        }

        @JvmStatic
        fun approximateCapturedTypes(type: KotlinType, list: ArrayList<TypeParameterProjections>): KotlinType {
            val size1 = type.arguments.size
            val size2 = list.size
            val arrayList = ArrayList<TypeProjection>(
                   CollectionUtils.collectionSizeOrDefault(list, 10)
               )
            for (e in list) {
                val inProjection = e.inProjection
                val outProjection = e.outProjection
                TypeEqualityChecker.instance.check(inProjection, outProjection)
                val projection: TypeProjection
                if (inProjection != outProjection) {
                    val parameter = e.typeParameter
                    if (parameter.variance != Variance.IN_VARIANCE) {
                        // An in bound of Nothing carries no information, so the out bound is used
                        // as an out projection. On a parameter already declared out, the
                        // projection is written as invariant, because an explicit out would be
                        // redundant.
                        if (DescriptorChecks.isNothing(inProjection) && parameter.variance != Variance.IN_VARIANCE) {
                            projection = TypeProjection(
                                    outProjection,
                                    if (Variance.OUT_VARIANCE == parameter.variance) Variance.INVARIANT
                                    else Variance.OUT_VARIANCE
                            )
                        } else {
                            val inVariance = Variance.IN_VARIANCE
                            // An out bound of nullable Any carries no information, so the in
                            // bound is the kept side, projected with in.
                            if (DescriptorChecks.isAnyOrNullableAny(outProjection) && outProjection.isMarkedNullable) {
                                projection = TypeProjection(inProjection, if (inVariance == parameter.variance) Variance.INVARIANT else inVariance)
                            } else {
                                projection = TypeProjection(
                                        outProjection,
                                        if (Variance.OUT_VARIANCE == parameter.variance) Variance.INVARIANT
                                        else Variance.OUT_VARIANCE
                                )
                            }
                        }
                    } else {
                        projection = TypeProjection(inProjection)
                    }
                } else {
                    projection = TypeProjection(inProjection)
                }
                arrayList.add(projection)
            }
            return TypeUtils.create(type, arrayList, null, 6)
        }

        /**
         * Clamps instead of wrapping, e.g. 3_000_000_000 gives 2147483647 and -3_000_000_000 gives
         * Int.MIN_VALUE.
         */
        @JvmStatic
        fun toIntSafe(value: Long): Int {
            if (value > 0x7FFFFFFF) {
                return 0x7FFFFFFF
            }
            if (value < -0x80000000) {
                return Int.MIN_VALUE
            }
            return value.toInt()
        }

        // Scrambles the bits of a hash code by multiplying, rotating the 32-bit value and multiplying again
        @JvmStatic
        fun mixHash(i: Int): Int {
            val j = (0xcc9e2d51L * i).toInt()
            return (java.lang.Integer.rotateLeft(j, 15) * 0x1b873593L).toInt()
        }

        @JvmStatic
        fun rethrowFatal(e: Throwable) {
            when (e) {
                is VirtualMachineError,
                is ThreadDeath,
                is LinkageError -> throw e
            }
        }

        @JvmStatic
        fun rootClassId(s: String): ClassId {
            return ClassId(KnownNames.ROOT, MappedName.identifier(s))
        }

        /**
         * True on the first ASCII letter, and also on any character at or above code 128, whether
         * or not it is a letter. An empty string gives false.
         */
        @JvmStatic
        fun containsLetter(s: String): Boolean {
            var i = 0
            while (i < s.length) {
                val charAt = s[i]
                if (charAt.code < 128) {
                    if (Character.isLetter(charAt)) {
                        return true
                    }
                    i = i + 1
                } else {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun arrayClassId(name: MappedName): ClassId {
            val arrayId = KnownNames.ARRAY
            val packageName = arrayId.packageFqName
            val shortName = arrayId.shortName()
            return ClassId(packageName, MappedName.identifier(name.asString() + shortName.asString()))
        }

        @JvmStatic
        fun javaClassId(s: String): ClassId {
            return ClassId(KnownNames.JAVA, MappedName.identifier(s))
        }

        @JvmStatic
        fun unsignedClassId(classId: ClassId): ClassId {
            // Prefixes "U" to the short name under ROOT, e.g. a class id named Int gives UInt.
            return ClassId(KnownNames.ROOT, MappedName.identifier("U" + classId.shortName().asString()))
        }

        @JvmStatic
        fun approximateCapturedType(type: KotlinType): ApproximationBounds<KotlinType> {
            if (TypeUtils.isFlexible(type)) {
                // Each bound of a flexible type is approximated separately. Lower-of-lower and
                // upper-of-upper are then recombined, so the flexible range only widens.
                val lowerBounds = approximateCapturedType(TypeUtils.lowerBound(type))
                val upperBounds = approximateCapturedType(TypeUtils.upperBound(type))
                val lower = TypeUtils.approximate(TypeUtils.flexible(
                                TypeUtils.lowerBound(lowerBounds.lower),
                                TypeUtils.upperBound(upperBounds.lower)
                               ), type
                       )
                val upper = TypeUtils.approximate(
                               TypeUtils.flexible(
                                TypeUtils.lowerBound(lowerBounds.upper),
                                TypeUtils.upperBound(upperBounds.upper)
                               ),
                               type
                       )
                return ApproximationBounds(lower, upper)
            }
            val typeConstructor = type.constructor
            if (type.constructor is pipeline.ProcessorContext) {
                val projection = (typeConstructor as pipeline.ProcessorContext).projection
                val projectedType = projection.type
                val capturedType = TypeFactory.create(projectedType, type.isMarkedNullable)
                val variance = projection.projectionKind
                when (variance) {
                    // For a captured in-projection only a lower bound is known, so the upper bound
                    // is Any?.
                    Variance.IN_VARIANCE -> {
                        val nullableAny = MapUtils.builtIns(type).nullableAnyType
                        return ApproximationBounds(capturedType, nullableAny)
                    }
                    Variance.OUT_VARIANCE -> {
                        // For a captured out-projection the lower bound is Nothing, which keeps
                        // the captured type's nullability.
                        val nothing = TypeFactory.create(MapUtils.builtIns(type).nothingType, type.isMarkedNullable)
                        return ApproximationBounds(nothing, capturedType)
                    }
                    else -> {
                        throw AssertionError("Only nontrivial projections should have been captured, not: $projection")
                    }
                }
            }
            // Arguments are rewritten only when every parameter has an argument. Otherwise the
            // type falls through unchanged.
            if (type.arguments.isNotEmpty() && type.arguments.size == typeConstructor.parameters.size) {
                val lowerList = ArrayList<TypeParameterProjections>()
                val upperList = ArrayList<TypeParameterProjections>()
                for (pair in ListsKt.zip(type.arguments, typeConstructor.parameters)) {
                    val argument = pair.first
                    val parameter = pair.second
                    val parameterVariance = parameter.variance
                    // A star projection counts as out, giving bounds Nothing..argument type.
                    val effectiveVariance = if (argument.isStarProjection) Variance.OUT_VARIANCE
                           else TypeSubstitutor.combine(parameterVariance, argument.projectionKind)
                    val projections = when (effectiveVariance) {
                        Variance.INVARIANT -> TypeParameterProjections(parameter, argument.type, argument.type)
                        Variance.IN_VARIANCE -> TypeParameterProjections(parameter, argument.type, DescriptorUtils.builtIns(parameter).nullableAnyType)
                        Variance.OUT_VARIANCE -> TypeParameterProjections(parameter, DescriptorUtils.builtIns(parameter).nothingType, argument.type)
                    }
                    // Star projections are kept as-is in both lists and not approximated further.
                    if (argument.isStarProjection) {
                        lowerList.add(projections)
                        upperList.add(projections)
                    } else {
                        val inBounds = approximateCapturedType(projections.inProjection)
                        val outBounds = approximateCapturedType(projections.outProjection)
                        // The lower approximation takes the upper of the in bound and the lower of
                        // the out bound, the narrowest range. The upper approximation takes the
                        // opposite pair.
                        val lowerProjections = TypeParameterProjections(
                                projections.typeParameter,
                                inBounds.upper,
                                outBounds.lower
                               )
                        val upperProjections = TypeParameterProjections(
                                projections.typeParameter,
                                inBounds.lower,
                                outBounds.upper
                               )
                        lowerList.add(lowerProjections)
                        upperList.add(upperProjections)
                    }
                }
                // Any pair of bounds that fails the check makes the lower approximation Nothing
                val lowerType: KotlinType
                if (lowerList.any { !TypeEqualityChecker.instance.check(it.inProjection, it.outProjection) }) {
                    lowerType = MapUtils.builtIns(type).nothingType
                } else {
                    lowerType = approximateCapturedTypes(type, lowerList)
                }
                val upperType = approximateCapturedTypes(type, upperList)
                return ApproximationBounds(lowerType, upperType)
            }
            return ApproximationBounds(type, type)
        }

        @JvmStatic
        fun javaLangClassId(s: String): ClassId {
            return ClassId(KnownNames.JAVA_LANG, MappedName.identifier(s))
        }

        @JvmStatic
        fun formatIndexMessage(index: Int, size: Int, desc: String): String {
            val message: String
            // A negative index is reported before size is examined. A negative size with a
            // non-negative index throws IllegalArgumentException instead of returning a message.
            if (index < 0) {
                message = CommonUtils.formatWithPlaceholders("%s (%s) must not be negative", desc, index)
            } else if (size < 0) {
                throw IllegalArgumentException(java.lang.StringBuilder(26).append("negative size: ").append(size).toString())
            } else {
                message = CommonUtils.formatWithPlaceholders("%s (%s) must not be greater than size (%s)", desc, index, size)
            }
            return message
        }

        @JvmStatic
        fun <K, V> invertMap(map: LinkedHashMap<K, V>): LinkedHashMap<Any?, Any?> {
            var i = 0
            val entries = map.entries
            val capacity = MapUtils.capacity(
                   CollectionUtils.collectionSizeOrDefault(entries, 10)
               )
            var size = capacity
            if (capacity < 16) {
                size = 16
            }
            val inverted = LinkedHashMap<Any?, Any?>(size)
            while (i < entries.size) {
                val entry = entries.elementAt(i)
                inverted.put(entry.value, entry.key)
                i = i + 1
            }
            return inverted
        }

        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            val s: String
            if (index < 0 || index >= size) {
                if (index < 0) {
                    s = CommonUtils.formatWithPlaceholders("%s (%s) must not be negative", "index", index)
                } else if (size < 0) {
                    throw IllegalArgumentException(java.lang.StringBuilder(26).append("negative size: ").append(size).toString())
                } else {
                    s = CommonUtils.formatWithPlaceholders("%s (%s) must be less than size (%s)", "index", index, size)
                }
                throw IndexOutOfBoundsException(s)
            }
        }

        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            // Unlike checkElementIndex, index == size is allowed, since a position may point just
            // past the last element.
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(formatIndexMessage(index, size, "index"))
            }
        }

        /**
         * Requires 0 <= start <= end <= size. A bad start is reported first. Then an out-of-range
         * end is reported, and only then the ordering, e.g. (2, 1, 5) gives "end index (1) must
         * not be less than start index (2)".
         */
        @JvmStatic
        fun checkRangeIndices(start: Int, end: Int, size: Int) {
            val s: String
            if (start < 0 || end < start || end > size) {
                if (start >= 0 && start <= size) {
                    s = if (end >= 0 && end <= size) {
                        CommonUtils.formatWithPlaceholders("end index (%s) must not be less than start index (%s)", end, start)
                    } else {
                        formatIndexMessage(end, size, "end index")
                    }
                } else {
                    s = formatIndexMessage(start, size, "start index")
                }
                throw IndexOutOfBoundsException(s)
            }
        }

        @JvmStatic
        fun toClassId(c: java.lang.Class<*>): ArrayClassId {
            var current = c
            var i = 0
            while (current.isArray) {
                i = i + 1
                current = current.componentType
            }
            if (current.isPrimitive) {
                // void maps to the Unit class id.
                if (current == Void.TYPE) {
                    val fqName = StandardTypes.unit.toSafe()
                    val parent = fqName.parent()
                    val shortName = fqName.unsafe.shortName()
                    val classId = ClassId(parent, shortName)
                    return ArrayClassId(classId, i)
                } else {
                    val primitiveType = PrimitiveJavaTypes.get(current.name)!!.primitiveType
                    // The innermost dimension of a primitive array folds into the primitive array
                    // type. For example int[][] becomes the int-array class id with one remaining
                    // dimension.
                    if (i > 0) {
                        val arrayTypeFqName = primitiveType.arrayTypeFqName
                        val parent = arrayTypeFqName.parent()
                        val shortName = arrayTypeFqName.unsafe.shortName()
                        val classId = ClassId(parent, shortName)
                        i = i - 1
                        return ArrayClassId(classId, i)
                    } else {
                        val typeFqName = primitiveType.typeFqName
                        val parent = typeFqName.parent()
                        val shortName = typeFqName.unsafe.shortName()
                        val classId = ClassId(parent, shortName)
                        return ArrayClassId(classId, i)
                    }
                }
            } else {
                val classId = TypeDescriptors.classId(current)
                val handlers = Handlers
                val fqName = classId.asSingleFqName()
                val mapped = handlers.mappedClassIds[fqName.unsafe]
                // A class with an entry in mappedClassIds uses that mapped id. Otherwise its own
                // id is kept.
                return ArrayClassId(mapped ?: classId, i)
            }
        }

        @JvmStatic
        fun classIdAt(nameResolver: NameResolver, i: Int): ClassId {
            return TaskUtils.createClassId(nameResolver.getPackageIndex(i), nameResolver.getNameIndex(i))
        }

        @JvmStatic
        fun shortNameAt(nameResolver: NameResolver, i: Int): MappedName {
            return MappedName.of(nameResolver.getShortName(i))
        }

        @JvmStatic
        fun isPerfLogcatEnabled(context: Context): Boolean {
            // Only a successful lookup is cached. Failures return false without caching, so they
            // are retried on the next call.
            if (logcatEnabled != null) {
                return logcatEnabled!!
            }
            return try {
                val applicationInfo = context.packageManager
                        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                logcatEnabled = applicationInfo.metaData.getBoolean("firebase_performance_logcat_enabled", false)
                logcatEnabled!!
            } catch (e: PackageManager.NameNotFoundException) {
                PerfLogger.getInstance().debug("No perf logcat meta data found " + e.message)
                false
            } catch (e: NullPointerException) {
                PerfLogger.getInstance().debug("No perf logcat meta data found " + e.message)
                false
            }
        }

    }

    /**
     * Event, status and message callbacks default to doing nothing. Subclasses must handle
     * failures, protocol errors and requests.
     */
    open fun onEvent(connection: Connection, data: ByteData) = Unit

    open fun onStatus(status: Status, response: HttpResponse) = Unit

    open fun onMessage(connection: Connection, kind: Int, message: String) = Unit


    abstract fun onFailure(connection: Connection, error: Exception)

    abstract fun onProtocolError(connection: Connection, kind: Int, message: String)

    abstract fun onRequest(url: String, connection: Connection)


    /**
     * Record reflection hooks, all keyed by the owning class.
     */
    abstract fun getRecordComponentNames(owner: Class<*>): Array<String>

    abstract fun isRecordClass(owner: Class<*>): Boolean

    abstract fun findAccessor(owner: Class<*>, field: Field): Method

    abstract fun findConstructor(owner: Class<*>): Constructor<*>
}
