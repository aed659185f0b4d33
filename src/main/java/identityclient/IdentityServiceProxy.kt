/*
 * Ties the identity-credential descriptor to ServiceProxy. transact forwards to sendOneWay, which
 * sends the parcel without waiting for a reply and then recycles it.
 */
package identityclient

import android.os.IBinder
import android.os.Parcel
import com.google.android.gms.internal.play_billing.ServiceProxy

class IdentityServiceProxy(remote: IBinder) :
    ServiceProxy(remote, "com.google.android.gms.identitycredentials.internal.IIdentityCredentialService") {
    fun transact(parcel: Parcel, code: Int) = sendOneWay(parcel, code)
}
