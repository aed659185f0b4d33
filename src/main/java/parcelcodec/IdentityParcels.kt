/*
 * Delegates to SignInParcels.writeOptional, so both share the same 0-or-1 prefix.
 */
package parcelcodec

import android.os.Parcel
import android.os.Parcelable
import signin.SignInParcels

object IdentityParcels {
    @JvmStatic
    fun writeOptional(parcel: Parcel, value: Parcelable?) = SignInParcels.writeOptional(parcel, value)
}
