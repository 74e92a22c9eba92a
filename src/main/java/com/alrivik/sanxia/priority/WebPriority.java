package com.alrivik.sanxia.priority;

/** The delay levels of the web scene's requests, the more urgent the lower the number (S: the page itself). */
public enum WebPriority {
    S(1),
    A(2),
    B(3);

    private final int priority;

    WebPriority(int priority) {
        this.priority = priority;
    }

    public int priority() {
        return priority;
    }
}
