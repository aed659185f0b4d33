/*
 * Because the list is copied first, later changes to the input list never reach the result.
 */
package com.google.android.gms.internal.play_billing

import java.util.Collections

object ImmutableLists {
    /** An unmodifiable copy of the list. */
    @JvmStatic
    fun <T> copyOf(list: List<T>): List<T> = Collections.unmodifiableList(ArrayList(list))
}
