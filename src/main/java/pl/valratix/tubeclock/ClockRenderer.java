/*
 * Draws one frame of the clock scene after the base renderer has set the view and projection
 * matrices. It reads the current time and draws six wire digits for hours, minutes and seconds. It
 * then draws every scene mesh with either a textured or a plain lit program. The scene's lights
 * are packed into a direct float buffer on the first frame and uploaded again for each mesh.
 * mMVPMatrix is a scratch matrix that each digit and each mesh overwrites, so the order of the
 * matrix steps matters.
 */
package pl.valratix.tubeclock;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Calendar;
import java.util.GregorianCalendar;

import pl.valratix.livewallpaper.FPSCounter;
import pl.valratix.livewallpaper.GLSLProgram;
import pl.valratix.livewallpaper.Matrix;
import pl.valratix.loaders.x3d.Mesh;
import pl.valratix.loaders.x3d.PointLight;
import pl.valratix.tubeclock.obj.DigitsObjects;

public class ClockRenderer extends AbstractRenderer {

	private GLSLProgram program;
	public static final int MAX_LIGHTS = 4;
	private FloatBuffer lightsBuffor;
	/**
	 * Set on the first draw so the lights are packed only once.
	 */
	private boolean lightLoaded = false;
	private Context context;

	private DigitsObjects digits;

	private FPSCounter fps;

	/**
	 * With MAX_LIGHTS at 4, the buffer holds 48 floats in 192 bytes; native byte order is needed
	 * because GL reads the direct buffer as it is.
	 */
	public ClockRenderer(Context context) {
		super();
		// 12 floatow (4 bajty) na kazde swiatlo
		lightsBuffor = ByteBuffer.allocateDirect(4 * 12 * MAX_LIGHTS).order(ByteOrder.nativeOrder()).asFloatBuffer();
		this.context = context;
		this.digits = new DigitsObjects();
		this.fps = new FPSCounter();
	}

	@Override
	protected Context getContext() {
		return this.context;
	}

	@Override
	protected void draw(float eyeX, float eyeY, float eyeZ) {
		fps.logFrame();

		// Each light fills 12 floats: position, colour, ambient, radius, intensity and a zero pad.
		// More than MAX_LIGHTS lights would run past the 48 floats and make put throw
		// BufferOverflowException, while fewer lights leave the remaining floats at zero.
		if (!lightLoaded) {
			lightLoaded = true;

			lightsBuffor.position(0);
			for (PointLight light : scena.getLights()) {
				lightsBuffor.put(light.getTranslation().getX());
				lightsBuffor.put(light.getTranslation().getY());
				lightsBuffor.put(light.getTranslation().getZ());

				lightsBuffor.put(light.getColor().getR());
				lightsBuffor.put(light.getColor().getG());
				lightsBuffor.put(light.getColor().getB());
				
				lightsBuffor.put(light.getAmbient().getR());
				lightsBuffor.put(light.getAmbient().getG());
				lightsBuffor.put(light.getAmbient().getB());
				
				lightsBuffor.put(light.getRadius());
				lightsBuffor.put(light.getIntensity());
				
				lightsBuffor.put(0.f);
			}
			// Rewound so glUniform3fv reads from the first light.
			lightsBuffor.position(0);
		}


		GregorianCalendar calendar = new GregorianCalendar();
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);

		float hour = calendar.get(Calendar.HOUR_OF_DAY);
		float min = calendar.get(Calendar.MINUTE);
		float sec = calendar.get(Calendar.SECOND);
		float msec = calendar.get(Calendar.MILLISECOND);

		// Only records the date; oldDay is reset to -1 when the surface is created, so the first
		// frame after that always takes this branch.
		if (oldMonth != month || oldDay != day) {
			oldMonth = month;
			oldDay = day;
			// aktualizacja dnia
		}

