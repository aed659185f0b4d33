package androidx.fragment.app

/** Thrown for a state of no known kind. */
class UnknownStateException : RuntimeException()
