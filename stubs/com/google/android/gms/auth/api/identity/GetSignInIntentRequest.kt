// Stand-in for a Google Play services class that no registry serves here: the request for a
// sign-in intent.
package com.google.android.gms.auth.api.identity

import android.os.Parcel
import android.os.Parcelable

class GetSignInIntentRequest(val serverClientId: String?) : Parcelable {
    override fun describeContents() = 0
    /**
     * Writes only this string, unlike the Play services class, which writes several fields as a
     * SafeParcelable.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(serverClientId)
}
