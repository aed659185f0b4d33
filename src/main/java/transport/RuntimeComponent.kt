/*
 * Holds the component's providers as lateinit fields; reading one before it is set throws
 * UninitializedPropertyAccessException.
 */
package transport

import app.services.bridge.Dispatcher
import inject.Cached
import inject.InstanceProvider

class RuntimeComponent {
    lateinit var executor: Cached
    lateinit var context: InstanceProvider
    lateinit var backends: Cached
    lateinit var schemaFactory: Dispatcher
    lateinit var eventStore: Cached
    lateinit var runtime: Cached
}
