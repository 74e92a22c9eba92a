// Stand-in for the label printer maker's CPCL SDK (package cpcl): its print service, which holds
// the Bluetooth link to the printer. No printer is here, so the service only keeps its listener;
// no link is ever made, so it never reports a disconnection.
package cpcl;

import android.content.Context;

public class PrinterHelper {
    /** Told when the printer's link drops. */
    public interface PrintDisconnection {
        void disConnection();
    }

    static Context serviceContext;
    static PrintDisconnection disconnection;

    public static void startPrintService(Context context) {
        serviceContext = context.getApplicationContext();
    }

    public static void stopPrintService() {
        serviceContext = null;
        disconnection = null;
    }

    public static void setOnPrintDisconnection(PrintDisconnection listener) {
        disconnection = listener;
    }
}
