/*
 * Robolectric test of BlurTransformation run directly on a bitmap. Native graphics mode is used so
 * that pixels are actually computed and can be read back.
 */
package com.rallalio.manicure.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.rallalio.manicure.AppTestCase;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurTransformationTest extends AppTestCase {

    @Test
    public void blurMixesNeighboursAndKeepsTheSize() {
        // A 40 by 30 bitmap whose left 20 columns are white and whose right 20 columns are black,
        // so a single vertical edge runs at x = 20.
        Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLACK);
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 20; x++) {
                source.setPixel(x, y, Color.WHITE);
            }
        }
        BitmapPool pool = Glide.get(context).getBitmapPool();
        // After the transform the size must still be 40 by 30 and the far columns x = 0 and x = 39
        // must keep their pure colours, while the pixel at the edge on row 15 must be neither
        // white nor black, a mix of its neighbours.
        Resource<Bitmap> blurred = new BlurTransformation(5, 1).transform(context, BitmapResource.obtain(source, pool), 40, 30);
        Bitmap out = blurred.get();
        assertEquals(40, out.getWidth());
        assertEquals(30, out.getHeight());
        assertEquals(Color.WHITE, out.getPixel(0, 15));
        assertEquals(Color.BLACK, out.getPixel(39, 15));
        int edge = out.getPixel(20, 15);
        assertNotEquals(Color.WHITE, edge);
        assertNotEquals(Color.BLACK, edge);
    }
}
