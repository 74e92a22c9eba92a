package com.alrivik.office.module;

import android.content.Context;
import android.os.Bundle;

/**
 * What the office reader's split offers the app once installed (UCOfficeService.getModule()).
 */
public interface IOfficeSdkModule {
    /** Starts the reader's own process ahead of a document's opening. */
    void warmupOfficeProcess(Context context, Bundle extras);
}
