/*
 * Each getService call wraps the same binder in a new RestoreServiceProxy.
 */
package restoreclient

import android.os.IBinder
import client.ServiceClient

class RestoreClient(remote: IBinder) : ServiceClient(remote) {
    override fun getService(): Any = RestoreServiceProxy(remote)
}
