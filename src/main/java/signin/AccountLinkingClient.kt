/*
 * Each getService call wraps the same binder in a new AccountLinkingService.
 */
package signin

import android.os.IBinder
import client.ServiceClient

class AccountLinkingClient(remote: IBinder) : ServiceClient(remote) {
    override fun getService(): Any = AccountLinkingService(remote)
}
