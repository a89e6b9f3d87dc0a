package app.messaging

/**
 * Whether the activity whose class name is [activityName] exists (created and not yet destroyed);
 * kept by [ActivityCallbacks] in mode 0.
 */
class ActivityCreationTracker(val activityName: String) {
    @Volatile
    var created = false
}
