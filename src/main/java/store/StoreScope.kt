/*
 * An empty class; instances differ only by identity.
 */
package store

class StoreScope
