/*
 * Dispatcher is one class that does several unrelated jobs, and the integer kind chosen at
 * construction decides which job an instance does. The payload field holds a different object for
 * each kind. Each method casts payload to the type it needs, so a method only works on an instance
 * whose payload was set up for it. The jobs are: restore detection on shared preferences; loading
 * sign-in storage; sending Binder calls in accept; a compare-and-set state cell; a deque of scope
 * numbers; product-list validation; building the transport runtime graph; and opening the events
 * database.
 */
package app.services.bridge

import android.content.Context
import android.content.SharedPreferences
import android.os.IBinder
import android.os.Parcel
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.UnknownStateException
import androidx.lifecycle.ThreeSourceFactory
import transport.RuntimeComponent
import transport.ExecutorModule
import transport.SchedulerFactory
import com.google.android.gms.auth.api.identity.GetSignInIntentRequest
import com.google.android.gms.auth.api.identity.SaveAccountLinkingTokenRequest
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.messaging.WorkInitializerFactory
import com.google.android.gms.internal.play_billing.ImmutableLists
import com.google.android.gms.internal.play_billing.ServiceProxy
import androidx.credentials.Preconditions
import flow.AtomicValue
import marker.Symbol
import sentinel.Sentinels
import work.UploadFactory
import java.io.File
import java.io.IOException
import java.util.ArrayDeque
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import identity.CredentialRequest
import identity.PasswordRequest
import identityclient.IdentityCallback
import identityclient.IdentityClient
import identityclient.IdentityServiceProxy
import store.DataState
import store.EmptyState
import store.ErrorState
import store.FinalState
import store.StoreHandler
import store.StoreScope
import store.StoreState
import signin.AccountLinkingClient
import signin.AccountLinkingService
import signin.SignInCallback
import signin.SignInClient
import signin.SignInParcels
import signin.SignInService
import signin.SignInSettings
import signin.StatusCallback
import org.json.JSONException
import client.Checks
import client.ReportData
import client.ServiceClient
import inject.Cached
import inject.InstanceProvider
import inject.ValueFactory
import api.BinderCall
import billing.ProductItem
import callbacks.Invokable
import composite.CompositeFactory
import connection.ConnectionHandle
import database.EventsDatabaseHelper
import factories.KindFactory
import options.ApiDescriptor
import options.CallConfig
import options.CallOptions
import parcelcodec.IdentityParcels
import report.ReportClient
import report.ReportService
import restore.RestoreRequest
import restore.RestoreUpdateRequest
import restoreclient.RestoreCallback
import restoreclient.RestoreClient
import restoreclient.RestoreServiceProxy
import supply.Source
import tasks.CompletionSource
import timing.TimeSource

/**
 * Callers must pair each method with the matching kind or payload. For example, calling state on
 * an instance that holds a deque makes the cast throw.
 */
class Dispatcher : ValueFactory, BinderCall, StoreHandler {

    /**
     * Fixed for the life of the instance. It picks the branch in accept and, in some constructors,
     * the type of payload.
     */
    val kind: Int
    /**
     * This is a mutable var, so setProducts and outside callers can replace it after construction.
     */
    var payload: Any? = null

