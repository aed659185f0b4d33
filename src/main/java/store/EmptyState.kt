/*
 * One shared state at version -1, lower than any non-negative version.
 */
package store

class EmptyState private constructor() : StoreState(-1) {
    companion object {
        @JvmField
        val instance = EmptyState()
    }
}
