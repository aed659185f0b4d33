/*
 * Example: AtomicValue(null) stores the sentinel, and current() turns it back into null.
 */
package flow

import sentinel.Sentinels
import java.util.concurrent.atomic.AtomicReference

/** Stores null as Sentinels.nullValue; compareAndSet compares by identity. */
class AtomicValue(initial: Any?) : AtomicReference<Any?>(initial ?: Sentinels.nullValue) {
    fun current(): Any? = get().takeUnless { it === Sentinels.nullValue }
}
