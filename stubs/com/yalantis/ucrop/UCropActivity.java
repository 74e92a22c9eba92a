package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for uCrop's crop screen (see UCrop): it shows nothing, crops its intent's source into its
 * destination at once (as UCrop.start does) and finishes with RESULT_OK and the output URI, or
 * RESULT_CANCELED when the crop fails. The gesture constants are the options' tab gestures, kept only.
 */
public class UCropActivity extends Activity {
    public static final int NONE = 0;
    public static final int SCALE = 1;
    public static final int ROTATE = 2;
    public static final int ALL = 3;

    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";
    static final String EXTRA_MAX_SIZE_X = "com.yalantis.ucrop.MaxSizeX";
    static final String EXTRA_MAX_SIZE_Y = "com.yalantis.ucrop.MaxSizeY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(EXTRA_OUTPUT_URI);
        Uri input = intent.getParcelableExtra(EXTRA_INPUT_URI);
        boolean cropped = input != null && output != null && UCrop.of(input, output)
                .withAspectRatio(intent.getFloatExtra(EXTRA_ASPECT_RATIO_X, 0), intent.getFloatExtra(EXTRA_ASPECT_RATIO_Y, 0))
                .withMaxResultSize(intent.getIntExtra(EXTRA_MAX_SIZE_X, 0), intent.getIntExtra(EXTRA_MAX_SIZE_Y, 0))
                .start(this);
        setResult(cropped ? RESULT_OK : RESULT_CANCELED, cropped ? new Intent().putExtra(EXTRA_OUTPUT_URI, output) : null);
        finish();
    }
}
