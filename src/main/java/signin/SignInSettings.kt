/*
 * Holds only a session id, which may be null.
 */
package signin

class SignInSettings(val sessionId: String?)
