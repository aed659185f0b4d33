/*
 * Adds nothing to SignInCallback; the completion and kind are passed straight through.
 */
package identityclient

import signin.SignInCallback
import tasks.CompletionSource

class IdentityCallback(completion: CompletionSource, kind: Int) : SignInCallback(completion, kind)
