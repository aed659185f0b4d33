/*
 * Not a data class, so two Symbols with equal names are still unequal.
 */
package marker

class Symbol(val name: String)
