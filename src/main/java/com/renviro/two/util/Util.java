/*
 * Image helpers: downloading into the display image folder, a two-pass box blur saved as JPEG,
 * drawing a view that was never shown into a bitmap, PNG encoding, and copying a picture into the
 * public Pictures folder. downloadImage and addImageToAlbum both go through copy, which creates
 * the target's parent folders and closes both streams. Failures in those two are logged and
 * swallowed, while executeBlur throws IOException to its caller.
 */
package com.renviro.two.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.renviro.two.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 图片的下载、模糊、保存等工具方法
 */
public class Util {
	private static final String TAG = "Util";

	/**
	 * 下载图片到 Constants.TWO_NEWS_DISPLAY_IMAGE/fileName，失败时只记录日志
	 */
	public static void downloadImage(Context context, String url, String fileName) {
		try {
			// A malformed URL is an IOException too, as is a failed read, so either ends in the
			// log line below.
			copy(new URL(url).openStream(), new File(Constants.TWO_NEWS_DISPLAY_IMAGE, fileName));
		} catch (IOException e) {
			Log.e(TAG, "downloadImage error ----- " + url, e);
		}
	}

	/**
	 * 把srcPath的图片模糊后写到dstPath
	 */
	public static void executeBlur(Context context, String srcPath, String dstPath, int radius)
			throws IOException {
		Bitmap src = BitmapFactory.decodeFile(srcPath);
		if (src == null) {
			throw new IOException("cannot decode " + srcPath);
		}
		int w = src.getWidth();
		int h = src.getHeight();
		int[] pixels = new int[w * h];
		src.getPixels(pixels, 0, w, 0, 0, w, h);
		// The first pass blurs each of the h rows: length w, step 1, rows w apart. The second pass
		// blurs each of the w columns: length h, step w, columns 1 apart. Two one-way passes give
		// the same average as a square window, but read 2r+1 pixels per pixel in each pass instead
		// of (2r+1)^2.
		pixels = boxBlur(boxBlur(pixels, w, h, radius, 1, w), h, w, radius, w, 1);
		Bitmap blurred = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
		File dst = new File(dstPath);
		// dstPath must have a parent folder; it is created here if it is missing.
		dst.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(dst);
		try {
			// JPEG stores no alpha channel, so the blurred alpha is not kept in the file.
			blurred.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}

	/**
	 * 沿一个方向做均值模糊：lines条线，每条length个像素，step是线内相邻像素的间距，lineStep是线之间的间距
	 */
	private static int[] boxBlur(int[] in, int length, int lines, int radius, int step,
			int lineStep) {
		// Results go to a separate array, so every window averages original pixels and not ones
		// already blurred in this pass.
		int[] out = new int[in.length];
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				// The window is clipped at both ends. With radius 2 and length 10, i = 0 averages
				// k = 0..2 (n = 3) and i = 5 averages k = 3..7 (n = 5). Radius 0 copies each
				// pixel. A negative radius leaves n at 0, and the division below throws
				// ArithmeticException.
				for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
					int c = in[base + k * step];
					// The unsigned shift keeps alpha in 0..255: 0xFF000000 >>> 24 is 255, while >>
					// 24 would give -1.
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
					n++;
				}
				// Integer division truncates each channel. For example, reds 10, 11 and 12 give 33
				// / 3 = 11.
				out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
			}
		}
		return out;
	}

	/**
	 * 把一个没有显示过的view画成Bitmap，画不出时返回null
	 */
	public static Bitmap convertViewToBitmap(View view) {
		try {
			// UNSPECIFIED lets the view take the size it wants. layout then sets getWidth and
			// getHeight, which are 0 before layout.
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			// A zero width or height makes createBitmap throw IllegalArgumentException, which the
			// catch turns into a null result.
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
					Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			return bitmap;
		} catch (RuntimeException e) {
			Log.e(TAG, "convertViewToBitmap error", e);
			return null;
		}
	}

	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so quality 100 has no effect. compress must run before recycle, because
		// a recycled bitmap can no longer be read.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle) {
			bmp.recycle();
		}
		return out.toByteArray();
	}

	/**
	 * 把图片复制到相册目录，并通知媒体库
	 */
	public static void addImageToAlbum(Context context, String path) {
		File src = new File(path);
		// The target is Pictures/TWO/ plus the source file's name. An existing file with that name
		// is overwritten.
		File dst = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), "TWO/" + src.getName());
		try {
			copy(new FileInputStream(src), dst);
			// The scan request is sent only after copy returns without an exception, so the media
			// store is told only about a finished file.
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.fromFile(dst)));
		} catch (IOException e) {
			Log.e(TAG, "addImageToAlbum error ----- " + path, e);
		}
	}

	private static void copy(InputStream in, File dst) throws IOException {
		dst.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(dst);
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
		} finally {
			// The input stream is closed here too, so callers hand ownership of the stream to
			// copy.
			in.close();
			out.close();
		}
	}
}
