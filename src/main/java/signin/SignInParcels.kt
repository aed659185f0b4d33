/*
 * Holds the class loader and the optional-value encoding used when sign-in parcels are read and
 * written.
 */
package signin

import android.os.Parcel
import android.os.Parcelable

object SignInParcels {
    /** The class loader parcels are read with. */
    @JvmField
    val classLoader: ClassLoader? = SignInParcels::class.java.classLoader

    /** 0 for an absent value, else 1 and the value. */
    @JvmStatic
    fun writeOptional(parcel: Parcel, value: Parcelable?) {
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // No length is written, so the reader must know the value's own layout.
            value.writeToParcel(parcel, 0)
        }
    }
}
