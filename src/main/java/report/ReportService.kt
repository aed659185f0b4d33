package report

import android.os.IBinder
import com.google.android.gms.internal.play_billing.e_2

class ReportService(remote: IBinder) :
    e_2(remote, "com.google.android.gms.report.internal.IReportService")
