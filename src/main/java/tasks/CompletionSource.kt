/*
 * Only the first setResult or setException takes effect, since a CompletableFuture completes once;
 * after a failure, get() throws the exception wrapped in ExecutionException.
 */
package tasks

import java.util.concurrent.CompletableFuture

/** The outcome of a remote call; the caller waits on it with get() or join(). */
class CompletionSource : CompletableFuture<Any?>() {
    fun setResult(value: Any?) {
        complete(value)
    }

    fun setException(e: Exception) {
        completeExceptionally(e)
    }
}
