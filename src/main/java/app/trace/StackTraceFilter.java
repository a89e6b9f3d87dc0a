package app.trace;

/** Transforms the frames of a stack trace. */
public interface StackTraceFilter {
    /**
     * Takes one frame array and returns another; callers should use the returned array.
     */
    StackTraceElement[] filterTrace(StackTraceElement[] stackTraceElements);
}
