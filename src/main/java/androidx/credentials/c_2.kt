package androidx.credentials

object c_2 {
    @JvmStatic
    fun j(message: String) {
        throw IllegalArgumentException(message)
    }
}
