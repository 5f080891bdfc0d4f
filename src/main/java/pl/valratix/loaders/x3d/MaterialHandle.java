/*
 * Looks up the locations of seven uniforms in a linked program, named parName followed by
 * .diffuse, .specular, .emissive, .ambient, .shininess, .transparency and .mirror, for
 * Material.loadIntoOpenGL to write to. A name the program does not have yields -1.
 */
package pl.valratix.loaders.x3d;

import android.opengl.GLES20;

public class MaterialHandle {
	public int diffuse, specular, emissive, ambient, shininess, transparency, mirror;

	public MaterialHandle(String parName, int programID) {
		this.diffuse = 		GLES20.glGetUniformLocation(programID, parName+".diffuse");
		this.specular = 	GLES20.glGetUniformLocation(programID, parName+".specular");
		this.emissive = 	GLES20.glGetUniformLocation(programID, parName+".emissive");
		this.ambient = 		GLES20.glGetUniformLocation(programID, parName+".ambient");
		this.shininess = 	GLES20.glGetUniformLocation(programID, parName+".shininess");
		this.transparency =	GLES20.glGetUniformLocation(programID, parName+".transparency");
		this.mirror = 		GLES20.glGetUniformLocation(programID, parName+".mirror");
	}
}
