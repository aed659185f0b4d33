/*
 * Adds nothing to Source; any lambda that returns a value can be one.
 */
package inject

import supply.Source

fun interface ValueFactory : Source
