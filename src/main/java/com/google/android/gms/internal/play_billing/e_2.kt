package com.google.android.gms.internal.play_billing

import android.os.IBinder
import android.os.Parcel

/** Proxy of a remote service: d is its binder, e its interface descriptor. */
open class e_2(@JvmField val d: IBinder, @JvmField val e: String) {

    /** A parcel with the interface token written. */
    fun a(): Parcel {
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(e)
        return parcel
    }

    /** Sends the parcel one-way as call code and recycles it. */
    fun b(parcel: Parcel, code: Int) {
        try {
            d.transact(code, parcel, null, IBinder.FLAG_ONEWAY)
        } finally {
            parcel.recycle()
        }
    }
}
