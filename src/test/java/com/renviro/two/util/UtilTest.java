/*
 * Robolectric tests of Util's blur and view-to-bitmap helpers, run with native graphics so that
 * bitmaps hold real pixels.
 */
package com.renviro.two.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.renviro.two.widget.ShareImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void blurSoftensEdgesAndKeepsTheSize() throws Exception {
		Bitmap src = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		src.eraseColor(Color.BLACK);
		Paint white = new Paint();
		white.setColor(Color.WHITE);
		// The left half stays black and the right half becomes white, giving a sharp step at x=20
		// for the blur to smear.
		new Canvas(src).drawRect(new Rect(20, 0, 40, 20), white);
		File srcFile = new File(context.getCacheDir(), "src.png");
		try (FileOutputStream out = new FileOutputStream(srcFile)) {
			src.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The test does not create the blur subfolder before the call, so the decode below finds a
		// file only if executeBlur writes its output there.
		File dst = new File(context.getCacheDir(), "blur/dst.jpg");
		Util.executeBlur(context, srcFile.getPath(), dst.getPath(), 4);

		Bitmap blurred = BitmapFactory.decodeFile(dst.getPath());
		assertEquals(40, blurred.getWidth());
		assertEquals(20, blurred.getHeight());
		// Pixels far from the step keep their side's colour: red is below 30 at x=0 and above 225
		// at x=39. Pixel 19, just left of the step, must fall between 60 and 200, which shows the
		// radius-4 blur softened the edge.
		assertTrue(Color.red(blurred.getPixel(0, 10)) < 30);
		assertTrue(Color.red(blurred.getPixel(39, 10)) > 225);
		int edge = Color.red(blurred.getPixel(19, 10));
		assertTrue("edge " + edge, edge > 60 && edge < 200);
	}

	@Test
	public void sharedPictureIsRenderedAtTheGivenSize() {
		// No file is prepared at /none.jpg; the test only checks that the bitmap takes the 90 by
		// 160 size given to the view.
		Bitmap shot = Util.convertViewToBitmap(new ShareImageView(context, "/none.jpg", "文字", 90, 160));
		assertEquals(90, shot.getWidth());
		assertEquals(160, shot.getHeight());
	}
}
