/*
 * Calls each of the three sources again on every get() and returns their values as a list, first
 * to third.
 */
package androidx.lifecycle

import inject.ValueFactory
import supply.Source

/** Gives its inputs' values in order. */
class ThreeSourceFactory(
    private val first: Source,
    private val second: Source,
    private val third: Source,
    val kind: Int
) : ValueFactory {
    override fun get(): Any? = listOf(first.get(), second.get(), third.get())
}
