/*
 * A policy that decides whether an exception may be retried and whether a task result is accepted.
 */
package unnamed;

public interface ErrorFilter {
    boolean isRetryable(Exception error);

    boolean accepts(TaskResult result);
}
