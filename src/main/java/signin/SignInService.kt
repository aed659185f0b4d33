package signin

import android.os.IBinder
import com.google.android.gms.internal.play_billing.e_2

class SignInService(remote: IBinder) :
    e_2(remote, "com.google.android.gms.auth.api.identity.internal.ISignInService")
