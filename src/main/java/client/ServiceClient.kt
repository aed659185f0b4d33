/*
 * Subclasses choose which proxy type getService builds around the same remote binder.
 */
package client

import android.os.IBinder

/** Holds the remote service's binder; getService() wraps it in the service's proxy. */
abstract class ServiceClient(val remote: IBinder) {
    abstract fun getService(): Any
}
