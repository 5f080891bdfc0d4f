/*
 * Adds 3x3 helpers to the platform 4x4 matrix class: copyMat4to3 takes a 4x4 matrix's upper-left
 * 3x3 block, invertM3 inverts and transposeM3 transposes nine packed floats at an offset.
 */
package pl.valratix.livewallpaper;

/*
 * Extra methods to work with
 * matrices
 */

public class Matrix extends android.opengl.Matrix {

    /**
     * Computes the 3x3 determinant of m[o..o+8] by cofactor expansion over m[o], m[o+3] and m[o+6].
     * The result is the same for row-major or column-major storage.
     */
    private static float determinant(float[] m, int o) {
        return (m[o+0] * (m[o+4] * m[o+8] - m[o+7] * m[o+5])) -
                (m[o+3] * (m[o+1] * m[o+8] - m[o+7] * m[o+2])) +
                (m[o+6] * (m[o+1] * m[o+5] - m[o+4] * m[o+2]) ) 	;
    }
	
	/**
	 * Keeps indices 0-2, 4-6 and 8-10, dropping the fourth row and column (3, 7, 11, 12-15); both
	 * arrays are read from index 0.
	 */
	public static void copyMat4to3(float[] mat3, float[] mat4) {
		mat3[0] = mat4[0];
		mat3[1] = mat4[1];
		mat3[2] = mat4[2];
		
		mat3[3] = mat4[4];
		mat3[4] = mat4[5];
		mat3[5] = mat4[6];
		
		mat3[6] = mat4[8];
		mat3[7] = mat4[9];
		mat3[8] = mat4[10];
	}
	
	/**
	 * Writes the adjugate divided by det, transposed into place, so mInv is the inverse; returns
	 * false and leaves mInv untouched only when det is exactly zero. For diag(2,4,5), det is 40
	 * and the result is diag(0.5,0.25,0.2).
	 */
	public static boolean invertM3(float[] mInv, int mInvOffset, float[] m, int mOffset) {
		boolean ret = false;
		
		float det = determinant(m, mOffset);
		if(det != 0) {
			ret = true;
			
			float mi1 =  (m[mOffset+4]*m[mOffset+8]-m[mOffset+7]*m[mOffset+5])/det;
			float mi2 = -(m[mOffset+3]*m[mOffset+8]-m[mOffset+6]*m[mOffset+5])/det;	
			float mi3 =  (m[mOffset+3]*m[mOffset+7]-m[mOffset+6]*m[mOffset+4])/det;
			float mi4 = -(m[mOffset+1]*m[mOffset+8]-m[mOffset+7]*m[mOffset+2])/det;
			float mi5 =  (m[mOffset+0]*m[mOffset+8]-m[mOffset+6]*m[mOffset+2])/det;
			float mi6 = -(m[mOffset+0]*m[mOffset+7]-m[mOffset+6]*m[mOffset+1])/det;
			float mi7 =  (m[mOffset+1]*m[mOffset+5]-m[mOffset+4]*m[mOffset+2])/det;
			float mi8 = -(m[mOffset+0]*m[mOffset+5]-m[mOffset+3]*m[mOffset+2])/det;
			float mi9 =  (m[mOffset+0]*m[mOffset+4]-m[mOffset+3]*m[mOffset+1])/det;
			
			// Every input is read before this first write, so mInv may be the same array as m.
			mInv[mInvOffset+0] = mi1; mInv[mInvOffset+3] = mi2; mInv[mInvOffset+6] = mi3;
			mInv[mInvOffset+1] = mi4; mInv[mInvOffset+4] = mi5; mInv[mInvOffset+7] = mi6;
			mInv[mInvOffset+2] = mi7; mInv[mInvOffset+5] = mi8; mInv[mInvOffset+8] = mi9;
		}
		
		return ret;
	}

	/**
	 * All nine values are read before writing, so transposing in place works.
	 */
	public static void transposeM3(float[] mTrans, int mTransOffset, float[] m, int mOffset) {
		float mt1 = m[mOffset+0]; float mt2 = m[mOffset+3]; float mt3 = m[mOffset+6];
		float mt4 = m[mOffset+1]; float mt5 = m[mOffset+4]; float mt6 = m[mOffset+7];
		float mt7 = m[mOffset+2]; float mt8 = m[mOffset+5]; float mt9 = m[mOffset+8];
		
		mTrans[mTransOffset+0] = mt1; mTrans[mTransOffset+1] = mt2; mTrans[mTransOffset+2] = mt3;
		mTrans[mTransOffset+3] = mt4; mTrans[mTransOffset+4] = mt5; mTrans[mTransOffset+5] = mt6;
		mTrans[mTransOffset+6] = mt7; mTrans[mTransOffset+7] = mt8; mTrans[mTransOffset+8] = mt9;
	}
}
