/*
 * Something that produces an untyped result for a StoreScope.
 */
package store

interface StoreHandler {
    fun handle(scope: StoreScope): Any?
}
