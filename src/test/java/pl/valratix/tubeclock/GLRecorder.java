package pl.valratix.tubeclock;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Test helper: keeps Robolectric's GLES20 ids, records the draw calls and deletes, and checks the
 * vec3 array uploads as Android does.
 */
@Implements(GLES20.class)
public class GLRecorder extends ShadowGLES20 {
	/** glDrawArrays as {mode, first, count}, glDrawElements as {mode, -1, count}. */
	static final List<int[]> draws = new ArrayList<int[]>();

	/** Deleted names as "texture 3", "program 2" or "shader 5". */
	static final List<String> deleted = new ArrayList<String>();

	@Implementation
	protected static void glDeleteTextures(int n, int[] textures, int offset) {
		for (int i = 0; i < n; i++)
			deleted.add("texture " + textures[offset + i]);
	}

	@Implementation
	protected static void glDeleteProgram(int program) {
		deleted.add("program " + program);
	}

	@Implementation
	protected static void glDeleteShader(int shader) {
		deleted.add("shader " + shader);
	}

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
