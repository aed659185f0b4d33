/*
 * Holds one shared marker object that AtomicValue stores in place of null.
 */
package sentinel

import marker.Symbol

object Sentinels {
    /** Stands for null where null can't be stored. */
    @JvmField
    val nullValue = Symbol("NULL")
}
