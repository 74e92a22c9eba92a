// Stand-in for the label printer maker's CPCL SDK (package cpcl): its callback interfaces, as the
// app's printer code (com.ralbetor.print) implements them. The SDK drives a Bluetooth printer, a
// device that is not here (see Print).
package cpcl;

public class Interface {
    /** The answer to a status query: a status code (0 normal, 1 no paper ...), or a failure. */
    public interface OnPrintStatus {
        void onSucceed(int state);

        void onFailure();
    }

    /** The outcome of a Bluetooth connection attempt; reason says why it failed. */
    public interface OnConnectionBT {
        void onSucceed();

        void onFailure(int reason);
    }

    /** The printer's battery level, or a failure. */
    public interface OnPrintElectricity {
        void onSucceed(String result);

        void onFailure();
    }

    /** The lines of a bitmap sent so far, then the end of the job. */
    public interface OnPrintBitmapProgress {
        void onProgress(int position);

        void onPrintFinish();
    }
}
