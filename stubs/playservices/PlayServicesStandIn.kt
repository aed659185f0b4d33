// Stand-in for Google Play services, which can't be had here; it is not the real service. A client
// is handed it in place of the remote service whose descriptor it is given. It checks the interface
// token, reads each call as Dispatcher writes it, and calls the callback back with status 0 and the
// request's field, or a failure status when that field is empty. Report calls are kept in reports.
package playservices

import android.os.Binder
import android.os.IBinder
import android.os.Parcel

class PlayServicesStandIn(private val descriptor: String) : Binder() {

    /** The reports that arrived, null for a call sent without one. */
    val reports = ArrayList<String?>()

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        data.enforceInterface(descriptor)
        val callback: IBinder
        val field: String?
        when {
            descriptor.endsWith("IReportService") -> {
                reports.add(readOptional(data))
                return true
            }
            // Restore calls send the request before the callback.
            descriptor.endsWith("IRestoreCredentialService") -> {
                field = readOptional(data)
                callback = data.readStrongBinder()
            }
            else -> {
                callback = data.readStrongBinder()
                // Sign out (sign-in code 2) sends the session id as a plain string.
                val signOut = descriptor.endsWith("ISignInService") && code == 2
                field = if (signOut) data.readString() else readOptional(data)
            }
        }
        val answer = Parcel.obtain()
        // Answers with the request's own field, or status 8 when that field is empty, whereas Play
        // services answers with the outcome of the actual request.
        if (field.isNullOrEmpty()) {
            answer.writeInt(FAILURE)
        } else {
            answer.writeInt(0)
            answer.writeValue(field)
        }
        try {
            callback.transact(FIRST_CALL_TRANSACTION, answer, null, FLAG_ONEWAY)
        } finally {
            answer.recycle()
        }
        return true
    }

    private fun readOptional(data: Parcel) = if (data.readInt() == 0) null else data.readString()

    companion object {
        const val FAILURE = 8
    }
}
