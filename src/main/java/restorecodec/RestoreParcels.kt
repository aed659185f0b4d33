package restorecodec

object RestoreParcels {
    /** The class loader parcels are read with. */
    @JvmField
    val marker: ClassLoader? = RestoreParcels::class.java.classLoader
}
