package com.alrivik.office;

import android.content.Intent;

/**
 * The intent that the office reader is opened with: the document's action, address, type and
 * extras taken over from the intent that reached OfficeProxy.
 */
public final class OfficeIntentUtil {
    private OfficeIntentUtil() {
    }

    public static Intent convertIntent(Intent intent) {
        Intent converted = new Intent(intent.getAction());
        converted.setDataAndType(intent.getData(), intent.getType());
        if (intent.getExtras() != null) {
            converted.putExtras(intent.getExtras());
        }
        return converted;
    }
}
