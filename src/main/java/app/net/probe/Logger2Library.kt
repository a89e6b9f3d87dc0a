package app.net.probe

// Copies of library internals that stood in Logger2 as kinds (kotlin-reflect type resolution 1, 4, 11;
// Play services ClientSettings 27; Google Analytics events 25 and clone; OkHttp MultipartBody 24;
// Crashlytics settings GET 13 (execute, addHeader, appendQueryParameters) and its Analytics latch 7;
// ReLinker (default kind: loadLibrary, libraryFile, log); the SLF4J event recorder (k...o, record);
// jsoup Collector (r, n); firebase-encoders (encode); the ndt7 client (onFailure, onResponse); the
// Firebase event-listener cooldown (m)); kept out of the build, where the real libraries serve.

import ai.milera.sdk.discovery.healthhub.HealthCheck
import ai.milera.sdk.discovery.healthhub.HealthCheckListener
import ai.milera.sdk.discovery.healthhub.IspInfoCheck
import ai.milera.sdk.gi.model.response.config.WixiConfigResponse
import ai.milera.sdk.gi.model.response.config.WixiConfigResponseCallback
import ai.milera.sdk.wixicore.`WixiGatewayInteraction$setAdminPassword$1`
import ai.milera.sdk.wixicore.WixiNetworkTransport
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import b6.N_2
import com.renratro.titan.TitanApp
import com.google.android.gms.internal.measurement.h2_2
import C4.V_2
import app.retry.Failure
import app.retry.Result2
import app.retry.Success
import I4.C_2
import I4.E_2
import K6.W_2
import V.O_2
import V.U_2
import V.Y_2
import V.e0_2
import V.f0_2
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Serializable
import java.io.UnsupportedEncodingException
import java.net.URL
import java.net.URLEncoder
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import javax.net.ssl.HttpsURLConnection
import net.measurementlab.ndt7.android.NDTTest
import net.measurementlab.ndt7.android.models.HostnameResponse
import net.measurementlab.ndt7.android.models.Result
import r5.B_2
import r5.G_2
import r5.I_2
import r5.M_2
import r5.P_2
import r5.X_2
import r5.Z_2
import r5.b0_2
import r5.c0_2
import r5.x
import r5.z_2


class Logger2Library : q, C6.a_2, N1.b_2, N1.a_2, N.i_2, N.f_2, Z.d_2, y1.c_2, b6.g_2, Cloneable {

    @JvmField
    val kind: Int

    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    @JvmField
    var tertiary: Any? = null

    /**
     * A null set counts as empty. primary is a copy, so later changes to the caller's set are not
     * seen.
     */
    constructor(set: Set<*>?, tag: String?, name: String?) {
        kind = 27
        val options = v1.a_2.a
        val scopes: Set<*> = if (set == null) Collections.EMPTY_SET else Collections.unmodifiableSet(set)
        val overrides: Map<*, *> = Collections.EMPTY_MAP
        secondary = name
        tertiary = options
        val allScopes = HashSet<Any?>(scopes)
        val iterator = overrides.values.iterator()
        if (iterator.hasNext()) {
            iterator.next()
            throw ClassCastException()
        }
        primary = Collections.unmodifiableSet(allScopes)
    }

    /**
     * secondary is a clone, so changes to primary do not reach it.
     */
    constructor(event: com.google.android.gms.internal.measurement.b_2) {
        kind = 25
        primary = event
        secondary = event.clone()
        tertiary = ArrayList<Any?>()
    }

    constructor(module: T4.f_2, loader: H4.b_2) {
        kind = 4
        primary = module
        secondary = loader
        tertiary = ConcurrentHashMap<Any?, Any?>()
    }

    /**
     * tertiary holds the request headers, which addHeader fills and execute sends.
     */
    constructor(url: String?, queryParameters: HashMap<*, *>?) {
        kind = 13
        primary = url
        secondary = queryParameters
        tertiary = HashMap<String, String>()
    }

    /**
     * Kinds 24, 25 and 29 have their own layouts. Every other value gets the library-loader layout
     * that loadLibrary and libraryFile expect.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            24 -> {
                val id = UUID.randomUUID().toString()
                q6.l_2.o
                primary = h2.d_2.j(id)
                secondary = b6.B_2.e
                tertiary = ArrayList<Any?>()
            }
            25 -> {
                primary = com.google.android.gms.internal.measurement.b_2("", 0L, null)
                secondary = com.google.android.gms.internal.measurement.b_2("", 0L, null)
                tertiary = ArrayList<Any?>()
            }
            29 -> {
                primary = LinkedHashSet<Any?>()
                secondary = LinkedHashSet<Any?>()
                tertiary = ReentrantLock()
            }
            else -> {
                val libraryLoader = L1.c_2(3)
                val extractor = x2.b_2(2)
                primary = HashSet<String>()
                secondary = libraryLoader
                tertiary = extractor
            }
        }
    }

    constructor(context: q2.s_2, typeParameterResolver: O4.f_2) {
        kind = 11
        primary = context
        secondary = typeParameterResolver
        val projectionComputer = Q4.f_2()
        tertiary = n5.d_2(projectionComputer)
    }

    /**
     * secondary is a plain object that z() uses as its lock. tertiary stays null until z() runs.
     */
    constructor(eventLogger: B4.q) {
        kind = 7
        TimeUnit.MILLISECONDS
        secondary = Any()
        primary = eventLogger
    }

