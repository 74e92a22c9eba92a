// Stand-in for the label printer maker's CPCL SDK (package cpcl): the printer commands, under the
// SDK's one-letter names. A Bluetooth label printer is a device that is not here: a connection
// attempt fails (no device answers in time), the printer is never connected, and each command that
// needs it answers as the SDK does without one (false, a failure, an error code).
package cpcl;

public class Print {
    /** The SDK's code for a connection that no device answered in time. */
    public static final int CONNECT_TIMEOUT = -1;
    /** The SDK's return of a print command sent to no printer. */
    public static final int PRINT_NOT_CONNECTED = -1;

    static Interface.OnPrintStatus statusListener;

    /** Whether the printer's link is up: never, with no printer. */
    public static boolean a() {
        return false;
    }

    /** Sets the listener of the printer's status answers. */
    public static void D(Interface.OnPrintStatus listener) {
        statusListener = listener;
    }

    /** Connects to the printer of this Bluetooth address: none answers, so the attempt fails. */
    public static void e(String macAddress, Interface.OnConnectionBT callback) {
        callback.onFailure(CONNECT_TIMEOUT);
    }

    /** Closes the printer's link (there is none). */
    public static void f() {
    }

    /** Asks the printer's battery level: no printer answers. */
    public static void m(Interface.OnPrintElectricity callback) {
        callback.onFailure();
    }

    /** Asks the printer's status; false when the query can't be sent, as with no link. */
    public static boolean r() {
        return false;
    }

    /** Prints a bitmap count times; 1 when the job was sent, else an error code. */
    public static int t(android.graphics.Bitmap bitmap, int count, Interface.OnPrintBitmapProgress progress) {
        return PRINT_NOT_CONNECTED;
    }

    /** Feeds the paper by this many dots. */
    public static void z(int dots) {
    }
}
