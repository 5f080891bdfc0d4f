/*
 * Parses an axis-angle string "x y z a", with the angle in radians, and returns the angle in
 * degrees.
 */
package pl.valratix.loaders.x3d;

public class Rotation {
	private float x, y, z, a;

	public Rotation(String cords) {
		String[] c = cords.split(" ");
		this.x = Float.valueOf(c[0]);
		this.y = Float.valueOf(c[1]);
		this.z = Float.valueOf(c[2]);
		this.a = Float.valueOf(c[3]);
	}
	
	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
	
	public float getZ() {
		return z;
	}	
	
	public float getA() {
		// Converts on every call; a stored 1.5708 gives about 90.
		return a*180.0f/(float) Math.PI;
	}
}
