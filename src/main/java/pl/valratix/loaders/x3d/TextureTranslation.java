/*
 * Parses a two-component "x y" texture translation string into floats; only the first two tokens
 * are used.
 */
package pl.valratix.loaders.x3d;

public class TextureTranslation {
	private float x, y;

	public TextureTranslation(String cords) {
		String[] c = cords.split(" ");
		this.x = Float.valueOf(c[0]);
		this.y = Float.valueOf(c[1]);
	}
	
	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
