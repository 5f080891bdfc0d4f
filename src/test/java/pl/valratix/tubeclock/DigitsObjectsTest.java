/*
 * Checks the data of DigitsObjects: eleven range starts, from 0 to the vertex count, each digit
 * with a positive, even vertex count (whole GL_LINES segments), and every point inside the tube
 * outline on z = 0.
 */
package pl.valratix.tubeclock;

import static org.junit.Assert.*;

import java.nio.FloatBuffer;

import org.junit.Test;

import pl.valratix.tubeclock.obj.DigitsObjects;

public class DigitsObjectsTest {

	@Test
	public void digitRangesAreEvenAndCoverEveryPointWithinOneTube() {
		DigitsObjects digits = new DigitsObjects();
		int[] digit = digits.getDigit();
		FloatBuffer points = digits.getPoints();
		assertEquals(11, digit.length);
		assertEquals(0, digit[0]);
		assertEquals(points.capacity(), digit[10] * 3);
		for (int d = 0; d < 10; d++) {
			int count = digit[d + 1] - digit[d];
			assertTrue("digit " + d, count > 0 && count % 2 == 0);
		}
		for (int i = 0; i < points.capacity(); i += 3) {
			// Bounds 0.36 and 0.61 leave a little room over the 0.35 and 0.6 outline.
			assertTrue(Math.abs(points.get(i)) <= 0.36f);
			assertTrue(Math.abs(points.get(i + 1)) <= 0.61f);
			assertEquals(0f, points.get(i + 2), 0f);
		}
	}
}
