/*
 * Checks the 3x3 helpers of Matrix on hand-worked arrays: inversion and transposition in place,
 * with and without an offset, the singular case, and taking the upper-left block of a 4x4 array.
 */
package pl.valratix.livewallpaper;

import static org.junit.Assert.*;

import org.junit.Test;

public class MatrixTest {

	@Test
	public void invertsAndTransposesInPlace() {
		// Read as rows, the determinant is 1*(1*2 - 0*0) - 2*(0*2 - 0*3) = 2, which is where the
		// halves in the expected inverse come from.
		float[] m = { 1, 2, 0, 0, 1, 0, 3, 0, 2 };
		assertTrue(Matrix.invertM3(m, 0, m, 0));
		assertArrayEquals(new float[] { 1, -2, 0, 0, 1, 0, -1.5f, 3, 0.5f }, m, 1e-6f);
		Matrix.transposeM3(m, 0, m, 0);
		assertArrayEquals(new float[] { 1, 0, -1.5f, -2, 1, 3, 0, 0, 0.5f }, m, 1e-6f);
		// The same matrix sits after a 2I block at offset 9; the first nine floats must come
		// through untouched.
		float[] at = { 2, 0, 0, 0, 2, 0, 0, 0, 2, 1, 2, 0, 0, 1, 0, 3, 0, 2 };
		assertTrue(Matrix.invertM3(at, 9, at, 9));
		assertArrayEquals(new float[] { 2, 0, 0, 0, 2, 0, 0, 0, 2, 1, -2, 0, 0, 1, 0, -1.5f, 3, 0.5f }, at, 1e-6f);
	}

	@Test
	public void singularMatrixLeftUntouched() {
		float[] inv = { 9, 9, 9, 9, 9, 9, 9, 9, 9 };
		// The second row is twice the first, so the determinant is 0; the call must return false
		// and leave the 9s in the destination.
		assertFalse(Matrix.invertM3(inv, 0, new float[] { 1, 2, 3, 2, 4, 6, 0, 0, 1 }, 0));
		assertArrayEquals(new float[] { 9, 9, 9, 9, 9, 9, 9, 9, 9 }, inv, 0f);
	}

	@Test
	public void copiesUpperLeftOfMat4() {
		float[] m4 = new float[16];
		for (int i = 0; i < 16; i++)
			m4[i] = i;
		float[] m3 = new float[9];
		Matrix.copyMat4to3(m3, m4);
		// Indices 3, 7, 11 and the last row are skipped, so each 4-float column gives its first
		// three floats.
		assertArrayEquals(new float[] { 0, 1, 2, 4, 5, 6, 8, 9, 10 }, m3, 0f);
	}
}
