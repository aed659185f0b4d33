/*
 * The base of the store states; each one carries only an integer version.
 */
package store

abstract class StoreState(val version: Int)
