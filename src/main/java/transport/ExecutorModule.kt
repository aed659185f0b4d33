/*
 * Each get() makes a new single-thread executor instead of reusing one.
 */
package transport

import inject.ValueFactory
import java.util.concurrent.Executors

object ExecutorModule {
    @JvmField
    val instance = ValueFactory { Executors.newSingleThreadExecutor() }
}
