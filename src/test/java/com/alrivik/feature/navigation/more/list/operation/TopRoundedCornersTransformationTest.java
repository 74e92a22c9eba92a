/*
 * Renders a 10×10 icon, red on its left half and blue on its right, through
 * TopRoundedCornersTransformation into a 40×20 card using Glide's BitmapPoolAdapter. Native
 * graphics mode makes the drawn pixels real. Sampling away from the rounded corners shows how the
 * icon was scaled.
 */
package com.alrivik.feature.navigation.more.list.operation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/** An operation card's icon is rounded at its top corners and drawn over the card's whole size. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopRoundedCornersTransformationTest {

    @Test
    public void aSmallerIconIsStretchedOverTheWholeCard() {
        Bitmap icon = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // The blue rectangle covers x 5 to 10, so a stretch keeps the colour split at the card's
        // horizontal middle.
        new Canvas(icon).drawRect(5, 0, 10, 10, blue);

        Bitmap card = new TopRoundedCornersTransformation(4f, TopRoundedCornersTransformation.CornerType.TOP)
                .transform(new BitmapPoolAdapter(), icon, 40, 20);

        // Stretched to 40 wide, the split lands at x 20: x 15 falls in the red half and x 25 in
        // the blue half, and y 10 lies below the 4-pixel top corners.
        assertEquals(Color.RED, card.getPixel(15, 10));
        assertEquals(Color.BLUE, card.getPixel(25, 10));
    }
}
