/*
 * An empty class with no fields; instances differ only by identity.
 */
package options

class ApiDescriptor
