package tasks

/**
 * What the push policy decides for one message: post it (TitanPostEvent), forward it to the page
 * (ForwardEvent) or drop it (NoAction).
 */
abstract class TaskUtils
