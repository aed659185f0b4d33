/*
 * Adds nothing to SignInCallback; the completion and kind pass straight through.
 */
package restoreclient

import signin.SignInCallback
import tasks.CompletionSource

class RestoreCallback(completion: CompletionSource, kind: Int) : SignInCallback(completion, kind)
