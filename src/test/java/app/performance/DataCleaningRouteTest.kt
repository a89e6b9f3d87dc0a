package app.performance

import android.Manifest
import android.app.AppOpsManager
import android.app.Application
import app.cleaning.DataCleaner
import app.json.decode.PermissionChecker
import app.retry.Failure2
import bridge.BridgeResponse
import com.renratro.titan.datacleaning.DataCleaningParameters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import testing.LaunchedApp
import java.io.File
import java.util.concurrent.Executors

/** The page's datacleaning route: the data cleaner on the app's external storage. */
@RunWith(RobolectricTestRunner::class)
class DataCleaningRouteTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val parameters = """{"excludedPathElements":["keep"]}"""

    // Environment.isExternalStorageManager reads the first external folder.
    @Before fun externalStorage() { ShadowEnvironment.addExternalDir("external") }

    @Test
    fun startRemovesTheAppsFilesButTheExcluded() {
        val root = app.getExternalFilesDir(null)!!
        val photo = File(root, "photos/a.jpg").apply { parentFile!!.mkdirs(); writeText("a") }
        val kept = File(root, "keep/b.txt").apply { parentFile!!.mkdirs(); writeText("b") }
        val page = LaunchedApp()
        page.start("d1", "datacleaning://start", parameters)
        assertEquals(listOf(BridgeResponse("complete", "d1", "{}")), page.awaitReplies(1))
        assertFalse(photo.exists() || photo.parentFile!!.exists())
        assertTrue(kept.exists())
    }

    @Test
    fun withoutAllFilesAccessAnswersThePermissionError() {
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ERRORED)
        val file = File(app.getExternalFilesDir(null), "c.txt").apply { writeText("c") }
        val page = LaunchedApp()
        page.start("d2", "datacleaning://start", parameters)
        val reply = page.awaitReplies(1).single()
        assertEquals("error", reply.type)
        assertTrue(reply.payload.contains("Missing permissions: android.permission.MANAGE_EXTERNAL_STORAGE"))
        assertTrue(file.exists())
    }

    /** Below API 30 the device module's cleaner is DataCleaner, which asks for write access instead. */
    @Test
    fun theOlderCleanerNeedsWriteAccess() {
        val file = File(app.getExternalFilesDir(null), "d.txt").apply { writeText("d") }
        val started = DataCleaner(app, PermissionChecker(app), Executors.newSingleThreadExecutor())
            .start({}, DataCleaningParameters(emptyList()))
        assertEquals(PermissionOperationError(setOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)), (started as Failure2).error)
        assertTrue(file.exists())
    }
}
