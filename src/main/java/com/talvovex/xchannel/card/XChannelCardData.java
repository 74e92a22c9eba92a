package com.talvovex.xchannel.card;

import java.util.HashMap;
import java.util.Map;

/** One card of an AI studio list: its id, the data it shows, its card type and the list's extras on it. */
public class XChannelCardData {
    private final String id;
    private final Object data;
    private int cardType = XChannelCardType.UNKNOWN;
    private final Map<String, Object> extras = new HashMap<>();

    public XChannelCardData(String id, Object data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    /** What the card shows (a template, a space item ...). */
    public Object getData() {
        return data;
    }

    public int getCardType() {
        return cardType;
    }

    /** One of {@link XChannelCardType}'s types: the view the list shows the card in. */
    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    /** Values the list keeps on the card (e.g. the profile tab it is in). */
    public Map<String, Object> getExtras() {
        return extras;
    }
}
