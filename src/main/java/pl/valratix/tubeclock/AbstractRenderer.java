package pl.valratix.tubeclock;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.util.HashMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import pl.valratix.livewallpaper.GLSLProgram;
import pl.valratix.livewallpaper.LogClock;
import pl.valratix.livewallpaper.Matrix;
import pl.valratix.livewallpaper.Util;
import pl.valratix.loaders.x3d.LoaderX3D;
import pl.valratix.loaders.x3d.Mesh;

/**
 * Base GL renderer: orbits the camera around the origin with a slow automatic sway and a
 * horizontal drag offset, and rebuilds GL state each time a surface is created.
 */
public abstract class AbstractRenderer implements GLSurfaceView.Renderer {

	// jezeli jest true to przy nastepnej klatce wymagane jest przeladowanie sceny i tekstur
	private static boolean doRefresh = false;

	protected final float[] mProjectionMatrix = new float[16];

	protected final float[] mViewMatrix = new float[16];
	protected final float[] mMVPMatrix = new float[16];
	protected final float[] mNormalMatrix = new float[9];

	private float camAngleY = 0;
	private float camAngleX = 40;

	/**
	 * przesuniecie kata XY kamery w trakcie przeciagania palcem
	 */
	private float camAngleYdelta = 0;
	private float camAngleXdelta = 0;

	/**
	 * Identyfikatory shaderow
	 */
	protected GLSLProgram glslProgramTexture;
	protected GLSLProgram glslProgramSimple;
	protected GLSLProgram glslProgramWire;

	protected int tekstury[] = new int[6];
	protected HashMap<String, Integer> tex = new HashMap<String, Integer>();

	private boolean dither = true;

	protected boolean photoCalendar = true;

	private boolean rotation = true;

	protected LoaderX3D scena = null;

	private float arX, arY, arAngle;

	// true gdy ekran jest w orientacji pionowej
	protected boolean pion = true;

	protected int oldMonth = -1;
	protected int oldDay = -1;

	abstract protected void draw(float eyeX, float eyeY, float eyeZ);

	abstract protected Context getContext();

	@Override
	public void onDrawFrame(GL10 unused) {

		// doRefresh is static, so the first renderer to draw clears it for every instance.
		// onSurfaceCreated ignores its arguments, so nulls are fine here.
		if (doRefresh) {
			doRefresh = false;
			// The context stays, so the old textures and programs are freed before new ones.
			GLES20.glDeleteTextures(tekstury.length, tekstury, 0);
			GLES20.glDeleteProgram(glslProgramTexture.getProgram());
			GLES20.glDeleteProgram(glslProgramSimple.getProgram());
			GLES20.glDeleteProgram(glslProgramWire.getProgram());
			this.onSurfaceCreated(null, null);
		}

		if (rotation) {
			// The sway runs arAngle from 0 to 721, then back to 0. arX covers two sine periods per
			// cycle and arY one cosine period, both within ±5 degrees. At arAngle 90, arX = 5 and
			// arY ≈ 3.54.
			arX = (float) (5f * Math.sin(Math.toRadians(arAngle)));
			arY = (float) (5f * Math.cos(Math.toRadians(arAngle * 0.5f)));
			arAngle = (arAngle > 720f) ? 0 : arAngle + 1;
		}

		float camAngleYA = camAngleY + camAngleYdelta;
		float camAngleXA = camAngleX + camAngleXdelta;

		// The viewpoint translation from the scene is scaled per axis by the sway plus user
		// angles. scena is set in onSurfaceCreated, which must run before the first frame.
		float eyeX = (float) (scena.getViewpoint().getTranslation().getX() * Math.sin(Math.toRadians(arY + camAngleYA)));
		float eyeY = (float) (scena.getViewpoint().getTranslation().getY() * Math.sin(Math.toRadians(arX + camAngleXA)));
		float eyeZ = (float) (scena.getViewpoint().getTranslation().getZ() * Math.cos(Math.toRadians(arY + camAngleYA)) * Math.cos(Math
				.toRadians(arX + camAngleXA)));

		// Set the camera position (View matrix)
		Matrix.setLookAtM(mViewMatrix, 0, eyeX, eyeY, eyeZ, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);

		// Calculate the projection and view transformation
		Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mViewMatrix, 0);

		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

