// Stand-in for a Google Play services class that no registry serves here: the sign-in options,
// parsed from their saved JSON.
package com.google.android.gms.auth.api.signin

import org.json.JSONObject

class GoogleSignInOptions(val json: JSONObject) {
    companion object {
        /** Throws JSONException when the text is not a JSON object. */
        @JvmStatic
        fun b(json: String) = GoogleSignInOptions(JSONObject(json))
    }
}
