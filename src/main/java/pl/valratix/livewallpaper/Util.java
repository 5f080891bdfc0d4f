package pl.valratix.livewallpaper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.ETC1Util;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/*
 * Extra methods to work with
 * resources
 */

public class Util {
	/**
	 * These are cell sizes in pixels within the calendar atlas: month cells are 150x60 and digit
	 * cells are 70x90.
	 */
	static final int MONTH_WIDTH = 150;
	static final int MONTH_HEIGHT = 60;
	static final int NUMBER_WIDTH = 70;
	static final int NUMBER_HEIGHT = 90;
	
	/**
	 * Read files from /res/raw in project
	 * @param context  current Context
	 * @param resourceId  raw resource ID
	 * @return  file content as text
	 * @throws Exception  when the resource cannot be read
	 */
	public static String readRAWfile(Context context, int resourceId) throws Exception {
		Resources res = context.getResources();
		InputStream in_s;

		in_s = res.openRawResource(resourceId);

		// The bytes are turned into a String with the platform default charset.
		byte[] b = new byte[in_s.available()];
		in_s.read(b);
		in_s.close();
		return new String(b);
	}

	/**
	 * Load texture from JPG or PNG
	 * @param context  current Context
	 * @param texture  texture ID in OpenGL
	 * @param fileTexture  name of texture file stored in private internal application storage
	 * @param defaultResource  local resource texture if file is not stored in private internal application storage, !!! Pass "0" to disable
	 */
	public static void loadTexture(Context context, int texture, String fileTexture, int defaultResource) {
		// A texture id of 0 makes the whole call a no-op.
		if(texture != 0) {
			Bitmap b = null;
			FileNotFoundException err = null;
			
			BitmapFactory.Options opts = new BitmapFactory.Options(); // Get image original format and size
			opts.inScaled = false;
			
			// Load texture and if file not found, then load default from resources
			try {
				// A null name takes the same fallback path as a missing file.
				if(fileTexture == null) throw new FileNotFoundException("NULL file name.");
				InputStream in_f = context.openFileInput(fileTexture);
				b = BitmapFactory.decodeStream(in_f, null, opts);
				try { in_f.close(); } catch(IOException e) { }
			} catch(FileNotFoundException e) {
				err = e;
				// Only a positive resource id enables the fallback. If that decode also fails, the
				// thrown exception carries the original not-found cause.
				if(defaultResource > 0) {
					try {
						b = BitmapFactory.decodeResource(context.getResources(), defaultResource, opts);
					} catch(Exception e2) {
						throw new RuntimeException("Error texture loading", err);
					}
				} else {
					throw new RuntimeException("Error texture loading", err);
				}
			}
			
			// Filters apply to whichever texture is bound, so binding comes first. GL_LINEAR
			// minification needs no mipmap levels, so the single uploaded level is complete.
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
	
			// Parameters for texture loaded from JPEG or PNG
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	
			// Upload bitmap to texture
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, b, 0);
			
			// Recycle
			b.recycle();
		}
	}

	/**
	 * Load texture from bitmap
	 * @param context  current Context
	 * @param texture  texture ID in OpenGL
	 * @param bmp  bitmap with texture, recycled after upload
	 * @param defaultResource  local resource texture if bitmap is null, !!! Pass "0" to disable
	 */
	public static void loadTexture(Context context, int texture, Bitmap bmp, int defaultResource) {
		Bitmap b = null;
		
		if(texture != 0) {
			FileNotFoundException err = null;
			BitmapFactory.Options opts = new BitmapFactory.Options(); // Get image original format and size
			opts.inScaled = false;
			
			// Use given bitmap and if it is missing, then load default from resources
			try {
				// A null bitmap takes the same fallback path as a missing file. opts only applies
				// to that fallback decode.
				if(bmp == null) throw new FileNotFoundException("NULL Bitmap.");
				b = bmp;
			} catch(FileNotFoundException e) {
				err = e;
				if(defaultResource > 0) {
					try {
						b = BitmapFactory.decodeResource(context.getResources(), defaultResource, opts);
					} catch(Exception e2) {
						throw new RuntimeException("Error texture loading", err);
					}
				} else {
					throw new RuntimeException("Error texture loading", err);
				}
			}
			
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
	
			// Parameters for texture loaded from JPEG or PNG
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	
			// Upload bitmap to texture
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, b, 0);
			
			// The caller's bitmap is recycled too, so it cannot be drawn or uploaded again after
			// this call.
			b.recycle();
		}
	}
	
	/**
	 * Load texture from pkm ETC1 file
	 * @param context  current Context
	 * @param texture  texture ID in OpenGL
	 * @param inputStream  inputStream with ETC1 texture
	 * @param defaultResource  local ETC1 texture if InputStream is not opened, !!! Pass "0" to disable
	 */
	public static void loadETC1RGBTexture(Context context, int texture, InputStream inputStream, int defaultResource) {
		InputStream input = null;
		
		if(texture != 0) {
			FileNotFoundException err = null;
			
			// Use given stream and if it is missing, then load default from resources
			try {
				if(inputStream == null) throw new FileNotFoundException("NULL input stream.");
				input = inputStream;
			} catch(FileNotFoundException e) {
				err = e;
				if(defaultResource > 0) {
					try {
						input = context.getResources().openRawResource(defaultResource);
					} catch(Exception e2) {
						throw new RuntimeException("Error texture loading", err);
					}
				} else {
					throw new RuntimeException("Error texture loading", err);
				}
			}
			
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
	
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	
			// Load ETC1 texture
			try {
				// GL_RGB with 5_6_5 is used only when the device lacks ETC1 support, in which case
				// ETC1Util decompresses the data before upload.
				ETC1Util.loadTexture(GLES20.GL_TEXTURE_2D, 0, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, input);
				// The stream is closed here after a successful upload, whether it came from the
				// caller or from the fallback resource.
				if(input != null) {
					input.close();
				}
			} catch(Exception e) {
				throw new RuntimeException("Error texture ETC1 RGB loading", e);
			}
		}
	}
	
	/**
	 * The parameter order is PosX, NegX, NegY, PosY, PosZ, NegZ. Each face is uploaded into the
	 * bound cube map, and its stream is closed before the next one opens.
	 */
	public static void loadETC1RGBTextureCubic(Context context, int texture, int resourcePosX, int resourceNegX, int resourceNegY, int resourcePosY, int resourcePosZ, int resourceNegZ) {
		InputStream input = null;
		
		if(texture != 0) {
			BitmapFactory.Options opts = new BitmapFactory.Options(); // Get image original format and size
			opts.inScaled = false;
			
			GLES20.glBindTexture(GLES20.GL_TEXTURE_CUBE_MAP, texture);
			
			// Load cubic ETC1 texture files
			try {
				input = context.getResources().openRawResource(resourcePosX);
				ETC1Util.loadTexture(GLES20.GL_TEXTURE_CUBE_MAP_POSITIVE_X, 0, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, input);
				input.close();
				
				input = context.getResources().openRawResource(resourceNegX);
				ETC1Util.loadTexture(GLES20.GL_TEXTURE_CUBE_MAP_NEGATIVE_X, 0, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, input);
				input.close();
				
				// Negative Y resource goes to the positive Y face and vice versa
				input = context.getResources().openRawResource(resourceNegY);
				ETC1Util.loadTexture(GLES20.GL_TEXTURE_CUBE_MAP_POSITIVE_Y, 0, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, input);
				input.close();
				
				input = context.getResources().openRawResource(resourcePosY);
				ETC1Util.loadTexture(GLES20.GL_TEXTURE_CUBE_MAP_NEGATIVE_Y, 0, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, input);
				input.close();
				
				input = context.getResources().openRawResource(resourcePosZ);
				ETC1Util.loadTexture(GLES20.GL_TEXTURE_CUBE_MAP_POSITIVE_Z, 0, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, input);
				input.close();
				
				input = context.getResources().openRawResource(resourceNegZ);
				ETC1Util.loadTexture(GLES20.GL_TEXTURE_CUBE_MAP_NEGATIVE_Z, 0, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, input);
				input.close();
			} catch(Exception e) {
				throw new RuntimeException("Error cubic texture ETC1 RGB loading", e);
			}
			
			// Parameters for texture loaded from ETC1
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_CUBE_MAP, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
	        GLES20.glTexParameteri(GLES20.GL_TEXTURE_CUBE_MAP, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
	  
	        // Set after all six faces are uploaded. CLAMP_TO_EDGE keeps samples from wrapping
	        // across face borders.
	        GLES20.glTexParameteri(GLES20.GL_TEXTURE_CUBE_MAP, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
	        GLES20.glTexParameteri(GLES20.GL_TEXTURE_CUBE_MAP, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		}
	}

	/**
	 * Special procedure to load texture with current calendar
	 * @param context  current Context
	 * @param texture  texture ID in OpenGL
	 * @param fileTexture  name of texture file stored in private internal application storage
	 * @param defaultResource  local resource texture if file is not stored in private internal application storage, !!! Pass "0" to disable
	 * @param month  month index used to pick the month image
	 * @param day  day of month drawn as one or two digits
	 */
	public static void genCalendarTexture(Context context, int texture, String fileTexture, int defaultResource, int month, int day) {
		if(texture != 0) {
			Bitmap b = null;
			FileNotFoundException err = null;
			
			BitmapFactory.Options opts = new BitmapFactory.Options(); // Get image original format and size
			// With no density scaling, bitmaps keep their file size in pixels, which the fixed
			// pixel offsets below rely on.
			opts.inScaled = false;
			
			// Load texture and if file not found, then load default from resources
			try {
				if(fileTexture == null) throw new FileNotFoundException("NULL file name.");
				InputStream in_f = context.openFileInput(fileTexture);
				b = BitmapFactory.decodeStream(in_f, null, opts);
				try { in_f.close(); } catch(IOException e) { }
			} catch(FileNotFoundException e) {
				err = e;
				if(defaultResource > 0) {
					try {
						b = BitmapFactory.decodeResource(context.getResources(), defaultResource, opts);
					} catch(Exception e2) {
						throw new RuntimeException("Error texture loading", err);
					}
				} else {
					throw new RuntimeException("Error texture loading", err);
				}
			}
			
			
			Bitmap c;
			Paint p;
			Canvas canvas;
			
			// Month cells sit three per row starting at y=272. For example, month 4 gives j=1 and
			// k=1, the cell at (150, 332). Indices 0 to 11 fill four rows, ending at y=512.
			int j = month / 3;
			int k = month - j * 3;
			Bitmap m = Bitmap.createBitmap(b, k * MONTH_WIDTH, j * MONTH_HEIGHT + 272, MONTH_WIDTH, MONTH_HEIGHT);
			
			// Decoded bitmaps are immutable and Canvas needs a mutable one, so the atlas is copied
			// before drawing.
			c = b.copy(Bitmap.Config.ARGB_8888, true);
			p = new Paint();
			canvas = new Canvas(c);
			
			// The month cell goes to the top-right corner of a 512-pixel-wide target: x = 512 -
			// 150 = 362.
			canvas.drawBitmap(m, 512 - MONTH_WIDTH, 0, p);
			
			// Digit cells sit five per row starting at the top. For example, day 7 gives l=1 and
			// n=2, the cell at (140, 90), which is drawn at (402, 100).
			if(day < 10) {
				int l = day / 5;
				int n = day - 5 * l;
				
				m = Bitmap.createBitmap(b, n * NUMBER_WIDTH, l * NUMBER_HEIGHT, NUMBER_WIDTH, NUMBER_HEIGHT);
				canvas.drawBitmap(m, 512 - 110, NUMBER_HEIGHT + 10, p);
			} else {
				// The two digits are drawn side by side at x=367 and x=437. For example, day 23
				// takes digit 2 from (140, 0) and digit 3 from (210, 0).
				int dig1 = day / 10;
				int dig2 = day - dig1 * 10;
				
				int l;
				int n;
				
				l = dig1 / 5;
				n = dig1 - l * 5;
				
				m = Bitmap.createBitmap(b, n * NUMBER_WIDTH, l * NUMBER_HEIGHT, NUMBER_WIDTH, NUMBER_HEIGHT);
				canvas.drawBitmap(m, 512 - 145, NUMBER_HEIGHT + 10, p);
				
				l = dig2 / 5;
				n = dig2 - l * 5;
				
				m = Bitmap.createBitmap(b, n * NUMBER_WIDTH, l * NUMBER_HEIGHT, NUMBER_WIDTH, NUMBER_HEIGHT);
				canvas.drawBitmap(m, 512 - 75, NUMBER_HEIGHT + 10, p);
			}
			
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
	
			// Parameters for texture loaded from JPEG or PNG
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	
			// Upload bitmap to texture
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, c, 0);
			
			// These are released only after the upload, which reads c. Here m refers to the last
			// crop taken.
			b.recycle();
			m.recycle();
			c.recycle();
		}
	}

	/**
	 * Create OpenGL shader
	 * @param type  vertex or fragment shader
	 * @param shaderCode  GLSL code (returned from program resources)
	 * @return  ID of shader in OpenGL
	 */
	public static int loadShader(int type, String shaderCode){
		int shader = GLES20.glCreateShader(type); // Create a vertex shader type (GLES20.GL_VERTEX_SHADER) or a fragment shader type (GLES20.GL_FRAGMENT_SHADER)
		GLES20.glShaderSource(shader, shaderCode); // Add the source code to the shader
		GLES20.glCompileShader(shader); // Compile the shader and return the shader index
		return shader;
	}

	/**
	 * Method for logging OpenGL errors. If error exist, engine will show it in logs, and produce RuntimeException
	 * @param glOperation  text description of OpenGL procedure
	 */
	public static void checkGlError(String glOperation) {
		int error;
		// Throws on the first pending error, so any further queued error codes stay for the next
		// glGetError call.
		while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
			LogClock.e(glOperation + ": glError " + error);
			throw new RuntimeException(glOperation + ": glError " + error);
		}
	}
}
