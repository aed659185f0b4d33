/*
 * Parcels as five ints in a fixed order: the config's three numbers, then its flag, then enabled,
 * with each boolean written as 1 or 0.
 */
package options

import android.os.Parcel
import android.os.Parcelable

class CallOptions(val config: CallConfig, var enabled: Boolean) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(config.first)
        dest.writeInt(config.second)
        dest.writeInt(config.third)
        dest.writeInt(if (config.flag) 1 else 0)
        dest.writeInt(if (enabled) 1 else 0)
    }
}
