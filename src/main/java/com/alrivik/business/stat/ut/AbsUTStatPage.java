package com.alrivik.business.stat.ut;

import java.util.Map;

/** A page of the statistics that also reports its own properties with each of its hits. */
public interface AbsUTStatPage extends IUtStatPage {
    Map<String, String> getExtras();
}
