package com.google.android.gms.internal.play_billing

import java.util.Collections

object u_2 {
    /** An unmodifiable copy of the list. */
    @JvmStatic
    fun <T> j(list: List<T>): List<T> = Collections.unmodifiableList(ArrayList(list))
}
