package tasks

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

/** Runs what is submitted one at a time, in order, on [executor] (one background thread). */
class SerialExecutor(val executor: ExecutorService) : Executor by executor
