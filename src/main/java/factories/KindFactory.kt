/*
 * Each get() reads the source again; if the value isn't a Context, the cast throws before the kind
 * is checked.
 */
package factories

import android.content.Context
import inject.ValueFactory
import supply.Source

/** Kind 5 gives the package name of the source's Context, any other kind the Context itself. */
class KindFactory(private val source: Source, private val kind: Int) : ValueFactory {
    override fun get(): Any? {
        val context = source.get() as Context
        return if (kind == 5) context.packageName else context
    }
}
