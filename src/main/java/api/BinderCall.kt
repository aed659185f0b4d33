/*
 * A call that takes two untyped arguments and returns nothing.
 */
package api

interface BinderCall {
    fun accept(t: Any?, u: Any?)
}
