/*
 * Each get() reads the clock again, so the values differ between calls.
 */
package timing

import inject.ValueFactory

/** Gives the current time in milliseconds. */
class TimeSource(val kind: Int) : ValueFactory {
    override fun get(): Any? = System.currentTimeMillis()
}
