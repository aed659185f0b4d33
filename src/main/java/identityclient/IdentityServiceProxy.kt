package identityclient

import android.os.IBinder
import android.os.Parcel
import com.google.android.gms.internal.play_billing.e_2

class IdentityServiceProxy(remote: IBinder) :
    e_2(remote, "com.google.android.gms.identitycredentials.internal.IIdentityCredentialService") {
    fun transact(parcel: Parcel, code: Int) = b(parcel, code)
}
