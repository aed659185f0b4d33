package store

/** The highest version, so no data state replaces it. */
class FinalState(val error: Throwable?) : StoreState(Int.MAX_VALUE)
