/*
 * Kotlin's default lazy synchronizes the first get(), so callers on different threads still share
 * one value from the source.
 */
package inject

import supply.Source

/** Calls the source's get() once, on first use, and gives that same value ever after. */
class Cached private constructor(source: Source) : ValueFactory {
    private val value by lazy { source.get() }

    override fun get(): Any? = value

    companion object {
        @JvmStatic
        fun of(source: Source) = Cached(source)
    }
}
