/*
 * Its kind is always 0, and success completes with null without reading anything more from the
 * parcel.
 */
package signin

import android.os.Parcel
import tasks.CompletionSource

/** A callback whose success carries no result. */
class StatusCallback(completion: CompletionSource) : SignInCallback(completion, 0) {
    override fun result(data: Parcel): Any? = null
}
