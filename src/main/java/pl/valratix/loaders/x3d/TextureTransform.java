/*
 * Groups the translation, rotation and scale of a TextureTransform tag, each parsed from the
 * attribute of the same name, and LoaderX3D attaches the result to the current mesh. All three
 * attributes are required, since each part parser splits or parses its string directly.
 */
package pl.valratix.loaders.x3d;

import android.content.res.XmlResourceParser;

public class TextureTransform {
	private TextureTranslation translation;
	private TextureRotation rotation;
	private TextureScale scale;
	
	public TextureTransform(XmlResourceParser xmlp) {
		this.translation = new TextureTranslation(xmlp.getAttributeValue(null, "translation"));
		this.rotation = new TextureRotation(xmlp.getAttributeValue(null, "rotation"));
		this.scale = new TextureScale(xmlp.getAttributeValue(null, "scale"));
	}

	public TextureTranslation getTranslation() {
		return translation;
	}

	public TextureRotation getRotation() {
		return rotation;
	}

	public TextureScale getScale() {
		return scale;
	}
}
