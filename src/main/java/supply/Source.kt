/*
 * Supplies an untyped value, possibly null, each time get() is called.
 */
package supply

fun interface Source {
    fun get(): Any?
}
