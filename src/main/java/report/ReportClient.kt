/*
 * Each getService call wraps the same binder in a new ReportService.
 */
package report

import android.os.IBinder
import client.ServiceClient

class ReportClient(remote: IBinder) : ServiceClient(remote) {
    override fun getService(): Any = ReportService(remote)
}
