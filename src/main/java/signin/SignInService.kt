/*
 * A ServiceProxy fixed to the sign-in service's interface descriptor.
 */
package signin

import android.os.IBinder
import com.google.android.gms.internal.play_billing.ServiceProxy

class SignInService(remote: IBinder) :
    ServiceProxy(remote, "com.google.android.gms.auth.api.identity.internal.ISignInService")
