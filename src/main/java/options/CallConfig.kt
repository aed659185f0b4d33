/*
 * Holds three integers and a flag, all fixed at construction.
 */
package options

class CallConfig(val first: Int, val second: Int, val third: Int, val flag: Boolean)
