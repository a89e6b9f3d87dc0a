package app.cargo

import android.Manifest
import android.content.Context
import app.json.decode.PermissionChecker
import app.performance.PermissionOperationError
import app.retry.Failure
import app.retry.PlaybackControl
import app.retry.Result2
import app.retry.Success
import com.renratro.titan.datacleaning.DataCleaningParameters
import java.io.File
import java.util.concurrent.ExecutorService

/**
 * The data cleaner from API 30 on: deletes the files in the app's external storage, except those
 * whose path (below that folder) holds one of the excluded elements. It needs all-files access
 * ([permission]; DataCleaner, below API 30, names another).
 * The callback gets true once the walk ends, false when [stop] cut it short.
 */
open class CargoManager(
    val context: Context,
    val permissionChecker: PermissionChecker,
    val executor: ExecutorService,
    val permission: String = Manifest.permission.MANAGE_EXTERNAL_STORAGE
) : PlaybackControl {
    @Volatile
    var stopped = false

    override fun start(callback: (Any?) -> Unit, input: Any?): Result2 {
        if (!permissionChecker.hasPermission(permission)) {
            return Failure(PermissionOperationError(setOf(permission)))
        }
        val excluded = (input as DataCleaningParameters).excludedPathElements
        val root = context.getExternalFilesDir(null)
        stopped = false
        executor.execute {
            if (root != null) clean(root, root, excluded)
            callback(!stopped)
        }
        return Success(Unit)
    }

    override fun stop() {
        stopped = true
    }

    /** Deletes what is below [dir] and not excluded; a folder goes once it is empty. */
    private fun clean(root: File, dir: File, excluded: List<String>) {
        for (file in dir.listFiles() ?: return) {
            if (stopped) return
            if (file.relativeTo(root).invariantSeparatorsPath.split('/').any { it in excluded }) continue
            if (file.isDirectory) clean(root, file, excluded)
            if (file.isFile || file.list()?.isEmpty() == true) file.delete()
        }
    }
}
