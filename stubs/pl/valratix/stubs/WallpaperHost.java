package pl.valratix.stubs;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import pl.valratix.tubeclock.Service;

/**
 * Stand-in for Android's wallpaper system (not the real thing): binds the wallpaper service,
 * creates its engine, hands it a surface, shows it, drags on it, turns the screen, hides it and
 * destroys it, printing the frames that the render thread presents after each step.
 * Run with: mvn -B test -Dtest=WallpaperHost
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperHost {

	@Test
	public void run() throws Exception {
		Service service = Robolectric.setupService(Service.class);
		WallpaperService.Engine engine = service.onCreateEngine();
		SurfaceHolder holder = new SurfaceView(service).getHolder();

		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, 0, 1080, 1920);
		engine.onVisibilityChanged(true);
		step("surface created, 1080x1920 portrait, visible", true);

		long now = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 600, 900, 0));
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 450, 900, 0));
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 450, 900, 0));
		step("drag from x 600 to x 450", true);

		engine.onSurfaceChanged(holder, 0, 1920, 1080);
		step("surface changed to 1920x1080 landscape", true);

		engine.onVisibilityChanged(false);
		engine.onSurfaceDestroyed(holder);
		step("hidden, surface destroyed", false);

		engine.onDestroy();
		step("engine destroyed", false);
	}

	/** Lets the render thread run for about a second, then prints the frames it presented. */
	private static void step(String name, boolean renders) throws InterruptedException {
		int before = ShadowEglHelper.getFrames();
		Thread.sleep(1000);
		int frames = ShadowEglHelper.getFrames();
		System.out.println("[host] " + name + ": " + (frames - before) + " new frames, " + frames + " in all");
		if (renders)
			assertTrue("no frame presented after: " + name, frames > before);
	}
}
