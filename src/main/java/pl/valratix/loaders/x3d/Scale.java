package pl.valratix.loaders.x3d;

public class Scale {
	private float x, y, z;

	/**
	 * Needs three space-separated numbers x y z; fewer throws.
	 */
	public Scale(String cords) {
		String[] c = cords.split(" ");
		this.x = Float.valueOf(c[0]);
		this.y = Float.valueOf(c[1]);
		this.z = Float.valueOf(c[2]);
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
}
