/*
 * Parses a single float rotation for a texture transform and returns it unchanged.
 */
package pl.valratix.loaders.x3d;

public class TextureRotation {
	private float a;

	public TextureRotation(String cords) {
		this.a = Float.valueOf(cords);
	}

	public float getA() {
		return a;
	}
}
