/*
 * Returns a new two-element list of both sources' values on each get(), first and then second.
 */
package composite

import inject.ValueFactory
import supply.Source

/** Gives its inputs' values in order. */
class CompositeFactory(val kind: Int, private val first: Source, private val second: Source) : ValueFactory {
    override fun get(): Any? = listOf(first.get(), second.get())
}
