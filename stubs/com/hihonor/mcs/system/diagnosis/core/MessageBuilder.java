// Stand-in for the Honor diagnosis SDK's MessageBuilder (com.hihonor.mcs.system.diagnosis.core), absent
// from the first commit: the SDK's metrics build their toString and log texts on a StringBuilder
// started with a given head; the three names the SDK's files call start the same builder.
package com.hihonor.mcs.system.diagnosis.core;

public final class MessageBuilder {
    private MessageBuilder() {
    }

    public static StringBuilder start(String head) {
        return new StringBuilder(head);
    }

    public static StringBuilder create(String head) {
        return start(head);
    }

    public static StringBuilder newBuilder(String head) {
        return start(head);
    }
}