    constructor(classifierDescriptor: C4.j_2, arguments: List<*>, outer: Logger2?) {
        kind = 1
        primary = classifierDescriptor
        secondary = arguments
        tertiary = outer
    }

    /**
     * Returns null only when a type-parameter classifier has no descriptor. An unresolved class
     * throws UnsupportedOperationException instead. The result is built flexible unless the
     * attributes mark a flexible lower bound, an annotation parameter or a supertype.
     */
    fun resolveClassifierType(javaType: I4.q, attributes: Q4.a_2, lowerBound: B_2?): B_2? {
        val context = primary as q2.s_2
        val typeAttributes: I_2 = lowerBound?.T() ?: r5.c_2.B(O4.c_2(context, javaType, false))
        val classifier = javaType.b
        if (classifier == null) {
            a5.c_2.c
            throw UnsupportedOperationException("Type not found: " + javaType.a)
        }
        val usage = attributes.a
        val flexibility = attributes.b
        val forAnnotationParameter = attributes.d
        val typeConstructor: M_2?
        if (classifier is I4.o) {
            val fqName = classifier.c() ?: throw AssertionError("Class type should have a FQ name: $classifier")
            val components = context.m_2 as O4.a_2
            var descriptor: C4.f_2?
            if (forAnnotationParameter && fqName == Q4.d_2.a) {
                val reflectionTypes = components.p
                val property = z4.m.e[0]
                val name = a5.f_2.e(C1.b_2.e(property.name))
                val classifierDescriptor =
                    ((reflectionTypes.b as a4.e_2).value as k5.o).e(name, K4.d_2.FROM_REFLECTION)
                descriptor = classifierDescriptor as? C4.f_2
                if (descriptor == null) {
                    val packageName = z4.o.i
                    val classId = a5.b_2(packageName, name)
                    val typeParameterCounts = h2_2.p(1)
                    descriptor = reflectionTypes.a.e(classId, typeParameterCounts)
                }
            } else {
                descriptor = B4.e_2.b(fqName, components.o.o_2)
                if (descriptor != null) {
                    B4.d_2.a
                    val unsafeName = d5.e_2.g(descriptor)
                    val collectionMappings = B4.d_2.k
                    // In lower-bound or supertype use, a mapped collection is always passed
                    // through B4.e_2.a. Otherwise this happens only when the first argument is a
                    // bounded "? super" wildcard (upper bound Object) and the first parameter of
                    // the read-only counterpart is not out-variant.
                    if (collectionMappings.containsKey(unsafeName)) {
                        if (flexibility != Q4.b_2.FLEXIBLE_LOWER_BOUND && usage != X_2.SUPERTYPE) {
                            val firstArgument = b4.o.b0(javaType.c()) as R4.d_2?
                            val wildcard = firstArgument as? E_2
                            if (wildcard != null && wildcard.c() != null) {
                                val upperBounds = wildcard.a.upperBounds
                                if (b4.l_2.L(upperBounds) == Any::class.java) {
                                    val descriptorName = d5.e_2.g(descriptor)
                                    B4.d_2.a
                                    val readOnlyName = collectionMappings[descriptorName] as a5.c_2?
                                        ?: throw IllegalArgumentException("Given class $descriptor is not a read-only collection")
                                    val parameters = h5.d_2.e(descriptor).j(readOnlyName).q().parameters
                                    val firstParameter = b4.o.b0(parameters) as V_2?
                                    if (firstParameter != null) {
                                        val variance = firstParameter.H()
                                        if (variance != null && variance != c0_2.OUT_VARIANCE) {
                                            descriptor = B4.e_2.a(descriptor)
                                        }
                                    }
                                }
                            }
                        } else {
                            descriptor = B4.e_2.a(descriptor)
                        }
                    }
                }
            }
            // A missing resolver is an error here, not a null result.
            if (descriptor == null) {
                val resolverHolder = components.k
                val resolver = resolverHolder.m_2 as V.j_2?
                if (resolver == null) {
                    kotlin.jvm.internal.j_2.k("resolver")
                    throw NullPointerException()
                }
                descriptor = resolver.P(classifier)
            }
            typeConstructor = descriptor?.q()
            if (typeConstructor == null) {
                a5.c_2.c
                throw UnsupportedOperationException("Type not found: " + javaType.a)
            }
        } else {
            if (classifier !is C_2) {
                throw IllegalStateException("Unknown classifier kind: $classifier")
            }
            val parameterDescriptor = (secondary as O4.f_2).a(classifier)
            typeConstructor = parameterDescriptor?.q()
        }
        if (typeConstructor == null) {
            return null
        }
        val flexible =
            !(flexibility == Q4.b_2.FLEXIBLE_LOWER_BOUND || forAnnotationParameter || usage == X_2.SUPERTYPE)
        // When the lower bound already has this constructor, the upper bound reuses it through
        // D0_3(true) instead of rebuilding the arguments.
        if (lowerBound?.Y() == typeConstructor && !javaType.d() && flexible) {
            return lowerBound!!.D0_3(true)
        }
        // Raw when marked raw, or when a generic class is used without arguments
        val isRaw = if (!javaType.d()) {
            if (javaType.c().isEmpty()) {
                val typeParameters: Collection<*> = typeConstructor.parameters
                !typeParameters.isEmpty()
            } else {
                false
            }
        } else {
            true
        }
        val parameters = typeConstructor.parameters
        val arguments: List<P_2>
        if (isRaw) {
            val projections = ArrayList<P_2>(b4.q.E(parameters, 10))
            arguments = projections
            for (parameter in parameters as List<V_2>) {
                val projection: P_2
                if (b4.C_2.y(parameter, null, attributes.e)) {
                    projection = Z_2.k(parameter, attributes)
                } else {
                    val storage = (context.m_2 as O4.a_2).a
                    val computation = Q4.c_2(this, parameter, attributes, typeConstructor, javaType)
                    val lazyType = z_2(storage, computation)
                    projection = Q4.f_2.a(
                        parameter,
                        Q4.a_2.a(attributes, null, javaType.d(), null, null, 59),
                        tertiary as n5.d_2,
                        lazyType
                    )
                }
                projections.add(projection)
            }
        } else if (parameters.size == javaType.c().size) {
            val indexedArguments = b4.o.w0(javaType.c())
            val projections = ArrayList<P_2>(b4.q.E(indexedArguments, 10))
            val iterator = indexedArguments.iterator()
            while (true) {
                val indexingIterator = iterator as C5.b_2
                if (!indexingIterator.m.hasNext()) {
                    break
                }
                val indexed = indexingIterator.next() as b4.z_2
                val argument = indexed.b as R4.d_2
                parameters.size
                val parameter = parameters[indexed.a] as V_2
                val commonAttributes = l1.g_2.n(X_2.COMMON, false, null, 7)
                val projection: P_2
                if (argument is E_2) {
                    val bound = argument.c()
                    val upperBounds = argument.a.upperBounds
                    // Per java.lang.reflect, "? extends X" has upper bound X, which gives out
                    // variance. "? super X" and a bare "?" have upper bound Object, which gives in
                    // variance. For example, "? extends Number" becomes out Number.
                    val variance = if (b4.l_2.L(upperBounds) != Any::class.java) {
                        c0_2.OUT_VARIANCE
                    } else {
                        c0_2.IN_VARIANCE
                    }
                    // A bounded wildcard becomes a projection only if the parameter is invariant
                    // or declares the same variance. Otherwise the parameter gets Z_2.k's
                    // projection.
                    if (bound != null && (parameter.H() == c0_2.INVARIANT || variance == parameter.H())) {
                        if (argument.c() == null) {
                            throw IllegalArgumentException("Nullability annotations on unbounded wildcards aren't supported")
                        }
                        // First annotation on the wildcard whose name is one of L4.q.b
                        val annotationIterator = O4.c_2(context, argument, false).iterator()
                        var found: Any? = null
                        // Exits with found = null when no annotation matches. The labelled break
                        // keeps the first match.
                        search@ while (true) {
                            val filteringIterator = annotationIterator as C5.f_2
                            if (!filteringIterator.hasNext()) {
                                found = null
                                break
                            }
                            found = filteringIterator.next()
                            val annotation = found as D4.c_2
                            for (name in L4.q.b) {
                                if (annotation.a() == name) {
                                    break@search
                                }
                            }
                        }
                        val nullabilityAnnotation = found as D4.c_2?
                        var boundType = resolveType(bound, l1.g_2.n(X_2.COMMON, false, null, 7))
                        if (nullabilityAnnotation != null) {
                            val annotations = b4.o.e0(boundType.annotations, nullabilityAnnotation)
                            boundType = b4.C_2.I(
                                boundType,
                                if (annotations.isEmpty()) D4.i_2.a else D4.k_2(annotations, 0)
                            )
                        }
                        projection = b4.C_2.l(boundType, variance, parameter)
                    } else {
                        projection = Z_2.k(parameter, commonAttributes)
                    }
                } else {
                    val invariant = c0_2.INVARIANT
                    val type = resolveType(argument, commonAttributes)
                    projection = G_2(type, invariant)
                }
                projections.add(projection)
            }
            arguments = b4.o.r0(projections)
        } else {
            val projections = ArrayList<P_2>(b4.q.E(parameters, 10))
            val iterator = parameters.iterator()
            while (iterator.hasNext()) {
                val parameter: C4.l_2 = iterator.next() as V_2
                val errorKind = t5.k_2.MISSED_TYPE_ARGUMENT_FOR_TYPE_PARAMETER
                val formatArguments = arrayOf(parameter.name.b())
                val errorType = t5.l_2.c(errorKind, *formatArguments)
                projections.add(G_2(errorType))
            }
            arguments = b4.o.r0(projections)
        }
        return r5.c_2.t(arguments, typeAttributes, typeConstructor, flexible)
    }

