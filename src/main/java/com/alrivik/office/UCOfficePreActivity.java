package com.alrivik.office;

import android.app.Activity;
import android.os.Bundle;

/**
 * The office reader's entry, which the office module's split fills with its reader. OfficeProxy
 * starts it only when that module is installed; without it (the split is not shipped here) it has
 * nothing to show and closes.
 */
public class UCOfficePreActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!UCOfficeService.getInstance().isModuleInstall()) {
            finish();
        }
    }
}
