/*
 * Receives the remote answer as a local binder. Every incoming transaction, whatever its code,
 * completes the shared CompletionSource, and subclasses change only how a successful result is
 * read from the parcel.
 */
package signin

import android.os.Binder
import android.os.Parcel
import android.os.RemoteException
import tasks.CompletionSource

/**
 * Called back by the remote side with a status (0 is success) and then the result. Success sets
 * the result, any other status a RemoteException naming it.
 */
open class SignInCallback(private val completion: CompletionSource, val kind: Int) : Binder() {

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        val status = data.readInt()
        // Example: status 8 completes with a RemoteException reading "Remote call failed with
        // status 8", and no result is read.
        if (status == 0) completion.setResult(result(data))
        else completion.setException(RemoteException("Remote call failed with status $status"))
        // Returns true, so the transaction counts as handled even when it carried a failure.
        return true
    }

    protected open fun result(data: Parcel): Any? = data.readValue(SignInParcels.classLoader)
}
