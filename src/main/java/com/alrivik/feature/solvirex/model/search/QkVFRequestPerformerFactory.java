/*
 * Maps a request kind to a fresh performer, REC to RequestRecVideoPerformer and EXCHANGE to
 * RequestExchangeUrlPerformer, which callers cast to the concrete type; a null kind throws on the
 * switch.
 */
package com.alrivik.feature.solvirex.model.search;

public class QkVFRequestPerformerFactory {
    public enum QKVFRequestPerformerEnum {
        REC, EXCHANGE
    }

    public static AbsRequestPerformer create(QKVFRequestPerformerEnum type) {
        switch (type) {
            case REC:
                return new RequestRecVideoPerformer();
            case EXCHANGE:
                return new RequestExchangeUrlPerformer();
            default:
                return null;
        }
    }
}
