package app.cargo

import android.app.AppOpsManager
import android.app.Application
import app.json.decode.PermissionChecker
import app.performance.PermissionOperationError
import app.retry.Failure2
import app.retry.Success
import com.renratro.titan.datacleaning.DataCleaningParameters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.junit.Before
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** The data cleaner on the app's external storage. */
@RunWith(RobolectricTestRunner::class)
class CargoManagerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val executor = Executors.newSingleThreadExecutor()
    private val cleaner = CargoManager(app, PermissionChecker(app), executor)
    private val params = DataCleaningParameters(listOf("keep"))

    // Environment.isExternalStorageManager reads the first external folder.
    @Before fun externalStorage() { ShadowEnvironment.addExternalDir("external") }

    @Test
    fun removesWhatIsNotExcluded() {
        val root = app.getExternalFilesDir(null)!!
        val photo = File(root, "photos/a.jpg").apply { parentFile!!.mkdirs(); writeText("a") }
        val kept = File(root, "keep/b.txt").apply { parentFile!!.mkdirs(); writeText("b") }
        var done: Any? = null
        assertTrue(cleaner.start({ done = it }, params) is Success)
        executor.shutdown()
        executor.awaitTermination(5, TimeUnit.SECONDS)
        assertEquals(true, done)
        assertFalse(photo.exists() || photo.parentFile!!.exists())
        assertTrue(kept.exists())
    }

    @Test
    fun withoutAllFilesAccessNothingIsRemoved() {
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ERRORED)
        val file = File(app.getExternalFilesDir(null), "c.txt").apply { writeText("c") }
        val started = cleaner.start({}, params)
        assertTrue((started as Failure2).error is PermissionOperationError)
        assertTrue(file.exists())
    }
}
