package tasks

/**
 * Runs the app's background tasks; the login repository is given one.
 */
interface TaskRunner
