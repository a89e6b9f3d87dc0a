package app.util2

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.database.Cursor
import android.util.Base64
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.firebase.abt.component.AbtRegistrar
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import com.google.protobuf.CodedOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.ArrayList

/**
 * The variant decides which branch each interface method takes. Variants without their own branch
 * reach the else case.
 */
class FirebaseComponentDispatcherLibrary(val variant: Int) :

    SuccessContinuation,
    ComponentFactory,
    ErrorListener,
    Converter,
    OnSuccessListener,
    FailureListener,
    ResultCallback{

    override fun then(o: Any?): Task<*> {
        // The input is ignored. The result is always an already completed task holding null.
        return TaskUtils.forResult(null)
    }

    override fun onComplete(exception: Exception?) { }

    override fun apply(o: Any?): Any? {
        when(variant){
            4 -> {
                val message: ProtoMessage = o as ProtoMessage
                return try {
                    val size: Int = message.getSerializedSize(null)
                    val bs = ByteArray(size)
                    val output = CodedOutputStream(bs, size)
                    message.writeTo(output)
                    // The whole buffer must be filled. A shorter write means the serialized size
                    // and the bytes actually written disagree.
                    if (size - output.position != 0) {
                        throw IllegalStateException("Did not write as much data as expected.")
                    }
                    bs
                } catch (e: IOException) {
                    throw RuntimeException(
                        "Serializing " + ProtoMessage::class.java.name + " to a byte array threw an IOException (should never happen).",
                        e
                    )
                }
            }
            27 -> {
                val cursor = o as Cursor;
                val backendResponses: MutableList<BackendInfo> = ArrayList<BackendInfo>()
                while (cursor.moveToNext()) {
                    val builder = BackendInfo.builder()
                    // A null backend name throws and aborts the whole read, so no partial list is
                    // returned.
                    builder.setBackendName(cursor.getString(1) ?: throw NullPointerException("Null backendName"))
                    builder.setPriority(PriorityMapper.fromValue(cursor.getInt(2)))
                    val string = cursor.getString(3)
                    // Extras are stored Base64-encoded and decoded with default flags. A null
                    // column stays null.
                    builder.setExtras(if (string == null) null else Base64.decode(string, 0))
                    backendResponses.add(builder.build())
                }
                return backendResponses;
            }
            // True when the cursor holds at least one row.
            28 -> return (o as Cursor).getCount() > 0
            else -> {
                val event: EncodableRecord = o as EncodableRecord
                // Encodes the record to text and returns its UTF-8 bytes.
                return EventEncoders.encoder.encode(event)
                    .toByteArray(Charset.forName("UTF-8"))
            }
        }
    }

    override fun create(container: Scheduler2): Any? {
        when(variant){
            5 -> return AbtRegistrar.a(container)
            6 -> {
                return HeartbeatController(
                    container.getSet(HeartbeatDependency::class.java),
                    (if (HeartbeatRegistrar.instance != null) HeartbeatRegistrar.instance else run {
                        synchronized(HeartbeatRegistrar::class.java) {
                            // The null check repeats inside the lock because another thread may
                            // have created the instance while this one waited.
                            if (HeartbeatRegistrar.instance == null) {
                                HeartbeatRegistrar.instance = HeartbeatRegistrar(0)
                            }
                        }
                        HeartbeatRegistrar.instance
                    }))
            }
            9 -> return ExecutorsRegistrar.a.get()
            10 -> return ExecutorsRegistrar.c.get()
            11 -> return ExecutorsRegistrar.b.get()
            12 -> return NoopListener
            15 -> return FirebaseSessionsRegistrar.b(container)
            else -> return FirebaseSessionsRegistrar.a(container)
        }
    }

   override fun handle(value: Any?) { }
    override fun onFailure(e: Exception) {
        Log.e("FirebaseCrashlytics", "Error fetching settings.", e)
    }


}
