/*
 * Runs the wallpaper Service's engine under Robolectric and reads its private view, thread and
 * renderer fields through ReflectionHelpers. The tests check that the engine keeps one view bound
 * to the holder it is given. They also check that its render thread presents frames, follows
 * surface size changes and ends on destroy, and that touch drags turn the camera.
 */
package pl.valratix.tubeclock;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import pl.valratix.stubs.ShadowEglHelper;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
	private Service.GLEnginee engine;
	private SurfaceHolder holder;

	@Before
	public void setUp() {
		Service service = Robolectric.setupService(Service.class);
		engine = (Service.GLEnginee) service.onCreateEngine();
		// A SurfaceView supplies a real holder for the engine to render into.
		holder = new SurfaceView(service).getHolder();
	}

	private ClockGLSurfaceView view() {
		return ReflectionHelpers.getField(engine, "mGLSurfaceView");
	}

	/**
	 * Polls up to 500 times at 10 ms, about five seconds, then asserts once more so that a timeout
	 * fails the test.
	 */
	private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
			Thread.sleep(10);
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void engineCreatesOneViewThatRendersIntoItsSurface() throws Exception {
		engine.onSurfaceCreated(holder);
		ClockGLSurfaceView view = view();
		assertSame(holder, view.getHolder());
		engine.onSurfaceChanged(holder, 0, 1080, 1920);
		engine.onVisibilityChanged(true);
		int frames = ShadowEglHelper.getFrames();
		// More than ten new frames, counted by ShadowEglHelper, show that the render thread is
		// calling the renderer.
		waitFor(() -> ShadowEglHelper.getFrames() > frames + 10);
		assertTrue(view.getRenderer().pion);

		engine.onSurfaceChanged(holder, 0, 1920, 1080);
		// Waits, because the renderer sees the new size on the render thread and not at once.
		waitFor(() -> !view.getRenderer().pion);
		// A second onSurfaceCreated must keep the existing view.
		engine.onSurfaceCreated(holder);
		assertSame(view, view());
		engine.onSurfaceDestroyed(holder);
	}

	@Test
	public void destroyEndsRenderThread() throws InterruptedException {
		engine.onSurfaceCreated(holder);
		Thread renderThread = ReflectionHelpers.getField(view(), "mGLThread");
		assertTrue(renderThread.isAlive());
		engine.onDestroy();
		// The join is limited to two seconds so that a thread that never ends fails the test
		// instead of hanging it.
		renderThread.join(2000);
		assertFalse(renderThread.isAlive());
	}

	@Test
	public void visibilityWithoutViewCreatesIt() {
		engine.onVisibilityChanged(true);
		assertNotNull(view());
	}

	@Test
	public void dragPreviewsThenKeepsAngleOnce() {
		engine.onSurfaceCreated(holder);
		ClockRenderer renderer = view().getRenderer();
		// A drag of 150 pixels left and 50 down is expected to give a preview delta of 10 while
		// camAngleY stays 0.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600, 900, 0));
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 450, 950, 0));
		assertEquals(10f, (float) ReflectionHelpers.getField(renderer, "camAngleYdelta"), 1e-5f);
		assertEquals(0f, (float) ReflectionHelpers.getField(renderer, "camAngleY"), 0f);
		// On release the delta is added to camAngleY once and reset to 0; camAngleX stays at 40.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 450, 950, 0));
		assertEquals(0f, (float) ReflectionHelpers.getField(renderer, "camAngleYdelta"), 0f);
		assertEquals(10f, (float) ReflectionHelpers.getField(renderer, "camAngleY"), 1e-5f);
		assertEquals(40f, (float) ReflectionHelpers.getField(renderer, "camAngleX"), 0f);
	}
}
