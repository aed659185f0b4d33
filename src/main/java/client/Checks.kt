/*
 * Returns the value unchanged, or throws NullPointerException when it is null.
 */
package client

object Checks {
    @JvmStatic
    fun <T> requireNonNull(value: T?): T = value ?: throw NullPointerException()
}
