package app.cleaning

import android.Manifest
import android.content.Context
import app.cargo.CargoManager
import app.json.decode.PermissionChecker
import java.util.concurrent.ExecutorService

/**
 * The data cleaner up to API 29: cleans as CargoManager does, with write access to external
 * storage in place of all-files access (PermissionRequirement 1 names the same).
 */
class DataCleaner(context: Context, permissionChecker: PermissionChecker, executor: ExecutorService) :
    CargoManager(context, permissionChecker, executor, Manifest.permission.WRITE_EXTERNAL_STORAGE)