    /**
     * Counts down only for the event name "_ae", and only while z() has a latch in place. At any
     * other time tertiary is null and the call does nothing.
     */
    override fun A(name: String?, bundle: Bundle?) {
        val countDownLatch = tertiary as CountDownLatch?
        if (countDownLatch != null && "_ae" == name) {
            countDownLatch.countDown()
        }
    }

    /**
     * Picks the encoder by the value's exact runtime class, so a subclass does not match its
     * superclass's encoder. Throws when no encoder is registered.
     */
    @Throws(IOException::class)
    fun encode(value: Any, outputStream: ByteArrayOutputStream) {
        f2.g_2.f
        val valueEncoders = secondary as HashMap<*, *>
        val objectEncoders = primary as HashMap<*, *>
        val fallbackEncoder = tertiary as e2.a_2?
        val encoderContext = f2.g_2(outputStream, objectEncoders, valueEncoders, fallbackEncoder)
        val encoder: c2.a_2? = objectEncoders[value.javaClass] as c2.d_2?
        if (encoder == null) {
            throw c2.b_2("No encoder for " + value.javaClass.toString())
        }
        encoder.a(value, encoderContext)
    }

    /**
     * Uses 10 s connect and read timeouts and sends the headers collected by addHeader. Per
     * HttpsURLConnection, a status of 400 or above makes inputStream throw, so error responses
     * surface as IOException, not as a code. On any failure the stream is closed and the
     * connection dropped before rethrowing.
     */
    @Throws(IOException::class)
    fun execute(): U1.a_2 {
        Q1.e_2.b()
        var connection: HttpsURLConnection? = null
        var responseBody: String? = null
        var inputStream: InputStream? = null
        val responseCode: Int

        try {
            val url = appendQueryParameters(primary as String, secondary as HashMap<*, *>)

            val message = "GET Request URL: $url"
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", message, null)
            }

            connection = URL(url).openConnection() as HttpsURLConnection
            connection.readTimeout = 10000
            connection.connectTimeout = 10000
            connection.requestMethod = "GET"

            val headers = tertiary as HashMap<*, *>

            for (entry in headers.entries) {
                connection.addRequestProperty(entry.key as String, entry.value as String)
            }

            connection.connect()

            responseCode = connection.responseCode

            inputStream = connection.inputStream

            if (inputStream != null) {
                val inputStreamReader = InputStreamReader(inputStream, "UTF-8")
                val reader = BufferedReader(inputStreamReader)
                val buffer = CharArray(8192)
                val builder = StringBuilder()

                var read: Int

                // Appends only the first `read` characters, since the buffer keeps stale data past
                // them.
                while ((reader.read(buffer)).also { read = it } != -1) {
                    builder.appendRange(buffer, 0, read)
                }

                responseBody = builder.toString()
            }
        } catch (e: Throwable) {
            inputStream?.close()
            connection?.disconnect()
            throw e
        }
        inputStream?.close()
        // Non-null here, because reaching this line means openConnection succeeded.
        connection!!.disconnect()

