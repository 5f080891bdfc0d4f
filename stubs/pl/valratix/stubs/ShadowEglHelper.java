package pl.valratix.stubs;

import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.opengles.GL;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the display's EGL (not the real thing): GLSurfaceView's EglHelper gets a context
 * and a surface without a GPU, so the real GLThread calls the renderer. It counts the frames
 * that the render thread presents.
 */
@Implements(className = "android.opengl.GLSurfaceView$EglHelper", isInAndroidSdk = false)
public class ShadowEglHelper {
	private static final AtomicInteger frames = new AtomicInteger();

	/** Frames presented by every render thread so far. */
	public static int getFrames() {
		return frames.get();
	}

	@Implementation
	protected void start() {
	}

	@Implementation
	protected boolean createSurface() {
		return true;
	}

	@Implementation
	protected GL createGL() {
		return null;
	}

	@Implementation
	protected int swap() {
		frames.incrementAndGet();
		return EGL10.EGL_SUCCESS;
	}

	@Implementation
	protected void destroySurface() {
	}

	@Implementation
	protected void finish() {
	}
}
