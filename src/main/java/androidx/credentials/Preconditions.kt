/*
 * Turns a message into a thrown IllegalArgumentException; fail never returns normally.
 */
package androidx.credentials

object Preconditions {
    @JvmStatic
    fun fail(message: String) {
        throw IllegalArgumentException(message)
    }
}
