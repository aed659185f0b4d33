/*
 * A StoreState that carries an error, possibly null, at the given version.
 */
package store

class ErrorState(val error: Throwable?, version: Int) : StoreState(version)
