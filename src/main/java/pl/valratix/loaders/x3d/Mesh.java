/*
 * Holds one X3D Group's drawable geometry: index, position, normal and texture-coordinate data
 * parsed into native-order direct NIO buffers, plus the material, texture and texture transform
 * that LoaderX3D attaches later. LoaderX3D calls setTriangles on the IndexedTriangleSet start tag,
 * and that method pulls the following child tags itself. getModelMatrix combines the inherited
 * transform with a screen offset and, for three named meshes, a rotation about Z driven by time
 * values. Meshes order by Z translation.
 */
package pl.valratix.loaders.x3d;

import android.content.res.XmlResourceParser;
import android.opengl.Matrix;

import org.xmlpull.v1.XmlPullParser;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Mesh extends ObjectX3D implements Comparable<Mesh> {
	private Material material;
	private boolean solid;
	private boolean normalPerVertex;
	private ShortBuffer indexes;
	private FloatBuffer points;
	private FloatBuffer vectors;
	private FloatBuffer textureCoordinate;
	private Texture texture;
	private TextureTransform textureTransform;
	/**
	 * The same array is reused on every getModelMatrix call, so each call overwrites the array an
	 * earlier call returned.
	 */
	private final float[] mModelMatrix = new float[16];
	private float offsetX = 0.0f, offsetY = 0.0f;
	
	public Mesh(XmlResourceParser xmlp, String translation, String scale, String rotation) {
		super(translation, scale, rotation);
		// getModelMatrix matches on this name, which is the DEF with "group_ME_" removed.
		this.name = xmlp.getAttributeValue(null, "DEF").replace("group_ME_", "");
	}
	
	public Texture getTexture() {
		return texture;
	}
	
	public void setTexture(Texture texture) {
		this.texture = texture;
	}
	
	public TextureTransform getTextureTransform() {
		return textureTransform;
	}
	
	public void setTextureTransform(TextureTransform textureTransform) {
		this.textureTransform = textureTransform;
	}
	
	public Material getMaterial() {
		return material;
	}
	
	public void setMaterial(Material material) {
		this.material = material;
	}
	
	public boolean isSolid() {
		return solid;
	}
	
	public boolean isNormalPerVertex() {
		return normalPerVertex;
	}
	
	public ShortBuffer getIndexes() {
		return indexes;
	}
	
	public FloatBuffer getPoints() {
		return points;
	}
	
	public FloatBuffer getVectors() {
		return vectors;
	}
	
	public FloatBuffer getTextureCoordinate() {
		return textureCoordinate;
	}
	
	public void setTriangles(XmlResourceParser xmlp) throws Exception {
		// Both flags default to true when the attribute is absent.
		this.solid = xmlp.getAttributeBooleanValue(null, "solid", true);
		this.normalPerVertex = xmlp.getAttributeBooleanValue(null, "normalPerVertex", true);
		String[] idx;
		/* Indexes */
		idx = xmlp.getAttributeValue(null, "index").split(" ");
		// Each index takes two bytes. Every index must fit in a signed short, so a value above
		// 32767 makes parseShort throw NumberFormatException.
		indexes = ByteBuffer.allocateDirect(idx.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		for (int i = 0; i < idx.length; i++)
			indexes.put(Short.parseShort(idx[i]));
		((Buffer) indexes).position(0);
		/* Points */
		int eventType = xmlp.next();
		// Expects the very next parser event to be a Coordinate start tag. Any other event leaves
		// points null and shifts the events the later checks see.
		if (eventType == XmlPullParser.START_TAG && xmlp.getName().equals("Coordinate")) {
			idx = xmlp.getAttributeValue(null, "point").split(" ");
			points = ByteBuffer.allocateDirect(idx.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
			for (int i = 0; i < idx.length; i++)
				points.put(Float.parseFloat(idx[i]));
			((Buffer) points).position(0);
		}
		/* Vectors */
		eventType = xmlp.next();
		// Together with the call above, this steps past the Coordinate end tag to a Normal start
		// tag. Normals are read only if that tag is exactly there.
		eventType = xmlp.next();
		if (eventType == XmlPullParser.START_TAG && xmlp.getName().equals("Normal")) {
			idx = xmlp.getAttributeValue(null, "vector").split(" ");
			vectors = ByteBuffer.allocateDirect(idx.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
			for (int i = 0; i < idx.length; i++)
				vectors.put(Float.parseFloat(idx[i]));
			((Buffer) vectors).position(0);
		}
		/* Texture Coordinate */
		eventType = xmlp.next();
		// The same two-step advance past the Normal end tag must land on TextureCoordinate;
		// otherwise textureCoordinate stays null.
		eventType = xmlp.next();
		if (eventType == XmlPullParser.START_TAG && xmlp.getName().equals("TextureCoordinate")) {
			idx = xmlp.getAttributeValue(null, "point").split(" ");
			textureCoordinate = ByteBuffer.allocateDirect(idx.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
			// Even positions (u) are stored as read, and odd positions (v) are flipped to 1 - v.
			// For example, the pair 0.25 0.8 becomes 0.25 0.2.
			for (int i = 0; i < idx.length; i++)
				textureCoordinate.put(i%2 == 0 ? Float.parseFloat(idx[i]) : 1.0f - Float.parseFloat(idx[i]));
			((Buffer) textureCoordinate).position(0);
		}
	}

	@Override
	public int compareTo(Mesh another) {
		// The sign of the Z difference sets the order, so lower Z comes first and equal Z gives 0.
		float r = this.getTranslation().getZ() - another.getTranslation().getZ();
		if (r < 0.0) {
			return -1;
		} else if (r > 0.0) {
			return 1;
		} else {
			return 0;
		}
	}

	public void setOffsets(float x, float y) {
		this.offsetX = x;
		this.offsetY = y;
	}

	/**
	 * h, m, s and ss feed rotation angles in degrees for the three named meshes.
	 */
	public float[] getModelMatrix(float h, float m, float s, float ss) {
		Matrix.setIdentityM(mModelMatrix, 0);
		// Matrix calls post-multiply, so a vertex is first turned by the time rotation, then by
		// the stored rotation, then scaled, translated and finally shifted by the offset.
		Matrix.translateM(mModelMatrix, 0, offsetX, offsetY, 0.0f);
		Matrix.translateM(mModelMatrix, 0, this.getTranslation().getX(), this.getTranslation().getY(), this.getTranslation().getZ());
		Matrix.scaleM(mModelMatrix, 0, this.getScale().getX(), this.getScale().getY(), this.getScale().getZ());
		// Rotation.getA returns degrees, and a zero angle skips the rotateM call.
		if (this.getRotation().getA() != 0.0f) {
			Matrix.rotateM(mModelMatrix, 0, this.getRotation().getA(), this.getRotation().getX(), 
				this.getRotation().getY(), this.getRotation().getZ());
		}
		if (this.getName().equals("Godzinowa")) {
			// 30 degrees per hour plus half a degree per minute; h 3, m 30 gives 90 + 15 = 105
			// degrees.
			Matrix.rotateM(mModelMatrix, 0, 30*h + 0.5f*m, 0.0f, 0.0f, 1.0f);
		} else if (this.getName().equals("Minutowa")) {
			// 6 degrees per minute plus 0.1 per second; m 15, s 30 gives 90 + 3 = 93 degrees.
			Matrix.rotateM(mModelMatrix, 0, 6*m + 0.1f*s, 0.0f, 0.0f, 1.0f);
		} else if (this.getName().equals("Sekundowa")) {
			// 6 degrees per second plus 0.006 per ss unit; ss 1000 adds 6 degrees, one second's
			// worth.
			Matrix.rotateM(mModelMatrix, 0, 6*s + 0.006f*ss, 0.0f, 0.0f, 1.0f);
		}
		return mModelMatrix;
	}

	public boolean isTextured() {
		return this.getTexture() != null;
	}
}
