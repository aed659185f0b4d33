/*
 * Ties the restore-credential descriptor to ServiceProxy. transact forwards to sendOneWay, which
 * sends the parcel without waiting for a reply and then recycles it.
 */
package restoreclient

import android.os.IBinder
import android.os.Parcel
import com.google.android.gms.internal.play_billing.ServiceProxy

class RestoreServiceProxy(remote: IBinder) :
    ServiceProxy(remote, "com.google.android.gms.auth.blockstore.restorecredential.internal.IRestoreCredentialService") {
    fun transact(parcel: Parcel, code: Int) = sendOneWay(parcel, code)
}
