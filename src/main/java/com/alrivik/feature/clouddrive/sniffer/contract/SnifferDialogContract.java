/*
 * Nests a View interface whose single method takes an integer offset.
 */
package com.alrivik.feature.clouddrive.sniffer.contract;

public class SnifferDialogContract {

    public interface View {

        public void addBubbleItemDecoration(int offset);
    }
}
