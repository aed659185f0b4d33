/*
 * Each getService call wraps the same binder in a new SignInService.
 */
package signin

import android.os.IBinder
import client.ServiceClient

class SignInClient(remote: IBinder) : ServiceClient(remote) {
    override fun getService(): Any = SignInService(remote)
}
