/*
 * Drives the bridge's Dispatcher as a caller would, with Robolectric supplying the application
 * context, and prints each result. It reads payloads and a component's event store, sends a
 * sign-in intent request through a client, then updates and reads a held state.
 */
package app.services.bridge

import android.content.SharedPreferences
import android.os.Binder
import com.google.android.gms.auth.api.identity.GetSignInIntentRequest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import playservices.PlayServicesStandIn
import signin.SignInClient
import signin.SignInService
import store.DataState
import tasks.CompletionSource

/** Uses the library as a caller does, with Robolectric as Android: `mvn -B test -Dtest=Example`. */
@RunWith(RobolectricTestRunner::class)
class Example {

    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()
        // The cast throws ClassCastException, failing the test, if the payload is some other type.
        val storage = Dispatcher.getInstance(context).payload as SignInStorage
        println("saved account: " + storage.readSavedAccount())
        val appId = Dispatcher(context, 3).payload as SharedPreferences
        println("app-id preferences: " + appId.all)
        val component = Dispatcher(context as Any, 0).createComponent()
        println("event store: " + component.eventStore.get())
        val client = SignInClient(PlayServicesStandIn(SignInService(Binder()).descriptor))
        val completion = CompletionSource()
        // The completion source is read only after accept has been handed it, so the printed
        // answer is whatever accept left there.
        Dispatcher(GetSignInIntentRequest("example-client"), 15).accept(client, completion)
        println("sign-in intent answer: " + completion.get())
        val holder = Dispatcher(9)
        holder.updateState(DataState("ready", 1))
        println("state: " + (holder.state as DataState).value)
    }
}
