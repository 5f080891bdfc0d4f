package pl.valratix.tubeclock;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Test helper: keeps Robolectric's GLES20 ids and records the draw calls, and checks the vec3
 * array uploads as Android does.
 */
@Implements(GLES20.class)
public class GLRecorder extends ShadowGLES20 {
	/** glDrawArrays as {mode, first, count}, glDrawElements as {mode, -1, count}. */
	static final List<int[]> draws = new ArrayList<int[]>();

	@Implementation
	protected static void glDrawArrays(int mode, int first, int count) {
		draws.add(new int[] { mode, first, count });
	}

	@Implementation
	protected static void glDrawElements(int mode, int count, int type, java.nio.Buffer indices) {
		draws.add(new int[] { mode, -1, count });
	}

	@Implementation
	protected static void glUniform3fv(int location, int count, FloatBuffer v) {
		if (v.remaining() < count * 3)
			throw new IllegalArgumentException("remaining() < count*3 < needed");
	}
}
