/*
 * Each getService call builds a new IdentityServiceProxy over the same binder.
 */
package identityclient

import android.os.IBinder
import client.ServiceClient

class IdentityClient(remote: IBinder) : ServiceClient(remote) {
    override fun getService(): Any = IdentityServiceProxy(remote)
}
