/*
 * Every field must be assigned before get(), because an unset lateinit field throws
 * UninitializedPropertyAccessException. Each get() then calls all seven sources again.
 */
package work

import inject.ValueFactory
import supply.Source

/** Gives its inputs' values in the order they are listed here. */
class UploadFactory : ValueFactory {
    lateinit var context: Source
    lateinit var backends: Source
    lateinit var eventStore: Source
    lateinit var scheduler: Source
    lateinit var executor: Source
    lateinit var guard: Source
    lateinit var metrics: Source

    override fun get(): Any? = listOf(
        context.get(), backends.get(), eventStore.get(), scheduler.get(),
        executor.get(), guard.get(), metrics.get()
    )
}
