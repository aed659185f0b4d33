/*
 * Every get() returns the same object it was given, possibly null.
 */
package inject

class InstanceProvider(private val instance: Any?) : ValueFactory {
    override fun get(): Any? = instance
}
