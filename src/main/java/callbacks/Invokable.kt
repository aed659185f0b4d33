/*
 * A function from one untyped value to another, which can be written as a lambda.
 */
package callbacks

fun interface Invokable {
    fun invoke(arg: Any?): Any?
}
