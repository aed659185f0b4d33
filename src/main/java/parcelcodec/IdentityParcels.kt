package parcelcodec

import android.os.Parcel
import android.os.Parcelable
import signin.SignInParcels

object IdentityParcels {
    /** The class loader parcels are read with. */
    @JvmField
    val marker: ClassLoader? = IdentityParcels::class.java.classLoader

    @JvmStatic
    fun writeOptional(parcel: Parcel, value: Parcelable?) = SignInParcels.writeOptional(parcel, value)
}
