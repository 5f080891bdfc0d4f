/*
 * Reads one X3D Material tag's colours and scalar terms, precomputes an ambient colour as the
 * diffuse colour scaled by ambientIntensity, and uploads everything as shader uniforms through the
 * locations held in a MaterialHandle. Every attribute read here must be present, since each is
 * parsed without a fallback.
 */
package pl.valratix.loaders.x3d;

import android.content.res.XmlResourceParser;
import android.opengl.GLES20;

public class Material {
	private String name;
	private Color diffuseColor;
	private Color specularColor;
	private Color emissiveColor;
	private float ambientIntensity;
	private float shininess;
	private float transparency;
	private Color ambientColor;

	public Material(XmlResourceParser xmlp) {
		// Removing the "MA_" prefix lets the name match the USE references, which LoaderX3D strips
		// the same way.
		this.name = xmlp.getAttributeValue(null, "DEF").replace("MA_", "");
		this.diffuseColor = new Color(xmlp.getAttributeValue(null, "diffuseColor"));
		this.specularColor = new Color(xmlp.getAttributeValue(null, "specularColor"));
		this.emissiveColor = new Color(xmlp.getAttributeValue(null, "emissiveColor"));
		this.ambientIntensity = Float.valueOf(xmlp.getAttributeValue(null, "ambientIntensity"));
		this.shininess = Float.valueOf(xmlp.getAttributeValue(null, "shininess"));
		this.transparency = Float.valueOf(xmlp.getAttributeValue(null, "transparency"));
		// Example: diffuse 0.8 0.4 0.2 with ambientIntensity 0.5 gives ambient 0.4 0.2 0.1.
		this.ambientColor = new Color(this.diffuseColor, this.ambientIntensity);
	}
	
	/**
	 * The program that owns the handle's locations must be the one in use, because glUniform calls
	 * write to the current program.
	 */
	public void loadIntoOpenGL(MaterialHandle materialHandle) {
		GLES20.glUniform3f(materialHandle.diffuse, diffuseColor.getR(), diffuseColor.getG(), diffuseColor.getB()); 
		GLES20.glUniform3f(materialHandle.specular, specularColor.getR(), specularColor.getG(), specularColor.getB()); 
		GLES20.glUniform3f(materialHandle.emissive, emissiveColor.getR(), emissiveColor.getG(), emissiveColor.getB()); 
		GLES20.glUniform3f(materialHandle.ambient, ambientColor.getR(), ambientColor.getG(), ambientColor.getB()); 
		GLES20.glUniform1f(materialHandle.shininess, shininess);
		// The shader receives opacity rather than transparency: transparency 0.25 is sent as 0.75.
		GLES20.glUniform1f(materialHandle.transparency, 1-transparency);
		// Any transparent material gets a fixed mirror value of 0.4, and opaque ones get 0.
		if (transparency > 0.0) {
			GLES20.glUniform1f(materialHandle.mirror, 0.4f);
		} else {
			GLES20.glUniform1f(materialHandle.mirror, 0.0f);
		}
	}
	
	public String getName() {
		return name;
	}
	
	public Color getDiffuseColor() {
		return diffuseColor;
	}
	
	public Color getSpecularColor() {
		return specularColor;
	}
	
	public Color getEmissiveColor() {
		return emissiveColor;
	}
	
	public float getAmbientIntensity() {
		return ambientIntensity;
	}
	
	public float getShininess() {
		return shininess;
	}
	
	public float getTransparency() {
		return transparency;
	}
	
	public Color getAmbientColor() {
		return ambientColor;
	}

	public void setTransparency(float transparency) {
		this.transparency = transparency;
	}
}