		draw(eyeX, eyeY, eyeZ);

	}

	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height) {
		LogClock.i("onSurface Changed");
		// Set the OpenGL viewport to the same size as the surface.
		GLES20.glViewport(0, 0, width, height);

		// Create a new perspective projection matrix. The height will stay the same
		// while the width will vary as per aspect ratio.
		final float ratio = (float) width / height;

		// The frustum half-height at the near plane (z = 1) is scale, and a smaller scale narrows
		// the view. Portrait 1080x1920 gives ratio 0.5625, scale 0.8, x in ±0.45 and y in ±0.8.
		pion = height > width;

		float scale = 0.3f;
		if (pion)
			scale = 0.8f;

		if (!photoCalendar)
			scale -= 0.05f;

		Matrix.frustumM(mProjectionMatrix, 0, -ratio * scale, ratio * scale, -1.0f * scale, 1.0f * scale, 1, 50);
	}

	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig config) {
		LogClock.i("onSurface Created");

		try {
			// The scene is loaded once and kept. Shaders and textures below are rebuilt on every
			// call because they belong to the current GL context.
			if (scena == null) {
				scena = new LoaderX3D(getContext(), R.xml.tubeclock);

				for (Mesh m : scena.getMeshes()) {
					LogClock.d(m.getName());
				}

				LogClock.d("Light=" + scena.getLights().get(0).getTranslation());
				LogClock.d("Camera=" + scena.getViewpoint().getTranslation());
			}
		} catch (final Exception e1) {
			// Checked loader failures become unchecked, so they end the render thread instead of
			// being ignored.
			throw new RuntimeException(e1);
		}

		glslProgramTexture = new GLSLProgram(getContext(), R.raw.vertexshader_texture, R.raw.fragmentshader_texture);
		glslProgramSimple = new GLSLProgram(getContext(), R.raw.vertexshader_simple, R.raw.fragmentshader_simple);
		glslProgramWire = new GLSLProgram(getContext(), R.raw.vertexshader_wire, R.raw.fragmentshader_wire);

		if (dither) {
			GLES20.glEnable(GLES20.GL_DITHER);
		} else {
			GLES20.glDisable(GLES20.GL_DITHER);
		}

		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		GLES20.glDepthFunc(GLES20.GL_LEQUAL);
		GLES20.glDepthMask(true);
		GLES20.glEnable(GLES20.GL_CULL_FACE);
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// Set the background clear color to black.
		GLES20.glClearColor(0f, 0, 0f, 1f);
		GLES20.glClearDepthf(1.0f);

		// tekstury[0] is a cube map and the rest are 2D. Indices 3 and 5 only get names, with no
		// image loaded here.
		GLES20.glGenTextures(tekstury.length, tekstury, 0);

		Util.loadETC1RGBTextureCubic(getContext(), tekstury[0], R.raw.px, R.raw.nx, R.raw.ny, R.raw.py, R.raw.pz, R.raw.nz);
		Util.loadETC1RGBTexture(getContext(), tekstury[2], null, R.raw.wood01);

		Util.loadETC1RGBTexture(getContext(), tekstury[4], null, R.raw.photo);

		Util.loadETC1RGBTexture(getContext(), tekstury[1], null, R.raw.defaultclock);

		// Resetting oldDay makes the next draw see a day change after a reload.
		oldDay = -1;

		// Keys are texture names from the scene file. Two names share tekstury[1].
		tex.put("defaultclock_png", tekstury[1]);
		tex.put("wood01_jpg", tekstury[2]);
		tex.put("tipswatch_png", tekstury[3]);
		tex.put("Textura_do_zegarka", tekstury[1]);
		tex.put("photo_png", tekstury[4]);
		tex.put("other_png", tekstury[5]);

	}

	public void setMove(float offsetX, float offsetY) {
		// A drag in progress only sets a preview offset of 15 pixels per degree, so 150 px gives
		// 10 degrees. offsetY is not used.
		camAngleYdelta = offsetX / 15f;
	}

	public void setPos(float offsetX, float offsetY) {
		// On release the offset is folded into the stored angle and the preview cleared, so it is
		// not counted twice.
		camAngleY += offsetX / 15f;
		camAngleYdelta = 0;

	}

	/** pelne zaladowanie calej animacji */
	public static void doRefresh() {
		doRefresh = true;
	}

}