		drawObjectX3D(hour, min, sec, msec, eyeX, eyeY, eyeZ);

	}

	/**
	 * Builds projection × view × model in mMVPMatrix, then draws twice. The first pass draws every
	 * segment, from offset getDigit()[0] with count getDigit()[10], at width 1 in 0.2 grey. The
	 * second draws only this digit's segments, from getDigit()[digit] to getDigit()[digit + 1], at
	 * width 10 in the given colour. So the table needs 11 entries and digit must be 0 to 9.
	 */
	private void drawDigit(int digit, float[] modelMatrix, float r, float g, float b) {
		Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, modelMatrix, 0);
		Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0);
		GLES20.glUniformMatrix4fv(glslProgramWire.getmMVPMatrixHandle(), 1, false, mMVPMatrix, 0);

		GLES20.glLineWidth(1);
		GLES20.glUniform3f(glslProgramWire.getmCameraPosition(), 0.2f, 0.2f, 0.2f);
		GLES20.glDrawArrays(GLES20.GL_LINES, digits.getDigit()[0], digits.getDigit()[10]);
		
		GLES20.glLineWidth(10);
		GLES20.glUniform3f(glslProgramWire.getmCameraPosition(), r, g, b);
		GLES20.glDrawArrays(GLES20.GL_LINES, digits.getDigit()[digit], digits.getDigit()[digit + 1] - digits.getDigit()[digit]);
	}

	private void drawObjectX3D(float fhour, float fmin, float fsec, float fmsec, float eyeX, float eyeY, float eyeZ) {


		// Splits each field into tens and units; for 17:42:09 the hour gives 1 and 7, the minutes
		// 4 and 2, and the seconds 0 and 9.
		int hourTens = (int) (fhour / 10f);
		int hourUnits = (int) fhour - (hourTens * 10);

		int minTens = (int) (fmin / 10f);
		int minUnits = (int) (fmin) - (minTens * 10);

		int secTens = (int) (fsec / 10f);
		int secUnits = (int) (fsec) - (secTens * 10);

		GLES20.glEnableVertexAttribArray(GLSLProgram.hPOSITION);
		// The wire program and the digits' point buffer must be set before drawDigit, which only
		// sets uniforms and draws.
		GLES20.glUseProgram(glslProgramWire.getProgram());

		// The position attribute holds the wire digits' points. Each mesh later repoints it.
		GLES20.glVertexAttribPointer(GLSLProgram.hPOSITION, 3, GLES20.GL_FLOAT, false, 0, digits.getPoints());

		float[] modelMatrix = new float[16];


		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.scaleM(modelMatrix, 0, 1, 1, 1f);

		// Translations accumulate on modelMatrix. Digits land at x = −2.975, −1.925, −0.525, 0.525,
		// 1.925 and 2.975, symmetric about 0 with wider gaps between pairs, all at y 0.9.
		float pairStep = 1.4f, digitStep = 1.05f;
		Matrix.translateM(modelMatrix, 0, -pairStep - digitStep - (0.5f * (digitStep)), 0.9f, 0f);
		drawDigit(hourTens, modelMatrix, 1.0f, 0.5f, 0.f);


		Matrix.translateM(modelMatrix, 0, digitStep, 0f, 0f);
		drawDigit(hourUnits, modelMatrix, 1.0f, 0.5f, 0.f);

		Matrix.translateM(modelMatrix, 0, pairStep, 0f, 0f);
		drawDigit(minTens, modelMatrix, 1.0f, 0.5f, 0.f);

		Matrix.translateM(modelMatrix, 0, digitStep, 0f, 0f);
		drawDigit(minUnits, modelMatrix, 1.0f, 0.5f, 0.f);

		Matrix.translateM(modelMatrix, 0, pairStep, 0f, 0f);
		drawDigit(secTens, modelMatrix, 1.0f, 0.5f, 0.f);

		Matrix.translateM(modelMatrix, 0, digitStep, 0f, 0f);
		drawDigit(secUnits, modelMatrix, 1.0f, 0.5f, 0.f);


		// The normal attribute is needed only by the meshes.
		GLES20.glEnableVertexAttribArray(GLSLProgram.hNORMAL);

		// Each mesh sets its own program, uniforms and attribute pointers, so nothing carries over
		// from the digits or from an earlier mesh.
		for (Mesh m : scena.getMeshes()) {

			if (m.isTextured())
				program = glslProgramTexture;
			else
				program = glslProgramSimple;

			GLES20.glUseProgram(program.getProgram());

			// A count of MAX_LIGHTS * 4 is 16 vec3 values, which is the 48 floats of the buffer,
			// so each light takes four vec3 slots.
			GLES20.glUniform3fv(program.getmLightHandle(), MAX_LIGHTS * 4, lightsBuffor);

			GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_CUBE_MAP, tekstury[0]);

			if (m.isTextured()) {
				GLES20.glUniform1i(program.getmTextureCubeUniformHandle(), 1);
				// Set the active texture unit to texture unit 0.
				GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
				// The texture is looked up by the mesh texture's name in the map filled at surface
				// creation; an unknown name falls back to tekstury[1].
				Integer tex = this.tex.get(m.getTexture().getName());
				if (tex == null)
					tex = tekstury[1];
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex);
				GLES20.glUniform1i(program.getmTextureUniformHandle(), 0);

				m.getTextureCoordinate().position(0);
				GLES20.glVertexAttribPointer(GLSLProgram.hTEXTURE, 2, GLES20.GL_FLOAT, false, 0, m.getTextureCoordinate());
				GLES20.glEnableVertexAttribArray(GLSLProgram.hTEXTURE);
			} else {
				GLES20.glUniform1i(program.getmTextureCubeUniformHandle(), 1);
				// Turned off so the plain program is not fed the texture coordinates of an earlier
				// textured mesh.
				GLES20.glDisableVertexAttribArray(GLSLProgram.hTEXTURE);
			}

			// Buffers are rewound because glVertexAttribPointer reads from the buffer's current
			// position.
			m.getPoints().position(0);
			GLES20.glVertexAttribPointer(GLSLProgram.hPOSITION, 3, GLES20.GL_FLOAT, false, 0, m.getPoints());
				
			m.getVectors().position(0);
			GLES20.glVertexAttribPointer(GLSLProgram.hNORMAL, 3, GLES20.GL_FLOAT, false, 0, m.getVectors());

			m.getMaterial().loadIntoOpenGL(program.getmMaterialHandle());


			// Each mesh builds its own model matrix from the time values passed in.
			float[] mModelMatrix = m.getModelMatrix(fhour, fmin, fsec, fmsec);
			GLES20.glUniformMatrix4fv(program.getmMMatrixHandle(), 1, false, mModelMatrix, 0);
			GLES20.glUniform3f(program.getmCameraPosition(), eyeX, eyeY, eyeZ);

			// mMVPMatrix holds view × model here. It is uploaded as the model-view matrix, and its
			// upper 3×3 is inverted and transposed into the normal matrix. Only then is the
			// projection multiplied in, so doing that multiply earlier would corrupt both.
			Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
			GLES20.glUniformMatrix4fv(program.getmMVMatrixHandle(), 1, false, mMVPMatrix, 0);


			Matrix.copyMat4to3(mNormalMatrix, mMVPMatrix);
			Matrix.invertM3(mNormalMatrix, 0, mNormalMatrix, 0);
			Matrix.transposeM3(mNormalMatrix, 0, mNormalMatrix, 0);
			GLES20.glUniformMatrix3fv(program.getmNormalMatrixHandle(), 1, false, mNormalMatrix, 0);

			// Calculate the projection and view transformation
			Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0);

			GLES20.glUniformMatrix4fv(program.getmMVPMatrixHandle(), 1, false, mMVPMatrix, 0);


			// Meshes whose name contains digi_ are drawn as lines and all others as triangles; the
			// whole index buffer is drawn as unsigned shorts.
			if (m.getName().indexOf("digi_") >= 0)
				GLES20.glDrawElements(GLES20.GL_LINES, m.getIndexes().capacity(), GLES20.GL_UNSIGNED_SHORT, m.getIndexes());
			else
				GLES20.glDrawElements(GLES20.GL_TRIANGLES, m.getIndexes().capacity(), GLES20.GL_UNSIGNED_SHORT, m.getIndexes());
		}

	}

}
