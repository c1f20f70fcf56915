/*
 * Scales a bitmap to a fixed size with filtering, ignoring its aspect ratio.
 */
package com.gallatec.newzone.util;

import android.graphics.Bitmap;

public class ImageUtil {

	/** The bitmap scaled to the given size. */
	public static Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	}
}
