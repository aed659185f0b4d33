/*
 * Calls all five sources again on each get() and returns a list in this order: executor, backends,
 * work scheduler, event store, guard.
 */
package transport

import inject.ValueFactory
import supply.Source

/** Gives its inputs' values in order. */
class SchedulerFactory(
    private val executor: Source,
    private val backends: Source,
    private val workScheduler: Source,
    private val eventStore: Source,
    private val guard: Source
) : ValueFactory {
    override fun get(): Any? =
        listOf(executor.get(), backends.get(), workScheduler.get(), eventStore.get(), guard.get())
}
