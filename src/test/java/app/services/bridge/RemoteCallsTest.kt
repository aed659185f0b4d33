package app.services.bridge

import android.os.Binder
import android.os.IBinder
import android.os.RemoteException
import client.ReportData
import client.ServiceClient
import com.google.android.gms.auth.api.identity.GetSignInIntentRequest
import com.google.android.gms.auth.api.identity.SaveAccountLinkingTokenRequest
import com.google.android.gms.internal.play_billing.ServiceProxy
import identity.CredentialRequest
import identity.PasswordRequest
import identityclient.IdentityClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import playservices.PlayServicesStandIn
import report.ReportClient
import restore.RestoreRequest
import restore.RestoreUpdateRequest
import restoreclient.RestoreClient
import signin.AccountLinkingClient
import signin.SignInClient
import signin.SignInSettings
import tasks.CompletionSource
import java.util.concurrent.ExecutionException

@RunWith(RobolectricTestRunner::class)
class RemoteCallsTest {

    private val standIns = HashMap<Int, PlayServicesStandIn>()

    /** Sends the request through a client on the Play services stand-in; the answer comes back at once. */
    private fun call(request: Any?, kind: Int, client: (IBinder) -> ServiceClient): CompletionSource {
        val standIn = PlayServicesStandIn((client(Binder()).getService() as ServiceProxy).descriptor)
        standIns[kind] = standIn
        val completion = CompletionSource()
        Dispatcher(request, kind).accept(client(standIn), completion)
        // The call is already done, because the answer arrives inside the same transact call.
        assertTrue(completion.isDone)
        return completion
    }

    @Test
    fun signInIntent() {
        assertEquals("client-1", call(GetSignInIntentRequest("client-1"), 15, ::SignInClient).get())
    }

    @Test
    fun accountLinkingToken() {
        assertEquals("service-1", call(SaveAccountLinkingTokenRequest("service-1"), 13, ::AccountLinkingClient).get())
    }

    @Test
    fun signOut() {
        assertNull(call(SignInSettings("session-1"), 14, ::SignInClient).get())
    }

    @Test
    fun restoreCredential() {
        assertEquals("{\"restore\":1}", call(RestoreRequest("{\"restore\":1}"), 18, ::RestoreClient).get())
    }

    @Test
    fun restoreUpdate() {
        assertEquals("{\"update\":1}", call(RestoreUpdateRequest("{\"update\":1}"), 19, ::RestoreClient).get())
    }

    @Test
    fun identityCredential() {
        assertEquals("{\"get\":1}", call(CredentialRequest("{\"get\":1}"), 10, ::IdentityClient).get())
    }

    @Test
    fun password() {
        assertEquals("ana", call(PasswordRequest("ana"), 11, ::IdentityClient).get())
    }

    @Test
    fun reportIsSentOneWayAndArrives() {
        assertNull(call(ReportData("crash"), 1, ::ReportClient).get())
        assertNull(call(null, 2, ::ReportClient).get())
        assertEquals(listOf("crash"), standIns[1]!!.reports)
        assertEquals(listOf(null), standIns[2]!!.reports)
    }

    @Test
    fun failureStatusEndsWithRemoteException() {
        val completion = call(CredentialRequest(""), 10, ::IdentityClient)
        // get() wraps the RemoteException in an ExecutionException, so the RemoteException is
        // found as its cause.
        val error = assertThrows(ExecutionException::class.java) { completion.get() }
        assertTrue(error.cause is RemoteException)
        assertEquals("Remote call failed with status 8", error.cause!!.message)
    }
}
