/*
 * Parcels only the request JSON string, which may be null.
 */
package restore

import android.os.Parcel
import android.os.Parcelable

class RestoreRequest(val requestJson: String?) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(requestJson)
}
