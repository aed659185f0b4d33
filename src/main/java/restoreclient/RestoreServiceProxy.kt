package restoreclient

import android.os.IBinder
import android.os.Parcel
import com.google.android.gms.internal.play_billing.e_2

class RestoreServiceProxy(remote: IBinder) :
    e_2(remote, "com.google.android.gms.auth.blockstore.restorecredential.internal.IRestoreCredentialService") {
    fun transact(parcel: Parcel, code: Int) = b(parcel, code)
}
