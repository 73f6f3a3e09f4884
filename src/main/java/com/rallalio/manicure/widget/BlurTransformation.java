/*
 * A Glide bitmap transformation that blurs an image cheaply. It keeps every sampling-th pixel in
 * each direction, then runs a sliding-window box blur across rows and then down columns. The
 * result has the sampled size, not outWidth by outHeight. equals, hashCode and the disk cache key
 * depend on radius and sampling alone, so Glide treats two instances with the same pair as the
 * same transformation.
 */
package com.rallalio.manicure.widget;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Shrinks the picture by sampling, then box-blurs it by radius, rows then columns.
 */
public class BlurTransformation extends BitmapTransformation {
    private static final String ID = "com.rallalio.manicure.widget.BlurTransformation";

    private final int radius;
    private final int sampling;

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int srcWidth = toTransform.getWidth();
        int srcHeight = toTransform.getHeight();
        // Integer division, with Math.max keeping at least one pixel: width 100 with sampling 4
        // gives 25, and width 3 with sampling 4 gives 1.
        int width = Math.max(1, srcWidth / sampling);
        int height = Math.max(1, srcHeight / sampling);
        int[] src = new int[srcWidth * srcHeight];
        toTransform.getPixels(src, 0, srcWidth, 0, 0, srcWidth, srcHeight);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixel (x, y) copies source pixel (x*sampling, y*sampling), which stays inside
                // the source because x is below srcWidth / sampling.
                pixels[y * width + x] = src[y * sampling * srcWidth + x * sampling];
            }
        }
        int[] tmp = new int[pixels.length];
        // Rows are blurred first, from pixels into tmp, then columns from tmp back into pixels,
        // which is why pixels holds the final result.
        blur(pixels, tmp, width, height, 1, width);
        blur(tmp, pixels, height, width, width, 1);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Blurs each of the lines of length n, whose pixels lie step apart and which start stride apart.
     */
    private void blur(int[] src, int[] dst, int n, int lines, int step, int stride) {
        int div = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * stride;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                // Edges repeat: clamp maps indices outside 0..n-1 to the nearest end.
                int p = src[start + clamp(i, n) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < n; i++) {
                dst[start + i * step] = (a / div) << 24 | (r / div) << 16 | (g / div) << 8 | b / div;
                int in = src[start + clamp(i + radius + 1, n) * step];
                int out = src[start + clamp(i - radius, n) * step];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int n) {
        return i < 0 ? 0 : Math.min(i, n - 1);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + "_" + sampling).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation
                && ((BlurTransformation) o).radius == radius
                && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }
}
