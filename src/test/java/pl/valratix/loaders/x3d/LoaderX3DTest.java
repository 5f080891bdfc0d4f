/*
 * Loads the shipped tubeclock X3D scene with LoaderX3D under Robolectric and checks what the
 * loader builds from it. The tests cover mesh order and buffer sizes, materials and textures
 * shared by DEF and USE, flipped texture coordinates, and the single point light. They also check
 * the viewpoint and the time-dependent model matrices that some mesh names turn on.
 */
package pl.valratix.loaders.x3d;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.valratix.tubeclock.R;

@RunWith(RobolectricTestRunner.class)
public class LoaderX3DTest {
	private LoaderX3D scene;

	@Before
	public void setUp() throws Exception {
		// The scene is parsed again before every test because clockHandsTurnByTheTime renames a
		// mesh.
		scene = new LoaderX3D(RuntimeEnvironment.getApplication(), R.xml.tubeclock);
	}

	/**
	 * Linear search by name; an unknown name fails the test with that name as the message.
	 */
	private Mesh mesh(String name) {
		for (Mesh m : scene.getMeshes())
			if (m.getName().equals(name))
				return m;
		throw new AssertionError(name);
	}

	@Test
	public void loadsTheShippedScene() {
		List<String> names = new ArrayList<String>();
		for (Mesh m : scene.getMeshes())
			names.add(m.getName());
		// sorted by translation Z: base (-0.2), grid (-0.1), then the tubes (0) in file order
		assertEquals("[Base, digi_grid, Tube1, Tube2, Tube3, Tube4, Tube5, Tube6]", names.toString());
		for (Mesh m : scene.getMeshes()) {
			// Every mesh must hold as many vector floats as point floats.
			assertEquals(m.getPoints().capacity(), m.getVectors().capacity());
			assertNotNull(m.getMaterial());
		}
		assertEquals(1, scene.getLights().size());
		PointLight light = scene.getLights().get(0);
		assertEquals(6f, light.getTranslation().getY(), 0f);
		assertEquals(0.3f, light.getAmbient().getR(), 1e-6f);
		assertEquals(10f, scene.getViewpoint().getTranslation().getZ(), 0f);
		assertEquals(-40f, scene.getViewpoint().getRotation().getA(), 0.01f);
		assertEquals(-2.975f, mesh("Tube1").getTranslation().getX(), 0f);
		assertEquals(1.65f, mesh("Tube1").getScale().getY(), 0f);
	}

	@Test
	public void texturesAndMaterialsByDefAndUse() {
		Mesh base = mesh("Base");
		assertTrue(base.isTextured());
		assertEquals("wood01_jpg", base.getTexture().getName());
		assertEquals("textures/wood01.jpg", base.getTexture().getFile());
		assertEquals("Wood", base.getMaterial().getName());
		assertFalse(mesh("Tube1").isTextured());
		assertNull(mesh("Tube1").getTextureCoordinate());
		assertEquals("Glass", mesh("Tube1").getMaterial().getName());
		assertEquals(0.8f, mesh("Tube1").getMaterial().getTransparency(), 0f);
		// assertSame: a USE must resolve to the same Material object, not to an equal copy.
		for (int i = 2; i <= 6; i++)
			assertSame(mesh("Tube1").getMaterial(), mesh("Tube" + i).getMaterial());
	}

	@Test
	public void textureCoordinatesFlipV() {
		// the file's first two coordinates are (0 0) and (1 0), the third (1 1)
		java.nio.FloatBuffer uv = mesh("Base").getTextureCoordinate();
		// V becomes 1 - v, so (0 0) is stored as (0 1), (1 0) as (1 1) and (1 1) as (1 0), which
		// puts 0 at index 5.
		assertEquals(0f, uv.get(0), 0f);
		assertEquals(1f, uv.get(1), 0f);
		assertEquals(1f, uv.get(2), 0f);
		assertEquals(0f, uv.get(5), 0f);
	}

	@Test
	public void clockHandsTurnByTheTime() {
		// the grid stands at (0 0 -0.1) unscaled and unrotated
		Mesh grid = mesh("digi_grid");
		// Under its own name the grid does not turn; each renamed case below changes only how the
		// four arguments become an angle.
		assertEquals(0f, angle(grid.getModelMatrix(3, 30, 10, 500)), 1e-3f);
		grid.name = "Godzinowa";
		// Worked: 3*30 + 30*0.5 = 105, so 30 degrees per first argument and half a degree per
		// second one.
		assertEquals(105f, angle(grid.getModelMatrix(3, 30, 10, 500)), 1e-3f);
		grid.name = "Minutowa";
		// Worked: 15*6 + 30*0.1 = 93.
		assertEquals(93f, angle(grid.getModelMatrix(3, 15, 30, 500)), 1e-3f);
		grid.name = "Sekundowa";
		float[] m = grid.getModelMatrix(3, 15, 10, 500);
		// Worked: (10 + 500/1000)*6 = 63, so the last argument adds fractions of the third.
		assertEquals(63f, angle(m), 1e-3f);
		// The rotation keeps the grid's translation, z = -0.1, in element 14.
		assertEquals(-0.1f, m[14], 1e-6f);
	}

	/**
	 * Rotation about z, read from the first column (cos in m[0], sin in m[1]).
	 */
	private static float angle(float[] m) {
		return (float) Math.toDegrees(Math.atan2(m[1], m[0]));
	}
}
