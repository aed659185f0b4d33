package reportcodec

object ReportParcels {
    /** The class loader parcels are read with. */
    @JvmField
    val marker: ClassLoader? = ReportParcels::class.java.classLoader
}
