// Stand-in for a Google Play services class that no registry serves here: the request to save an
// account-linking token.
package com.google.android.gms.auth.api.identity

import android.os.Parcel
import android.os.Parcelable

class SaveAccountLinkingTokenRequest(val serviceId: String?) : Parcelable {
    override fun describeContents() = 0
    /**
     * Writes only this string, unlike the Play services class, which writes several fields as a
     * SafeParcelable.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(serviceId)
}
