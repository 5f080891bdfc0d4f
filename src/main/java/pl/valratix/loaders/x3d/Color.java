/*
 * Holds an RGB triple of floats, either parsed from a space-separated string or derived by scaling
 * another colour, and returns it as separate components or as 3- or 4-element arrays.
 */
package pl.valratix.loaders.x3d;

public class Color {
	private float r, g, b;

	public Color(String rgb) {
		String[] c = rgb.split(" ");
		this.r = Float.valueOf(c[0]);
		this.g = Float.valueOf(c[1]);
		this.b = Float.valueOf(c[2]);
	}

	public Color(Color diffuse, float ambient) {
		this.r = diffuse.getR()*ambient;
		this.g = diffuse.getG()*ambient;
		this.b = diffuse.getB()*ambient;
	}
	
	public float getR() {
		return r;
	}

	public float getG() {
		return g;
	}

	public float getB() {
		return b;
	}
	
	public float[] getArray4() {
		// The fourth element is always 0.0.
		return new float[] {r,g,b,0.0f};
	}
	
	public float[] getArray3() {
		return new float[] {r,g,b};
	}
}
