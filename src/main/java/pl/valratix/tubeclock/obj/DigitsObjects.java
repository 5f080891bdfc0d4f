package pl.valratix.tubeclock.obj;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

/**
 * The ten nixie cathodes as line segments (x y z pairs for GL_LINES), all centred on the origin
 * in the z = 0 plane, about 0.7 wide and 1.2 high. Digit d is the vertices from getDigit()[d]
 * up to getDigit()[d + 1].
 */
public class DigitsObjects {
	private FloatBuffer points;
	private int digit[] = new int[11];

	private ArrayList<Float> lines = new ArrayList<Float>();
	private boolean started;
	private float lastX, lastY;

	public DigitsObjects() {
		for (int d = 0; d < 10; d++) {
			digit[d] = lines.size() / 3;
			started = false;
			cathode(d);
		}
		digit[10] = lines.size() / 3;

		points = ByteBuffer.allocateDirect(lines.size() * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		for (Float f : lines)
			points.put(f);
		points.position(0);
		lines = null;
	}

	private void cathode(int d) {
		switch (d) {
		case 0:
			arc(0f, 0f, 0.35f, 0.6f, 90, 450);
			break;
		case 1:
			to(-0.15f, 0.45f); to(0f, 0.6f); to(0f, -0.6f);
			break;
		case 2:
			arc(0f, 0.3f, 0.3f, 0.3f, 160, -40);
			to(-0.35f, -0.6f); to(0.35f, -0.6f);
			break;
		case 3:
			arc(0f, 0.3f, 0.3f, 0.3f, 150, -90);
			arc(0f, -0.3f, 0.3f, 0.3f, 90, -150);
			break;
		case 4:
			to(0.15f, -0.6f); to(0.15f, 0.6f); to(-0.35f, -0.2f); to(0.35f, -0.2f);
			break;
		case 5:
			to(0.3f, 0.6f); to(-0.25f, 0.6f); to(-0.3f, 0.05f);
			arc(0f, -0.25f, 0.35f, 0.35f, 120, -160);
			break;
		case 6:
			to(0.2f, 0.6f); to(-0.3f, -0.25f);
			arc(0f, -0.3f, 0.32f, 0.3f, 170, 530);
			break;
		case 7:
			to(-0.35f, 0.6f); to(0.35f, 0.6f); to(-0.1f, -0.6f);
			break;
		case 8:
			arc(0f, 0.32f, 0.28f, 0.28f, -90, 270);
			arc(0f, -0.28f, 0.33f, 0.32f, 90, 450);
			break;
		case 9:
			to(-0.2f, -0.6f); to(0.3f, 0.25f);
			arc(0f, 0.3f, 0.32f, 0.3f, -10, 350);
			break;
		}
	}

	/**
	 * Continues the cathode's wire to (x, y) with one segment; the first call only sets the start.
	 */
	private void to(float x, float y) {
		if (started && (x != lastX || y != lastY)) {
			lines.add(lastX); lines.add(lastY); lines.add(0f);
			lines.add(x); lines.add(y); lines.add(0f);
		}
		started = true;
		lastX = x;
		lastY = y;
	}

	/**
	 * An elliptic arc from angle a0 to a1 in degrees, in steps of at most 22.5 degrees.
	 */
	private void arc(float cx, float cy, float rx, float ry, int a0, int a1) {
		int steps = Math.max(2, Math.round(Math.abs(a1 - a0) / 22.5f));
		for (int i = 0; i <= steps; i++) {
			double a = Math.toRadians(a0 + (a1 - a0) * i / (double) steps);
			to(cx + rx * (float) Math.cos(a), cy + ry * (float) Math.sin(a));
		}
	}

	public FloatBuffer getPoints() {
		return points;
	}

	public int[] getDigit() {
		return digit;
	}
}
