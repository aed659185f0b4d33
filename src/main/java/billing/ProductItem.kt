/*
 * Holds one product's type string, which may be null.
 */
package billing

class ProductItem(val productType: String?)
