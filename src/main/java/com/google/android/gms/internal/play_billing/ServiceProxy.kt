/*
 * Sends one-way binder calls. obtainParcel starts a request with the interface token, the caller
 * writes the arguments, and sendOneWay sends the parcel.
 */
package com.google.android.gms.internal.play_billing

import android.os.IBinder
import android.os.Parcel

/** Proxy of a remote service: its binder and its interface descriptor. */
open class ServiceProxy(@JvmField val remote: IBinder, @JvmField val descriptor: String) {

    /** A parcel with the interface token written. */
    fun obtainParcel(): Parcel {
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(descriptor)
        return parcel
    }

    /** Sends the parcel one-way as call code and recycles it. */
    fun sendOneWay(parcel: Parcel, code: Int) {
        try {
            remote.transact(code, parcel, null, IBinder.FLAG_ONEWAY)
        } finally {
            // The parcel is recycled even when transact throws, so callers must not touch it after
            // this call.
            parcel.recycle()
        }
    }
}