        return U1.a_2(responseCode, 0, responseBody)
    }

    fun libraryFile(context: Context, library: String): File {
        val mappedName = L1.c_2.d(library)
        val libsDir = context.getDir("lib", 0)
        return File(libsDir, mappedName)
    }

    fun addHeader(key: String, value: String) {
        (tertiary as HashMap<String, String>)[key] = value
    }

    /**
     * Tries System.loadLibrary first. Only on UnsatisfiedLinkError does it extract the library
     * from the APK into the private "lib" directory and load it by absolute path. A name is added
     * to the set only after a successful load, so a failed call is retried in full on the next
     * call.
     */
    fun loadLibrary(context: Context, library: String) {
        val loadedLibraries = primary as HashSet<String>
        if (loadedLibraries.contains(library)) {
            log("%s already loaded previously!", library)
            return
        }
        try {
            System.loadLibrary(library)
            loadedLibraries.add(library)
            log("%s (%s) was loaded normally!", library, null)
            return
        } catch (e: UnsatisfiedLinkError) {
            log("Loading the library normally failed: %s", Log.getStackTraceString(e))
            log("%s (%s) was not loaded normally, re-linking...", library, null)
            val file = libraryFile(context, library)
            // A file that is already extracted is loaded as it stands, with no fresh extraction.
            if (!file.exists()) {
                // Remove stale copies, then extract the library from the APK (up to five attempts)
                val libraryDir = context.getDir("lib", 0)
                val currentFile = libraryFile(context, library)
                val mappedName = L1.c_2.d(library)
                val staleFiles = libraryDir.listFiles(J0.a_2(mappedName))
                if (staleFiles != null) {
                    for (staleFile in staleFiles) {
                        // Deletes every file the J0.a_2 filter accepts except the current target
                        // file.
                        if (staleFile.absolutePath != currentFile.absolutePath) {
                            staleFile.delete()
                        }
                    }
                }
                // When SUPPORTED_ABIS is empty, falls back to CPU_ABI, then to CPU_ABI2 only if it
                // is non-empty.
                var abis = Build.SUPPORTED_ABIS
                if (abis.size <= 0) {
                    val secondaryAbi = Build.CPU_ABI2
                    abis = if (secondaryAbi != null && secondaryAbi.length != 0) {
                        arrayOf(Build.CPU_ABI, secondaryAbi)
                    } else {
                        arrayOf(Build.CPU_ABI)
                    }
                }
                val fileName = L1.c_2.d(library)
                var source: D0.P_2? = null
                try {
                    source = x2.b_2.j(context, abis, fileName, this)
                    // When no entry is found, the error lists the files that were found, or the
                    // exception text if listing them failed.
                    if (source == null) {
                        val existingFiles = try {
                            x2.b_2.m(context, fileName)
                        } catch (e2: Exception) {
                            arrayOf(e2.toString())
                        }
                        throw G5.s_2(fileName, abis, existingFiles)
                    }
                    // Makes at most five attempts. A failed createNewFile, an IOException while
                    // copying, or a size mismatch moves on to the next attempt. Any other
                    // Throwable closes both streams and propagates. If all five attempts fail, the
                    // loop simply ends and the load below runs on whatever file is present.
                    var attempt = 0
                    while (attempt < 5) {
                        attempt++
                        val zipFile = source.m_2 as ZipFile
                        log("Found %s! Extracting...", fileName)
                        if (!file.exists()) {
                            val created = try {
                                file.createNewFile()
                            } catch (ignored: IOException) {
                                false
                            }
                            if (!created) {
                                continue
                            }
                        }
                        var input: InputStream? = null
                        var output: FileOutputStream? = null
                        var written = 0L
                        var length = 0L
                        try {
                            input = zipFile.getInputStream(source.n as ZipEntry)
                            output = FileOutputStream(file)
                            val buffer = ByteArray(4096)
                            while (true) {
                                val read = input.read(buffer)
                                if (read == -1) {
                                    // Flushes and syncs before reading file.length(), so the
                                    // length reflects what reached the disk. For example, a copy
                                    // of 4096 + 1200 bytes must give written = 5296 = length, or
                                    // the attempt is retried.
                                    output.flush()
                                    output.fd.sync()
                                    length = file.length()
                                    break
                                }
                                output.write(buffer, 0, read)
                                written += read.toLong()
                            }
                        } catch (ignored: IOException) {
                            x2.b_2.h(input)
                            x2.b_2.h(output)
                            continue
                        } catch (e3: Throwable) {
                            x2.b_2.h(input)
                            x2.b_2.h(output)
                            throw e3
                        }
                        if (written != length) {
                            x2.b_2.h(input)
                            x2.b_2.h(output)
                            continue
                        }
                        x2.b_2.h(input)
                        x2.b_2.h(output)
                        // ownerOnly = false makes the file readable and executable by everyone,
                        // while setWritable(true) leaves it writable by the owner only.
                        file.setReadable(true, false)
                        file.setExecutable(true, false)
                        file.setWritable(true)
                        break
                    }
                } catch (e1: Throwable) {
                    if (source != null) {
                        try {
                            (source.m_2 as ZipFile).close()
                        } catch (ignored: IOException) {
                        }
                    }
                    throw e1
                }
                try {
                    (source!!.m_2 as ZipFile).close()
                } catch (ignored: IOException) {
                }
            }
            val absolutePath = file.absolutePath

            System.load(absolutePath)
            loadedLibraries.add(library)
            log("%s (%s) was re-linked!", library, null)
        }
    }

    /**
     * Records only the argument. The message is not kept.
     */
    override fun k(message: String?, argument: Serializable?) {
        D6.a_2.ERROR
        record(arrayOf<Any?>(argument))
    }

    override fun s(value: Int?) {
        D6.a_2.ERROR
        record(arrayOf<Any?>(value))
    }

    override fun f(value: Any?, t: String?) {
        D6.a_2.ERROR
        record(arrayOf<Any?>(value as Serializable?))
    }

    override fun h(value: Any?) {
        D6.a_2.ERROR
        record(arrayOf<Any?>(value as Serializable?))
    }

    /**
     * The exception is not recorded, and record receives null.
     */
    override fun l(e: IOException?) {
        D6.a_2.ERROR
        record(null)
    }

    override fun y(e: IOException?) {
        D6.a_2.ERROR
        record(null)
    }

    override fun i(i: Int): io.reactivex.rxjava3.core.q {
        return E3.G_2(
            B0.b_2(
                this,
                13
            ), 1
        )
    }

    override fun a(): Boolean {
        return true
    }

    override fun j(): Boolean {
        return true
    }

    override fun b(value: String?) {
        D6.a_2.ERROR
        record(null)
    }

    override fun c(): io.reactivex.rxjava3.core.h_2 {
        val outgoingData = io.reactivex.rxjava3.core.h_2.c(true)
        return outgoingData
    }

    override fun d(value: String?) {
        D6.a_2.ERROR
        record(null)
    }

    override fun e(key: String?, e: Exception?) {
        D6.a_2.ERROR
        record(null)
    }

    override fun getName(): String? {
        return primary as String?
    }

    override fun x(event: Any?, key: String?, value: Any?) {
        D6.a_2.ERROR
        recordArguments(event, value)
    }

    /**
     * A Throwable value is dropped, and only the key is recorded.
     */
    fun recordArguments(key: Any?, value: Any?) {
        when (value) {
            is Throwable -> record(arrayOf<Any?>(key))
            else -> record(arrayOf<Any?>(key, value))
        }
    }

    /**
     * Accepts only z6.m events, and adds one only when the tertiary check approves it against
     * primary. logLevel is not consulted.
     */
    override fun r(event: z6.t?, logLevel: Int) {
        if (event is z6.m) {
            val result = (tertiary as o).a(primary as z6.m, event)
            if (result) {
                (secondary as e_2).add(event)
            }
        }
    }

    override fun n(event: z6.t?, logLevel: Int) {
    }

    /**
     * Reports the failure, then shuts down the executor, then releases runLock, so another run can
     * start only after this one is fully torn down.
     */
    override fun onFailure(call: b6.f_2, e: IOException) {
        val callback = secondary as NDTTest.a_2
        val test = primary as NDTTest
        test.onFinished(null, e, callback)
        test.executorService?.shutdown()
        test.runLock.release()
    }

    /**
     * Tries each result's URLs in order, and the first call that does not throw ends the method. A
     * failure on the last result is rethrown to the outer catch. A null body or null results also
     * land there, through the !! on count, and so does an empty results list. In all these cases
     * the test is finished with the error, its executor is shut down and runLock is released.
     */
    override fun onResponse(call: b6.f_2, response: b6.K_2) {
        val callback = secondary as NDTTest.a_2
        val test = primary as NDTTest
        try {
            val gson = R2.f_2()
            val body: N_2? = response.r
            val json = body?.g()
            val hostnameResponse = gson.e(HostnameResponse::class.java, json) as HostnameResponse
            val results: List<Result>? = hostnameResponse.results
            val count: Int? = results?.size
            val resultCount = count!!
            var index = 0
            while (index < resultCount) {
                try {
                    NDTTest.`_access$selectTestType`(
                        test,
                        callback,
                        hostnameResponse.results!![index].urls,
                        tertiary as Semaphore
                    )
                    return
                } catch (e: Exception) {
                    if (index == resultCount - 1) {
                        throw e
                    }
                    index++
                }
            }
            // Only an empty results list gets here: with no server to try, the test ends as failed.
            throw NoSuchElementException("no test servers in the host lookup response")
        } catch (e: Exception) {
            test.onFinished(null, e, callback)
            test.executorService?.shutdown()
            test.runLock.release()
        }
    }

    /**
     * The key is removed under the map's own lock. cancel(false) lets a task that is already
     * running finish, rather than interrupting it.
     */
    override fun m(eventListener: y1.o?) {
        val eventListenerCooldown = primary as Z0.b_2
        val cooldownFutureKey = secondary as String?
        val cooldownFuture: Future<*> = tertiary as ScheduledFuture<*>
        synchronized(eventListenerCooldown.a) {
            eventListenerCooldown.a.remove(cooldownFutureKey)
        }
        cooldownFuture.cancel(false)
    }

    override fun p(event: Any?, key: String?, value: Any?) {
        D6.a_2.ERROR
        recordArguments(event, value)
    }

    override fun u(key: String?, vararg values: Any?) {
        D6.a_2.ERROR
        this.recordTrimmingThrowable(values)
    }

    override fun g(key: String?, vararg values: Any?) {
        D6.a_2.ERROR
        this.recordTrimmingThrowable(values)
    }

    override fun o(key: String?, vararg values: Any?) {
        D6.a_2.ERROR
        this.recordTrimmingThrowable(values)
    }

    /**
     * The lock held in secondary covers the whole call, so concurrent calls cannot replace each
     * other's latch. The latch is created before the event is passed on, so an "_ae" callback that
     * arrives through A() while the event is still being logged is still counted. The wait is
     * capped at 500 ms. Afterwards tertiary is cleared, so a late callback finds no latch and is
     * ignored.
     */
    override fun z(bundle: Bundle?) {
        synchronized(secondary!!) {
            val crashlyticsLogger = M1.c_2.a
            crashlyticsLogger.f("Logging event _ae to Firebase Analytics with params $bundle")
            tertiary = CountDownLatch(1)
            (primary as B4.q).z(bundle)
            crashlyticsLogger.f("Awaiting app exception callback from Analytics...")
            try {
                if ((tertiary as CountDownLatch).await(500, TimeUnit.MILLISECONDS)) {
                    crashlyticsLogger.f("App exception callback received from Analytics listener.")
                } else {
                    crashlyticsLogger.g(
                        "Timeout exceeded while awaiting app exception callback from Analytics listener.",
                        null
                    )
                }
            } catch (unused: InterruptedException) {
                Log.e(
                    "FirebaseCrashlytics",
                    "Interrupted while awaiting app exception callback from Analytics listener.",
                    null
                )
            }
            tertiary = null
        }
    }

    /**
     * Kind 25 deep-copies primary and every queued event. The copy's secondary is a fresh clone of
     * the copied primary, not of this secondary. All other kinds use a shallow clone that shares
     * the slot objects.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        when (kind) {
            25 -> {
                val copy = Logger2Library((primary as com.google.android.gms.internal.measurement.b_2).clone())
                for (event in tertiary as ArrayList<com.google.android.gms.internal.measurement.b_2>) {
                    (copy.tertiary as ArrayList<Any?>).add(event.clone())
                }
                return copy
            }
            else -> return super.clone()
        }
    }

    /**
     * Events are queued, not handled here. add throws IllegalStateException only if the queue has
     * a capacity bound and is full.
     */
    fun record(values: Array<out Any?>?) {
        val createEvent = D6.b_2()
        System.currentTimeMillis()
        createEvent.a = secondary as E6.b_2?
        Thread.currentThread().name
        createEvent.b = values
        (tertiary as LinkedBlockingQueue<Any?>).add(createEvent)
    }

    // A trailing Throwable is left out of the recorded arguments
    fun recordTrimmingThrowable(values: Array<out Any?>) {
        var arg: Throwable? = null
        if (values.isNotEmpty()) {
            val maybeThrowable = values[values.size - 1]
            if (maybeThrowable is Throwable) {
                arg = maybeThrowable
            }
        }
        if (arg == null) {
            record(values)
            return
        }
        if (values.isEmpty()) {
            throw IllegalStateException("non-sensical empty or null argument array")
        } else {
            val trimmedCopy = arrayOfNulls<Any>(values.size - 1)
            if (trimmedCopy.isNotEmpty()) {
                System.arraycopy(values, 0, trimmedCopy, 0, trimmedCopy.size)
            }
            record(trimmedCopy)
        }
    }

    /**
     * A primitive component (void excluded) gives a primitive array. Otherwise the component is
     * resolved and an array type is built. Outside annotation parameters the result is flexible,
     * from the invariant form to the out-variant form with D0_3(true). For example, String[] spans
     * Array<String> to Array<out String>. In annotation parameters only one form is returned, and
     * it is out-variant only when outVariance is set.
     */
    fun resolveArrayType(arrayType: I4.i_2, attributes: Q4.a_2, outVariance: Boolean): b0_2 {
        val componentType = arrayType.b
        val primitiveComponent = componentType as? I4.z_2
        val primitiveType: z4.k_2? = if (primitiveComponent != null && primitiveComponent.a != Void.TYPE) {
            i5.c_2.get(primitiveComponent.a.name).primitiveType
        } else {
            null
        }
        val context = primary as q2.s_2
        val annotations = O4.c_2(context, arrayType, true)
        val components = context.m_2 as O4.a_2
        val forAnnotationParameter = attributes.d
        if (primitiveType != null) {
            val primitive = components.o.o_2.r(primitiveType)
            val annotationSources = arrayOf<D4.j_2>(primitive.annotations, annotations)
            val annotated = b4.C_2.I(primitive, D4.k_2(annotationSources))
            val simpleType = annotated as B_2
            if (forAnnotationParameter) {
                return simpleType
            }
            return r5.c_2.e(simpleType, simpleType.D0_3(true))
        }
        val component = resolveType(componentType, l1.g_2.n(X_2.COMMON, forAnnotationParameter, null, 6))
        if (forAnnotationParameter) {
            val variance = if (outVariance) c0_2.OUT_VARIANCE else c0_2.INVARIANT
            return components.o.o_2.h(variance, component, annotations)
        }
        return r5.c_2.e(
            components.o.o_2.h(c0_2.INVARIANT, component, annotations),
            components.o.o_2.h(c0_2.OUT_VARIANCE, component, annotations).D0_3(true)
        )
    }

    /**
     * Rules by kind. A primitive type maps to its primitive type. Void maps to x(). A class type
     * is flexible unless it is an annotation parameter or a supertype. A raw flexible type is
     * wrapped in Q4.i_2. A null classifier result becomes an UNRESOLVED_JAVA_CLASS error type. A
     * wildcard resolves to its bound, or to n() when it has none. A null input also gives n().
     */
    fun resolveType(javaType: R4.d_2?, attributes: Q4.a_2): x {
        var primitiveType: z4.k_2? = null
        val context = primary as q2.s_2
        if (javaType is I4.z_2) {
            val type = javaType.a
            if (type != Void.TYPE) {
                primitiveType = i5.c_2.get(type.name).primitiveType
            }
            if (primitiveType != null) {
                return (context.m_2 as O4.a_2).o.o_2.t(primitiveType)
            }
            return (context.m_2 as O4.a_2).o.o_2.x()
        }
        if (javaType is I4.q) {
            var flexible = false
            if (!attributes.d) {
                if (attributes.a != X_2.SUPERTYPE) {
                    flexible = true
                }
            }
            val isRawType = javaType.d()
            val reflectType = javaType.a
            if (!isRawType && !flexible) {
                val simpleType = resolveClassifierType(javaType, attributes, null)
                if (simpleType != null) {
                    return simpleType
                }
                return t5.l_2.c(t5.k_2.UNRESOLVED_JAVA_CLASS, reflectType.toString())
            }
            // The lower bound is resolved first because the upper bound is passed the lower one
            // and may reuse it.
            val lower = resolveClassifierType(javaType, attributes.b(Q4.b_2.FLEXIBLE_LOWER_BOUND), null)
                ?: return t5.l_2.c(t5.k_2.UNRESOLVED_JAVA_CLASS, reflectType.toString())
            val upper = resolveClassifierType(javaType, attributes.b(Q4.b_2.FLEXIBLE_UPPER_BOUND), lower)
                ?: return t5.l_2.c(t5.k_2.UNRESOLVED_JAVA_CLASS, reflectType.toString())
            if (isRawType) {
                return Q4.i_2(lower, upper)
            }
            return r5.c_2.e(lower, upper)
        }
        if (javaType is I4.i_2) {
            return resolveArrayType(javaType, attributes, false)
        }
        if (javaType is E_2) {
            val bound = javaType.c()
            if (bound != null) {
                return resolveType(bound, attributes)
            }
            return (context.m_2 as O4.a_2).o.o_2.n()
        }
        if (javaType != null) {
            throw UnsupportedOperationException("Unsupported type: $javaType")
        }
        return (context.m_2 as O4.a_2).o.o_2.n()
    }

    companion object {
        @JvmStatic
        @Throws(UnsupportedEncodingException::class)
        fun appendQueryParameters(url: String, parameters: HashMap<*, *>): String {
            val sb = StringBuilder()
            val iter = parameters.entries.iterator()
            if (iter.hasNext()) {
                val entry = iter.next()
                sb.append(entry.key as String).append("=")
                sb.append(if (entry.value != null) URLEncoder.encode(entry.value as String, "UTF-8") else "")
                while (iter.hasNext()) {
                    val nextEntry = iter.next()
                    sb.append("&").append(nextEntry.key as String).append("=")
                    sb.append(
                        if (nextEntry.value != null) URLEncoder.encode(nextEntry.value as String, "UTF-8") else ""
                    )
                }
            }
            val paramsString = sb.toString()
            if (paramsString.isEmpty()) {
                return url
            }
            return if (url.contains("?")) {
                A1.e_2.i(url, if (!url.endsWith("&")) "&" + paramsString else paramsString)
            } else {
                A1.e_2.D(url, "?", paramsString)
            }
        }

        @JvmStatic
        fun log(msg: String, vararg args: Any?) {
            String.format(Locale.US, msg, *args)
        }
    }
}
