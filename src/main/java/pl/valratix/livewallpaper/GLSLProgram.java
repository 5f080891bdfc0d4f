package pl.valratix.livewallpaper;

import android.content.Context;
import android.opengl.GLES20;

import pl.valratix.loaders.x3d.MaterialHandle;

/*
 * Class for loading GLSL program and shaders
 */

public class GLSLProgram {

	// Uniform data
	private int program;
	private int mMVPMatrixHandle;
	private int mMVMatrixHandle;
	private int mMMatrixHandle;
	private int mTextureCubeUniformHandle;
	private int mNormalMatrixHandle;
	private int mTextureUniformHandle;
	private MaterialHandle mMaterialHandle;
	private int mLightsHandle;
	private int mCameraPosition;
	
	// Attributes data
	public static final int hPOSITION = 1;
	public static final int hNORMAL = 2;
	public static final int hTEXTURE = 3;

	/**
	 * Builds and links the program from two raw shader resources and caches its uniform locations.
	 * Any exception is rethrown unchecked, so no instance exists after a failure.
	 */
	public GLSLProgram(Context ctx, int vertex_shader, int fragment_shader) {
		try {
			int mProgram;
			
			// Load vertex and fragment shaders and create GLSL program
			int vertexShader = Util.loadShader(GLES20.GL_VERTEX_SHADER, Util.readRAWfile(ctx, vertex_shader));
			int fragmentShader = Util.loadShader(GLES20.GL_FRAGMENT_SHADER, Util.readRAWfile(ctx, fragment_shader));

			mProgram = GLES20.glCreateProgram(); 	// Create empty OpenGL Program
			GLES20.glAttachShader(mProgram, vertexShader); // Add the vertex shader to program
			GLES20.glAttachShader(mProgram, fragmentShader); // Add the fragment shader to program
			
			// Bind attributes to program
			GLES20.glBindAttribLocation(mProgram, hPOSITION, "a_Vertex");
			GLES20.glBindAttribLocation(mProgram, hNORMAL, "a_Normal");
			GLES20.glBindAttribLocation(mProgram, hTEXTURE, "a_TexCoordinate");
			
			// Must come after the glBindAttribLocation calls, because attribute bindings take
			// effect only when the program is linked. This fixes a_Vertex, a_Normal and
			// a_TexCoordinate at indices 1, 2 and 3.
			GLES20.glLinkProgram(mProgram); // Creates OpenGL program executables
			// Flagged shaders are freed together with the program.
			GLES20.glDeleteShader(vertexShader);
			GLES20.glDeleteShader(fragmentShader);
			
			// Get all uniformlocations from shader
			mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "xgl_ModelViewProjectionMatrix");
			mMVMatrixHandle = GLES20.glGetUniformLocation(mProgram, "xgl_ModelViewMatrix");
			mMMatrixHandle = GLES20.glGetUniformLocation(mProgram, "xgl_ModelMatrix");
			mCameraPosition = GLES20.glGetUniformLocation(mProgram, "cameraPosition");
			mTextureCubeUniformHandle = GLES20.glGetUniformLocation(mProgram, "u_TextureCube");
			mNormalMatrixHandle = GLES20.glGetUniformLocation(mProgram, "xgl_NormalMatrix");
			mTextureUniformHandle = GLES20.glGetUniformLocation(mProgram, "u_Texture");
			mMaterialHandle = new MaterialHandle("u_Material", mProgram);
			mLightsHandle = GLES20.glGetUniformLocation(mProgram, "Lights");
			
			this.program = mProgram;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	// Return ID to created GLSL program
	public int getProgram() {
		return program;
	}
	
	// Return ID to loaded uniform of GLSL shader
	public int getmMVPMatrixHandle() {
		return mMVPMatrixHandle;
	}
	
	public int getmMVMatrixHandle() {
		return mMVMatrixHandle;
	}
	
	public int getmTextureCubeUniformHandle() {
		return mTextureCubeUniformHandle;
	}
	
	public int getmNormalMatrixHandle() {
		return mNormalMatrixHandle;
	}
	
	public int getmTextureUniformHandle() {
		return mTextureUniformHandle;
	}
	
	public MaterialHandle getmMaterialHandle() {
		return mMaterialHandle;
	}
	
	public int getmLightHandle() {
		return mLightsHandle;
	}
	
	public int getmMMatrixHandle() {
		return mMMatrixHandle;
	}
	
	public int getmCameraPosition() {
		return mCameraPosition;
	}
}
