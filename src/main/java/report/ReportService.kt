/*
 * A ServiceProxy fixed to the report service's interface descriptor.
 */
package report

import android.os.IBinder
import com.google.android.gms.internal.play_billing.ServiceProxy

class ReportService(remote: IBinder) :
    ServiceProxy(remote, "com.google.android.gms.report.internal.IReportService")
