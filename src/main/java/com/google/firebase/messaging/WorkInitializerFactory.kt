/*
 * Calls all four sources again on each get() and returns their values as a list in this order:
 * executor, event store, work scheduler, guard.
 */
package com.google.firebase.messaging

import inject.ValueFactory
import supply.Source

/** Gives its inputs' values in order. */
class WorkInitializerFactory(
    private val executor: Source,
    private val eventStore: Source,
    private val workScheduler: Source,
    private val guard: Source
) : ValueFactory {
    override fun get(): Any? = listOf(executor.get(), eventStore.get(), workScheduler.get(), guard.get())
}
