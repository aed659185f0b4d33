/*
 * Checks Dispatcher under Robolectric by the behavior each kind shows. The tests cover the payload
 * a kind holds, the component graph it builds, the scope stack, the versioned state rules and
 * product-list checks. Most tests build new Dispatchers and reach state through payload, and
 * within a test the app-id preferences and marker file stay in the application context.
 */
package app.services.bridge

import android.content.Context
import android.content.SharedPreferences
import billing.ProductItem
import callbacks.Invokable
import database.EventsDatabaseHelper
import inject.InstanceProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import store.DataState
import store.EmptyState
import store.ErrorState
import store.FinalState
import store.StoreScope
import store.StoreState
import java.io.File
import java.io.IOException
import java.util.ArrayDeque

@RunWith(RobolectricTestRunner::class)
class DispatcherTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so a new File is made on each use and exists() reflects the disk at that moment.
     */
    private val marker get() = File(context.noBackupFilesDir, "com.google.android.gms.appid-no-backup")

    /**
     * Builds a new kind-3 Dispatcher on every call, so each call runs the app-id check again; the
     * tests depend on this.
     */
    private fun appId() = Dispatcher(context, 3).payload as SharedPreferences

    @Test
    fun appIdPreferencesAreClearedOnceAfterARestore() {
        // These are restored preferences with no marker yet: the first Dispatcher clears them and
        // writes the marker.
        val restored = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
        restored.edit().putString("token", "t").commit()
        // assertSame shows the payload is the very preferences object the context returns for that
        // name.
        assertSame(restored, appId())
        assertTrue(restored.all.isEmpty())
        assertTrue(marker.exists())
        // With the marker now present, data written afterwards survives the next Dispatcher.
        restored.edit().putString("token", "t").commit()
        assertEquals("t", appId().getString("token", null))
    }

    @Test
    fun appIdMarkerThatCannotBeMadeIsTriedAgain() {
        val folder = context.noBackupFilesDir
        // Replacing the no-backup folder with a plain file makes creating the marker inside it
        // fail.
        folder.deleteRecursively()
        folder.createNewFile()
        context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit().putString("token", "t").commit()
        // When the marker can't be made, the data is kept rather than cleared.
        assertEquals("t", appId().getString("token", null))
        // Once the plain file is gone, the next Dispatcher clears the data, so a failed attempt is
        // tried again rather than remembered.
        folder.delete()
        assertTrue(appId().all.isEmpty())
    }

    @Test
    fun signInStorageLoadsAndIgnoresBadOptions() {
        val storage = SignInStorage.getInstance(context)
        // Seeds a saved account under id 7, along with options text that isn't JSON.
        storage.preferences.edit()
            .putString("defaultGoogleSignInAccount", "7")
            .putString("googleSignInAccount:7", "{\"id\":\"7\"}")
            .putString("googleSignInOptions:7", "not json")
            .commit()
        // A kind-0 Dispatcher on a Context holds the shared SignInStorage, and building it doesn't
        // throw on the bad options text.
        assertSame(storage, Dispatcher(context, 0).payload)
        assertEquals("{\"id\":\"7\"}", storage.readSavedAccount())
        // getInstance returns the same Dispatcher on every call with the same context.
        assertSame(Dispatcher.getInstance(context), Dispatcher.getInstance(context))
    }

    @Test
    fun clearStorageEmptiesSignInPreferences() {
        val dispatcher = Dispatcher(context, 0)
        val storage = dispatcher.payload as SignInStorage
        storage.preferences.edit().putString("defaultGoogleSignInAccount", "7").commit()
        // After clearStorage the sign-in preferences hold no keys at all.
        dispatcher.clearStorage()
        assertTrue(storage.preferences.all.isEmpty())
    }

    @Test
    fun tokenKey() {
        // Example: "a" and "s" give "a|T|s|*", so the two arguments fill the first and third
        // fields between fixed separators.
        assertEquals("a|T|s|*", Dispatcher.tokenKey("a", "s"))
    }

    @Test
    fun createComponentSharesOneEventStore() {
        // The cast to Any selects a different constructor than Dispatcher(context, 0), whose
        // payload is SignInStorage.
        val component = Dispatcher(context as Any, 0).createComponent()
        val store = component.eventStore.get() as List<*>
        // The event store is a list holding the events database helper first and the package name
        // second.
        assertTrue(store[0] is EventsDatabaseHelper)
        assertEquals(context.packageName, store[1])
        val runtime = component.runtime.get() as List<*>
        val scheduler = runtime[0] as List<*>
        // eventStore is a Cached, so the scheduler's items 3 and 4, item 6 of the second runtime
        // entry and item 1 of the third all receive the same list.
        assertSame(store, scheduler[3])
        assertSame(store, scheduler[4])
        assertSame(store, (runtime[1] as List<*>)[6])
        assertSame(store, (runtime[2] as List<*>)[1])
        // A null context doesn't fail at construction; it fails only in createComponent, with a
        // message naming Context.
        val error = assertThrows(IllegalStateException::class.java) { Dispatcher(null, 0).createComponent() }
        assertEquals("android.content.Context must be set", error.message)
    }

    @Test
    fun eventsDatabaseOpensWithEventsTable() {
        // Kind 7 takes an InstanceProvider of the Context and builds a new helper on every get().
        val dispatcher = Dispatcher(InstanceProvider(context), 7)
        val helper = dispatcher.get() as EventsDatabaseHelper
        assertNotSame(helper, dispatcher.get())
        assertEquals("com.google.android.datatransport.events", helper.databaseName)
        // Opening writableDatabase runs onCreate, so the events table exists and starts with zero
        // rows.
        helper.writableDatabase.rawQuery("SELECT count(*) FROM events", null).use {
            assertTrue(it.moveToFirst())
            assertEquals(0, it.getInt(0))
        }
        helper.close()
    }

    @Test
    fun scopeStackReportsUncompletedItems() {
        // A kind-20 Dispatcher's payload is an ArrayDeque of Long scopes, used as a stack.
        val dispatcher = Dispatcher(20)
        // An empty stack reports scope 0, and checkItemCompleted then passes.
        assertEquals(0L, dispatcher.currentScope)
        dispatcher.checkItemCompleted()
        @Suppress("UNCHECKED_CAST")
        val stack = dispatcher.payload as ArrayDeque<Long>
        stack.push(3L)
        stack.push(7L)
        // With 3 and then 7 pushed, the top is 7, and checkItemCompleted fails, naming stack size
        // 2 and scope 7.
        assertEquals(7L, dispatcher.currentScope)
        val error = assertThrows(IOException::class.java) { dispatcher.checkItemCompleted() }
        assertEquals("data item not completed, stackSize: 2 scope: 7", error.message)
    }

    @Test
    fun checkScopeReportsOnlyStringScopes() {
        val dispatcher = Dispatcher(20)
        @Suppress("UNCHECKED_CAST")
        val stack = dispatcher.payload as ArrayDeque<Long>
        stack.push(7L)
        // Passes for the top scope itself, and also for 5 while 7, which checkScope doesn't treat
        // as a string scope, is on top.
        dispatcher.checkScope(7L)
        dispatcher.checkScope(5L)
        // With -1 or -2 on top, checkScope(5) throws, naming both the expected and the found
        // scope.
        for (scope in listOf(-1L, -2L)) {
            stack.push(scope)
            val error = assertThrows(IOException::class.java) { dispatcher.checkScope(5L) }
            assertEquals("expected non-string scope or scope 5 but found $scope", error.message)
        }
    }

    @Test
    fun handleGivesWhatTheInvokableReturns() {
        val scope = StoreScope()
        // The payload Invokable is called with the scope, and handle returns its result unchanged,
        // here a one-item list.
        assertEquals(listOf(scope), Dispatcher(Invokable { listOf(it) }, 0).handle(scope))
    }

    @Test
    fun stateKeepsNewerDataAndFinalState() {
        val dispatcher = Dispatcher(9)
        // A new kind-9 Dispatcher starts at EmptyState.instance.
        assertSame(EmptyState.instance, dispatcher.state)
        val newer = DataState("b", 2)
        dispatcher.updateState(newer)
        // Version 1 is older than the held version 2, so this update is ignored.
        dispatcher.updateState(DataState("a", 1))
        assertSame(newer, dispatcher.state)
        val final = FinalState(null)
        dispatcher.updateState(final)
        // FinalState has version Int.MAX_VALUE, so data at version 3 can't replace it.
        dispatcher.updateState(DataState("c", 3))
        assertSame(final, dispatcher.state)
    }

    @Test
    fun stateTakesAnyUpdateOverAnErrorAndRefusesUnknownStates() {
        val dispatcher = Dispatcher(9)
        dispatcher.updateState(ErrorState(IOException(), 5))
        val older = DataState("a", 1)
        // An ErrorState at version 5 is replaced even by data at version 1, so an error never
        // blocks older data.
        dispatcher.updateState(older)
        assertSame(older, dispatcher.state)
        val unknown = Dispatcher(9)
        // A StoreState of no known subclass is accepted, but the next update then throws
        // UnknownStateException.
        unknown.updateState(object : StoreState(0) {})
        assertThrows(androidx.fragment.app.UnknownStateException::class.java) { unknown.updateState(older) }
    }

    @Test
    fun setProductsKeepsAnUnmodifiableCopy() {
        val dispatcher = Dispatcher(11)
        val products = mutableListOf(ProductItem("subs"), ProductItem("play_pass_subs"))
        dispatcher.setProducts(products)
        val kept = dispatcher.payload as List<*>
        // setProducts kept its own copy, so clearing the caller's list still leaves 2 items, and
        // the kept list refuses changes.
        products.clear()
        assertEquals(2, kept.size)
        assertThrows(UnsupportedOperationException::class.java) { (kept as MutableList<*>).clear() }
    }

    @Test
    fun setProductsRefusesEmptyAndMixedLists() {
        val dispatcher = Dispatcher(11)
        // Both null and an empty list are refused with the same message.
        for (empty in listOf(null, emptyList<ProductItem>())) {
            val error = assertThrows(IllegalArgumentException::class.java) { dispatcher.setProducts(empty) }
            assertEquals("Product list cannot be empty.", error.message)
        }
        // "subs" and "inapp" differ, so this list is refused, while "subs" with "play_pass_subs"
        // was accepted in the test above.
        val mixed = listOf(ProductItem("subs"), ProductItem("inapp"))
        val error = assertThrows(IllegalArgumentException::class.java) { dispatcher.setProducts(mixed) }
        assertEquals("All products should be of the same product type.", error.message)
        // After the refused lists the payload is still not a list, so nothing was kept.
        assertFalse(dispatcher.payload is List<*>)
    }
}
