package requests

/**
 * What a started task reports to: it is called with each result of the task.
 */
typealias StartRequest = (Any?) -> Any?
