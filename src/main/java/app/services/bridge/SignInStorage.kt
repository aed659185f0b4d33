/*
 * Keeps one store per process, built on the application context, that reads saved sign-in data
 * from a private SharedPreferences file under a lock. readSavedAccount first looks up the default
 * account id, then reads the account text saved under that id's key.
 */
package app.services.bridge

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/** The saved sign-in state, one per process on the application context. */
class SignInStorage private constructor(context: Context) {

    val lock = ReentrantLock()
    val preferences: SharedPreferences =
        context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE)

    fun readValue(key: String): String? = lock.withLock { preferences.getString(key, null) }

    /** The account JSON saved for the default account id, or null. */
    fun readSavedAccount(): String? {
        val accountId = readValue("defaultGoogleSignInAccount")
        // A null or empty id ends the lookup with null, so no key such as
        // "googleSignInAccount:null" is read.
        if (TextUtils.isEmpty(accountId)) return null
        return readValue(keyFor("googleSignInAccount", accountId))
    }

    companion object {
        private var instance: SignInStorage? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): SignInStorage =
            instance ?: SignInStorage(context.applicationContext).also { instance = it }

        /**
         * Example: keyFor("googleSignInAccount", "7") gives "googleSignInAccount:7".
         */
        @JvmStatic
        fun keyFor(prefix: String, id: String?): String = "$prefix:$id"
    }
}
