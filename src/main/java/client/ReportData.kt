/*
 * Parcels just the report string; writeString also carries a null report.
 */
package client

import android.os.Parcel
import android.os.Parcelable

class ReportData(val report: String?) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(report)
}
