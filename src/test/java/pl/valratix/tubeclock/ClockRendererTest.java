/*
 * Calls ClockRenderer's GL callbacks in the order GLSurfaceView uses. GLES20 is shadowed by
 * GLRecorder, so draw calls and deletions can be counted instead of rendered. The tests check a
 * frame's six digit draws followed by one draw per mesh, that the scene loads once, the texture
 * name map, the projection in portrait and landscape, and a refresh that frees GL objects.
 */
package pl.valratix.tubeclock;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.opengl.GLES20;

import pl.valratix.livewallpaper.GLSLProgram;
import pl.valratix.tubeclock.obj.DigitsObjects;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GLRecorder.class)
public class ClockRendererTest {
	private ClockRenderer renderer;

	@Before
	public void setUp() {
		renderer = new ClockRenderer(RuntimeEnvironment.getApplication());
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 1080, 1920);
		// Setup already drew nothing, but the list is shared and static, so it is emptied for each
		// test.
		GLRecorder.draws.clear();
	}

	@Test
	public void frameShowsCurrentTimeThenEveryMesh() {
		int[] digit = new DigitsObjects().getDigit();
		String shown, before, after;
		// Retries until the time string is the same before and after the frame, so the digits
		// drawn can be compared with a single time.
		do {
			GLRecorder.draws.clear();
			before = now();
			renderer.onDrawFrame(null);
			after = now();
		} while (!before.equals(after));

		List<int[]> draws = GLRecorder.draws;
		assertEquals(12 + renderer.scena.getMeshes().size(), draws.size());
		shown = "";
		for (int i = 0; i < 12; i += 2) {
			// Each of the six tubes takes two draws: first the whole vertex buffer, from 0 to
			// digit[10], then the range of one digit.
			assertArrayEquals(new int[] { GLES20.GL_LINES, 0, digit[10] }, draws.get(i));
			// digit holds strictly rising start indices, since every digit has vertices, so a
			// binary search on a draw's start finds the digit it shows.
			int d = java.util.Arrays.binarySearch(digit, draws.get(i + 1)[1]);
			assertEquals(digit[d + 1] - digit[d], draws.get(i + 1)[2]);
			shown += d;
		}
		assertEquals(before, shown);

		for (int i = 0; i < renderer.scena.getMeshes().size(); i++) {
			String name = renderer.scena.getMeshes().get(i).getName();
			int[] draw = draws.get(12 + i);
			// Meshes whose names contain "digi_" are drawn as lines, the rest as triangles, each
			// with its full index buffer.
			assertEquals(name, name.contains("digi_") ? GLES20.GL_LINES : GLES20.GL_TRIANGLES, draw[0]);
			assertEquals(renderer.scena.getMeshes().get(i).getIndexes().capacity(), draw[2]);
		}
	}

	private static String now() {
		GregorianCalendar c = new GregorianCalendar();
		return String.format("%02d%02d%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
	}

	@Test
	public void surfaceCreationLoadsSceneOnceAndNamesTextures() {
		Object scene = renderer.scena;
		renderer.onSurfaceCreated(null, null);
		// A second onSurfaceCreated must reuse the loaded scene rather than parse it again.
		assertSame(scene, renderer.scena);
		assertNotNull(renderer.glslProgramWire);
		assertEquals((Integer) renderer.tekstury[2], renderer.tex.get("wood01_jpg"));
		// Two texture names must map to the same GL texture.
		assertEquals(renderer.tex.get("defaultclock_png"), renderer.tex.get("Textura_do_zegarka"));
		assertNotEquals(0, renderer.tekstury[0]);
	}

	@Test
	public void projectionIsTallerInPortrait() {
		float portrait = renderer.mProjectionMatrix[5];
		assertTrue(renderer.pion);
		renderer.onSurfaceChanged(null, 1920, 1080);
		assertFalse(renderer.pion);
		// Element 5 is the projection's y scale; portrait expects 1/0.8 and landscape 1/0.3.
		assertEquals(1 / 0.8f, portrait, 1e-5f);
		assertEquals(1 / 0.3f, renderer.mProjectionMatrix[5], 1e-5f);
	}

	@Test
	public void refreshFreesAndRebuildsProgramsOnNextFrameAndKeepsScene() {
		GLSLProgram wire = renderer.glslProgramWire;
		int[] textures = renderer.tekstury.clone();
		Object scene = renderer.scena;
		renderer.onDrawFrame(null);
		assertSame(wire, renderer.glslProgramWire);
		GLRecorder.deleted.clear();
		// doRefresh is static and takes effect on the next frame: a new wire program, deletion of
		// the old program, every texture and six shaders, and the same scene.
		AbstractRenderer.doRefresh();
		renderer.onDrawFrame(null);
		assertNotSame(wire, renderer.glslProgramWire);
		assertSame(scene, renderer.scena);
		assertTrue(GLRecorder.deleted.contains("program " + wire.getProgram()));
		for (int texture : textures)
			assertTrue(GLRecorder.deleted.contains("texture " + texture));
		assertEquals(6, GLRecorder.deleted.stream().filter(d -> d.startsWith("shader ")).count());
	}
}
