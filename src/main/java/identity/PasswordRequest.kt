/*
 * Parcels only the username string, which may be null.
 */
package identity

import android.os.Parcel
import android.os.Parcelable

class PasswordRequest(val username: String?) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(username)
}