    /**
     * Kind 3 opens the shared preferences and runs restore detection. Every other kind, including
     * 0 from getInstance, loads SignInStorage and reads the saved default account.
     */
    constructor(context: Context, scope: Int) {
        this.kind = scope
        when (scope) {
            3 -> {
                val sharedPreferences: SharedPreferences =
                    context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
                this.payload = sharedPreferences
                // The marker file lives in noBackupFilesDir, which Android leaves out of backups.
                // A restored app can therefore have preferences but no marker.
                val file =
                    File(context.noBackupFilesDir, "com.google.android.gms.appid-no-backup")
                if (!file.exists()) {
                    try {
                        // createNewFile returns false if the file already exists when it is
                        // called. In that case nothing is cleared.
                        if (file.createNewFile()) {
                            // The emptiness check and the clear below each hold this instance's
                            // monitor. They are two separate locked sections, not one.
                            val empty = synchronized(this) { sharedPreferences.all.isEmpty() }
                            // Existing preferences without the marker file mean the app was restored
                            if (!empty) {
                                Log.i("FirebaseMessaging", "App restored, clearing state")
                                synchronized(this) {
                                    // commit writes synchronously, so the preferences are already
                                    // empty before the constructor returns.
                                    sharedPreferences.edit().clear().commit()
                                }
                            }
                        }
                    } catch (ex: IOException) {
                        // The failure is only logged, the preferences are
                        // kept, and because the marker is still missing the check is retried on
                        // the next construction.
                        if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                            Log.d(
                                "FirebaseMessaging",
                                "Error creating file in no backup dir: " + ex.message
                            )
                        }
                    }
                }
            }

            else -> {
                val storage = SignInStorage.getInstance(context)
                this.payload = storage
                storage.readSavedAccount()
                val accountId = storage.readValue("defaultGoogleSignInAccount")
                // TextUtils.isEmpty is true for both null and "". With no stored default account,
                // no options lookup happens.
                if (!TextUtils.isEmpty(accountId)) {
                    val json = storage.readValue(SignInStorage.keyFor("googleSignInOptions", accountId))
                    if (json != null) {
                        try {
                            // If the stored options JSON is malformed, the JSONException is
                            // swallowed and the constructor still completes normally.
                            GoogleSignInOptions.b(
                                json
                            )
                        } catch (ignored: JSONException) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Leaves payload null. Only methods that do not read payload, or callers that assign it later,
     * can use such an instance.
     */
    constructor(scope: Int, flag: Boolean) {
        this.kind = scope
        this.payload = null
    }

    /**
     * This is the generic form. The value becomes payload as is, for example a Context for
     * createComponent, a Source for get, an Invokable for handle, or a request object for accept.
     */
    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.payload = value
    }

    /**
     * Only the connection handle is kept as payload. The kind argument is stored like in the other
     * constructors.
     */
    constructor(call: ApiDescriptor, handle: ConnectionHandle, kind: Int) {
        this.kind = kind
        this.payload = handle
    }

    /**
     * Always uses kind 16, with a mutable boolean flag as payload.
     */
    constructor(isHermeticPropertyEnabled: Boolean) {
        this.kind = 16
        this.payload = AtomicBoolean(isHermeticPropertyEnabled)
    }

    /**
     * Kind 9 sets up the state cell used by state and updateState, starting at EmptyState. Kind 20
     * sets up the scope deque used by currentScope, checkItemCompleted and checkScope; 16 is only
     * the initial capacity and the deque can grow. Any other kind leaves payload null.
     */
    constructor(scope: Int) {
        this.kind = scope
        when (scope) {
            9 -> this.payload = AtomicValue(EmptyState.instance)
            20 -> this.payload = ArrayDeque<Long>(16)
            else -> this.payload = null
        }
    }

    /**
     * Requires payload to be a Context, otherwise it throws IllegalStateException. Each call
     * builds a new graph, and the parts are created in order because later factories take earlier
     * ones as inputs.
     */
    fun createComponent(): RuntimeComponent {
        val context: Context = payload as Context?
            ?: throw IllegalStateException(Context::class.java.canonicalName + " must be set")
        val component = RuntimeComponent()
        component.executor = Cached.of(ExecutorModule.instance)
        val contextFactory = InstanceProvider(context)
        component.context = contextFactory
        component.backends = Cached.of(CompositeFactory(2, contextFactory, KindFactory(contextFactory, 1)))
        // This nested instance keeps the context provider as payload. Its get() later reads that
        // payload as a Source to get the Context for the events database.
        val dispatcher = Dispatcher(component.context, 7)
        component.schemaFactory = dispatcher
        val provider = Cached.of(KindFactory(component.context, 5))
        // The single eventStore is passed below in several roles: store, guard, metrics, and twice
        // to SchedulerFactory.
        component.eventStore = Cached.of(CompositeFactory(4, component.schemaFactory, provider))
        val workScheduler = ThreeSourceFactory(
            component.context,
            component.eventStore,
            TimeSource(9),
            7
        )
        val scheduler = SchedulerFactory(component.executor, component.backends, workScheduler, component.eventStore, component.eventStore)
        val uploader = UploadFactory()
        uploader.context = component.context
        uploader.backends = component.backends
        uploader.eventStore = component.eventStore
        // The uploader, the scheduler factory and the initializer all receive the same
        // workScheduler object.
        uploader.scheduler = workScheduler
        uploader.executor = component.executor
        uploader.guard = component.eventStore
        uploader.metrics = component.eventStore
        // The runtime is built last because it needs the scheduler, the uploader and the work
        // initializer.
        component.runtime = Cached.of(
            ThreeSourceFactory(
                scheduler, uploader, WorkInitializerFactory(
                    component.executor,
                    component.eventStore,
                    workScheduler,
                    component.eventStore
                ), 2
            )
        )
        return component
    }

    /**
     * Reads the head of the deque, which is the element peek returns. An empty deque gives 0L.
     */
    val currentScope: Long
        get() {
            val stack = payload as ArrayDeque<*>
            if (stack.isEmpty()) return 0L
            return stack.peek() as Long
        }

    @Throws(IOException::class)
    fun checkItemCompleted() {
        // Passes only when the deque is empty. For example, two open entries with 5 at the head
        // throw "data item not completed, stackSize: 2 scope: 5".
        if ((payload as ArrayDeque<*>).isEmpty()) return
        val sb = StringBuilder()
        sb.append("data item not completed, stackSize: ")
        sb.append((payload as ArrayDeque<*>).size)
        sb.append(" scope: ")
        sb.append(this.currentScope)
        throw IOException(sb.toString())
    }

    @Throws(IOException::class)
    fun checkScope(scope: Long) {
        // Worked cases: if the current scope equals the argument, it returns. With head 5 and
        // argument 3, it returns without error. With head -1 and argument 3, it throws "expected
        // non-string scope or scope 3 but found -1".
        var currentScope = this.currentScope
        if (currentScope == scope) return
        // Only the string scopes -1 and -2 are reported as mismatches
        if (currentScope != -1L) {
            if (currentScope != -2L) return
            currentScope = -2L
        }
        val sb = StringBuilder()
        sb.append("expected non-string scope or scope ")
        sb.append(scope)
        sb.append(" but found ")
        sb.append(currentScope)
        throw IOException(sb.toString())
    }

    override fun accept(t: Any?, u: Any?) {
        // Each kind sends a different remote call. The order of writes into the parcel must match
        // what the remote side reads, and the second argument to sendOneWay or transact selects the
        // remote method.
        when (kind) {
            // The callback binder is written before the optional request. One-way code 3 is sent
            // through the service's own parcel.
            15 -> {
                val client: ServiceClient = t as SignInClient
                val completion = u as CompletionSource
                val callback = SignInCallback(completion, 3)
                val service: ServiceProxy =
                    client.getService() as SignInService
                val request = payload as GetSignInIntentRequest
                // The null check runs before a parcel is taken, so a null request fails before
                // anything is written.
                Checks.requireNonNull(request)
                val parcel = service.obtainParcel()
                parcel.writeStrongBinder(callback)
                SignInParcels.writeOptional(parcel, request)
                service.sendOneWay(parcel, 3)
            }

            13 -> {
                val client: ServiceClient = t as AccountLinkingClient
                val completion = u as CompletionSource
                val callback = SignInCallback(completion, 0)
                val service: ServiceProxy =
                    client.getService() as AccountLinkingService
                val request = payload as SaveAccountLinkingTokenRequest
                Checks.requireNonNull(request)
                val parcel = service.obtainParcel()
                parcel.writeStrongBinder(callback)
                SignInParcels.writeOptional(parcel, request)
                service.sendOneWay(parcel, 1)
            }

            18 -> {
                val request = payload as RestoreRequest
                val client: ServiceClient = t as RestoreClient
                val completion = u as CompletionSource
                val callback = RestoreCallback(completion, 0)
                val proxy = client.getService() as RestoreServiceProxy
                val parcel = Parcel.obtain()
                // The interface token comes first. The 1 marks the request as present before its
                // fields, and here the callback binder comes after the request, the reverse of the
                // sign-in branches.
                parcel.writeInterfaceToken("com.google.android.gms.auth.blockstore.restorecredential.internal.IRestoreCredentialService")
                parcel.writeInt(1)
                request.writeToParcel(parcel, 0)
                parcel.writeStrongBinder(callback)
                // The same restore service takes transaction code 4 for restore requests and code
                // 2 in the update branch below.
                proxy.transact(parcel, 4)
            }

            10 -> {
                val completion = u as CompletionSource
                val resolveCredentialRequest = payload as CredentialRequest
                val identityCredentialService: ServiceClient = t as IdentityClient
                val callback = IdentityCallback(completion, 1)
                // A new options object is built for every call, and enabled is cleared after
                // construction before it is written.
                val callOptions = CallOptions(CallConfig(-1, -1, 0, true), false)
                callOptions.enabled = false
                val proxy = identityCredentialService.getService() as IdentityServiceProxy
                val parcel = Parcel.obtain()
                parcel.writeInterfaceToken("com.google.android.gms.identitycredentials.internal.IIdentityCredentialService")
                parcel.writeStrongBinder(callback)
                IdentityParcels.writeOptional(parcel, resolveCredentialRequest)
                IdentityParcels.writeOptional(parcel, callOptions)
                // The identity service takes code 6 for credential requests and code 10 for
                // password requests in branch 11.
                proxy.transact(parcel, 6)
            }

            14 -> {
                val settings = payload as SignInSettings
                val client: ServiceClient = t as SignInClient
                val completion = u as CompletionSource
                val callback = StatusCallback(completion)
                val service: ServiceProxy =
                    client.getService() as SignInService
                // Only the session id string goes into the parcel; no other settings are sent.
                val sessionId = settings.sessionId
                val parcel = service.obtainParcel()
                parcel.writeStrongBinder(callback)
                parcel.writeString(sessionId)
                service.sendOneWay(parcel, 2)
            }

            11 -> {
                val completion = u as CompletionSource
                val passwordRequest = payload as PasswordRequest
                val identityCredentialService: ServiceClient = t as IdentityClient
                val callback = IdentityCallback(completion, 3)
                val callOptions = CallOptions(CallConfig(-1, -1, 0, true), false)
                callOptions.enabled = false
                val proxy = identityCredentialService.getService() as IdentityServiceProxy
                val parcel = Parcel.obtain()
                parcel.writeInterfaceToken("com.google.android.gms.identitycredentials.internal.IIdentityCredentialService")
                parcel.writeStrongBinder(callback)
                IdentityParcels.writeOptional(parcel, passwordRequest)
                IdentityParcels.writeOptional(parcel, callOptions)
                proxy.transact(parcel, 10)
            }


            19 -> {
                val request = payload as RestoreUpdateRequest
                val client: ServiceClient = t as RestoreClient
                val completion = u as CompletionSource
                // RestoreCallback is built with variant 2 here and 0 in branch 18.
                val callback = RestoreCallback(completion, 2)
                val proxy = client.getService() as RestoreServiceProxy
                val parcel = Parcel.obtain()
                parcel.writeInterfaceToken("com.google.android.gms.auth.blockstore.restorecredential.internal.IRestoreCredentialService")
                parcel.writeInt(1)
                request.writeToParcel(parcel, 0)
                parcel.writeStrongBinder(callback)
                proxy.transact(parcel, 2)
            }


            else -> {
                val completion = u as CompletionSource
                val service: ServiceProxy =
                    (t as ReportClient).getService() as ReportService
                // A null payload is allowed here. It is sent as the absent flag 0 with no body.
                val data = payload as ReportData?
                val parcel = Parcel.obtain()
                // The token comes from the service's own descriptor rather than a fixed string.
                parcel.writeInterfaceToken(service.descriptor)
                if (data == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    data.writeToParcel(parcel, 0)
                }
                try {
                    // The call is one-way, so there is no reply parcel. The task
                    // completes as soon as the call is sent, not when the remote side handles it.
                    service.remote.transact(1, parcel, null, IBinder.FLAG_ONEWAY)
                } finally {
                    // The parcel is recycled in finally, so it goes back even if transact throws.
                    // In that case setResult below is skipped and the exception reaches the
                    // caller.
                    parcel.recycle()
                }
                // Completes the task with a null result only after the one-way send returned
                // normally.
                completion.setResult(null)
            }
        }
    }

    /**
     * Passes the scope straight to the Invokable held in payload and returns whatever it returns.
     */
    override fun handle(scope: StoreScope): Any? {
        return (payload as Invokable).invoke(scope)
    }

    /**
     * Gives a snapshot of the cell. Another thread may change it right after this read.
     */
    val state: StoreState
        get() = (payload as AtomicValue).current() as StoreState

    /**
     * A null or empty list calls fail and returns without touching payload.
     */
    fun setProducts(productDetailsList: List<ProductItem>?) {
        if (productDetailsList.isNullOrEmpty()) {
            Preconditions.fail("Product list cannot be empty.")
            return
        }
        // play_pass_subs is left out of the set. For example, [subs, play_pass_subs] gives the set
        // {subs} of size 1 and is stored, while [subs, inapp] gives size 2 and fails.
        val productTypes = HashSet<String?>()
        for (productDetails in productDetailsList) {
            if (!"play_pass_subs".equals(productDetails.productType)) {
                productTypes.add(productDetails.productType)
            }
        }
        if (productTypes.size > 1) {
            Preconditions.fail("All products should be of the same product type.")
        } else {
            payload = ImmutableLists.copyOf(productDetailsList)
        }
    }

    // Stores the update unless a newer data state or a final state is already held
    fun updateState(update: StoreState) {
        // This is a compare-and-set retry loop. If another thread changes the cell between the
        // read and the compare, the compare fails and the next pass recomputes from the new value.
        val state = payload as AtomicValue
        while (true) {
            val currentState = state.current()
            val current = currentState as StoreState?
            val newState =
                if (current is ErrorState || current == EmptyState.instance) update
                else if (current is DataState) {
                    // Only a strictly higher version replaces a DataState. With current version 3,
                    // update version 5 is taken, but update version 3 keeps the current state.
                    if (update.version > current.version) update
                    else current
                } else if (current is FinalState) current
                else throw UnknownStateException()

            // Null values on either side are swapped for the sentinel before compareAndSet is
            // called.
            val nullValue: Symbol = Sentinels.nullValue
            if (state.compareAndSet(currentState ?: nullValue, newState ?: nullValue)) {
                return
            }
        }
    }

    /**
     * Each call builds a new helper. It uses the current schema version, the Context from the
     * Source in payload, and a fixed database name.
     */
    override fun get(): Any {
        val context = (payload as Source).get() as Context?
        val schemaVersion: Int = EventsDatabaseHelper.schemaVersion
        return EventsDatabaseHelper(
            schemaVersion,
            context,
            "com.google.android.datatransport.events"
        )
    }

    /**
     * Two locks are held: this instance's monitor and the storage's own lock. apply queues the
     * write asynchronously, so the preferences may still be on disk when the method returns.
     */
    @Synchronized
    fun clearStorage() {
        val storage: SignInStorage = payload as SignInStorage
        val lock: ReentrantLock = storage.lock
        lock.lock()
        try {
            val sharedPreferences: SharedPreferences = storage.preferences
            sharedPreferences
                .edit()
                .clear()
                .apply()
        } finally {
            lock.unlock()
        }
    }

    companion object {
        @JvmField
        var instance: Dispatcher? = null

        @JvmStatic
        fun tokenKey(key: String?, scope: String?): String {
            return key + "|T|" + scope + "|*"
        }

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): Dispatcher {
            val applicationContext = context.applicationContext
            return synchronized(Dispatcher::class.java) {
                instance ?: Dispatcher(applicationContext, 0).also { instance = it }
            }
        }
    }
}
