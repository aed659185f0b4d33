/*
 * A StoreState that carries a value, possibly null, at the given version.
 */
package store

class DataState(val value: Any?, version: Int) : StoreState(version)
