/*
 * Reads a PointLight tag's name, ambient intensity, colour, intensity and radius, and places the
 * light with the transform strings passed in from the enclosing Transform.
 */
package pl.valratix.loaders.x3d;

import android.content.res.XmlResourceParser;

public class PointLight extends ObjectX3D {
	private float ambientIntensity;
	private Color color;
	private float intensity;
	private float radius;
	private Color ambient;
	
	public PointLight(XmlResourceParser xmlp, String translation, String scale, String rotation) {
		super(translation, scale, rotation);
		this.name = xmlp.getAttributeValue(null, "DEF").replace("LA_", "");
		// Each of these attributes is required; a missing one makes parseFloat or Color throw.
		this.ambientIntensity = Float.parseFloat(xmlp.getAttributeValue(null, "ambientIntensity"));
		this.color = new Color(xmlp.getAttributeValue(null, "color"));
		this.intensity = Float.parseFloat(xmlp.getAttributeValue(null, "intensity"));
		this.radius = Float.parseFloat(xmlp.getAttributeValue(null, "radius"));
		// The ambient colour is the light colour scaled by ambientIntensity; colour 1 1 1 at 0.2
		// gives 0.2 0.2 0.2.
		this.ambient = new Color(color, ambientIntensity);
	}

	public float getAmbientIntensity() {
		return ambientIntensity;
	}

	public Color getColor() {
		return color;
	}

	public float getIntensity() {
		return intensity;
	}

	public float getRadius() {
		return radius;
	}
	
	public Color getAmbient() {
		return ambient;
	}
}
