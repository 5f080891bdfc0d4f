/*
 * Runs Util's texture loaders under Robolectric with native graphics, so bitmaps hold real pixels.
 * The Uploads shadow keeps each bitmap handed to GLUtils.texImage2D, so tests check the size and
 * pixels that would reach GL rather than GL state. The tests cover loading from an app-private
 * file with a resource fallback, from a given Bitmap, and from ETC1 resources, including the
 * six-face cube map. They also check the exact error message of each failure and the calendar
 * texture, which copies month and day cells from an atlas file.
 */
package pl.valratix.livewallpaper;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLUtils;

import pl.valratix.tubeclock.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UtilTest.Uploads.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** Test helper: keeps a copy of the last bitmap uploaded to GL. */
	@Implements(GLUtils.class)
	public static class Uploads {
		static Bitmap last;

		@Implementation
		protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
			// A copy is kept because the loader recycles the bitmap it was given, as the Bitmap
			// test asserts, and a recycled bitmap can no longer be read.
			last = bitmap.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	@After
	public void tearDown() {
		// Cleared so that a test cannot pass on a bitmap uploaded by an earlier one.
		Uploads.last = null;
	}

	/**
	 * Writes a PNG into the app's private file area, the same place the loaders are expected to
	 * read file names from.
	 */
	private void store(String name, Bitmap b) throws Exception {
		OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private static Bitmap solid(int w, int h, int color) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	/**
	 * Any RuntimeException passes only if its message matches exactly, which tells the plain, ETC1
	 * and cubic failures apart.
	 */
	private static void assertThrowsLoading(String message, Runnable load) {
		RuntimeException e = assertThrows(RuntimeException.class, load::run);
		assertEquals(message, e.getMessage());
	}

	@Test
	public void loadsTextureFromFileOrResourceOrThrows() throws Exception {
		store("face.png", solid(8, 4, 0xff102030));
		Util.loadTexture(context, 5, "face.png", 0);
		assertEquals(8, Uploads.last.getWidth());
		assertEquals(0xff102030, Uploads.last.getPixel(1, 1));

		// The file is absent, so the icon resource is used; its width of 48 tells it apart from
		// the 8-wide file.
		Util.loadTexture(context, 5, "missing.png", R.drawable.icon);
		assertEquals(48, Uploads.last.getWidth());
		// With no file and resource id 0 there is nothing left to load, so the loader must throw.
		assertThrowsLoading("Error texture loading", () -> Util.loadTexture(context, 5, "missing.png", 0));
	}

	@Test
	public void loadsTextureFromBitmapOrResourceOrThrows() {
		Bitmap given = solid(4, 4, 0xff405060);
		Util.loadTexture(context, 5, given, R.drawable.icon);
		assertEquals(4, Uploads.last.getWidth());
		assertTrue(given.isRecycled());

		// A null Bitmap falls back to the resource, which is 96 wide here.
		Util.loadTexture(context, 5, (Bitmap) null, R.drawable.example);
		assertEquals(96, Uploads.last.getWidth());
		assertThrowsLoading("Error texture loading", () -> Util.loadTexture(context, 5, (Bitmap) null, 0));
	}

	@Test
	public void loadsEtc1TexturesAndRefusesOthers() {
		// A null stream makes the loader read the raw resource; these calls pass if they do not
		// throw.
		Util.loadETC1RGBTexture(context, 3, null, R.raw.wood01);
		Util.loadETC1RGBTextureCubic(context, 1, R.raw.px, R.raw.nx, R.raw.ny, R.raw.py, R.raw.pz, R.raw.nz);
		assertThrowsLoading("Error texture loading", () -> Util.loadETC1RGBTexture(context, 3, null, 0));
		// These bytes lack the PKM header, so the stream is refused with the ETC1-specific
		// message.
		assertThrowsLoading("Error texture ETC1 RGB loading", () -> Util.loadETC1RGBTexture(context, 3,
				new ByteArrayInputStream("not a PKM file at all".getBytes()), 0));
		// The last face is a shader source rather than a PKM file, so the whole cube load fails.
		assertThrowsLoading("Error cubic texture ETC1 RGB loading", () -> Util.loadETC1RGBTextureCubic(context, 1,
				R.raw.px, R.raw.nx, R.raw.ny, R.raw.py, R.raw.pz, R.raw.vertexshader_wire));
	}

	@Test
	public void calendarCopiesMonthAndDayCellsToTopRight() throws Exception {
		// the atlas: digit d in cell (70 (d % 5), 90 (d / 5)) in red d, month m in cell
		// (150 (m % 3), 272 + 60 (m / 3)) in green m
		Bitmap atlas = solid(512, 512, 0xff000000);
		Canvas canvas = new Canvas(atlas);
		Paint paint = new Paint();
		for (int d = 0; d < 10; d++) {
			// Digit cell d is red 20d+10 and month cell m is green 20m+10, so any sampled pixel
			// names the cell it came from; digit 7 gives red 150.
			paint.setColor(0xff000000 | (20 * d + 10) << 16);
			canvas.drawRect(70 * (d % 5), 90 * (d / 5), 70 * (d % 5) + 70, 90 * (d / 5) + 90, paint);
		}
		for (int m = 0; m < 12; m++) {
			paint.setColor(0xff000000 | (20 * m + 10) << 8);
			canvas.drawRect(150 * (m % 3), 272 + 60 * (m / 3), 150 * (m % 3) + 150, 332 + 60 * (m / 3), paint);
		}
		store("calendar.png", atlas);

		// For month 4 the month area at y 30 must be green 90 = 20*4+10; the single day digit 7 is
		// centred at x 437, y 145.
		Util.genCalendarTexture(context, 7, "calendar.png", 0, 4, 7);
		assertEquals(0xff000000 | 90 << 8, Uploads.last.getPixel(437, 30));
		assertEquals(0xff000000 | 150 << 16, Uploads.last.getPixel(437, 145));

		Util.genCalendarTexture(context, 7, "calendar.png", 0, 11, 23);
		assertEquals(0xff000000 | 230 << 8, Uploads.last.getPixel(437, 30));
		// Day 23 uses two cells: the tens digit 2 (red 50) at x 402 on the left and the units
		// digit 3 (red 70) at x 472 on the right.
		assertEquals(0xff000000 | 50 << 16, Uploads.last.getPixel(402, 145));
		assertEquals(0xff000000 | 70 << 16, Uploads.last.getPixel(472, 145));
		assertThrowsLoading("Error texture loading", () -> Util.genCalendarTexture(context, 7, null, 0, 1, 1));
	}
}
