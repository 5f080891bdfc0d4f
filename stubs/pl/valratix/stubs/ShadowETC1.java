package pl.valratix.stubs;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import android.opengl.ETC1;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the GPU's ETC1 codec (not the real thing): reads the 16-byte PKM header so that
 * ETC1Util accepts PKM files; decodeImage stays the default no-op, as no pixels are shown.
 */
@Implements(ETC1.class)
public class ShadowETC1 {

	private static int field(Buffer header, int offset) {
		ByteBuffer b = (ByteBuffer) header;
		return ((b.get(offset) & 0xff) << 8) | (b.get(offset + 1) & 0xff);
	}

	/** "PKM 10", format 0 (ETC1 RGB), and padded sizes that hold the real ones. */
	@Implementation
	protected static boolean isValid(Buffer header) {
		ByteBuffer b = (ByteBuffer) header;
		byte[] magic = "PKM 10".getBytes();
		for (int i = 0; i < magic.length; i++)
			if (b.get(i) != magic[i])
				return false;
		int paddedWidth = field(header, 8), paddedHeight = field(header, 10);
		int width = getWidth(header), height = getHeight(header);
		return field(header, 6) == 0 && paddedWidth >= width && paddedWidth - width < 4
				&& paddedHeight >= height && paddedHeight - height < 4;
	}

	@Implementation
	protected static int getWidth(Buffer header) {
		return field(header, 12);
	}

	@Implementation
	protected static int getHeight(Buffer header) {
		return field(header, 14);
	}

	/** Eight bytes for each 4x4 block. */
	@Implementation
	protected static int getEncodedDataSize(int width, int height) {
		return ((width + 3) & ~3) * ((height + 3) & ~3) / 2;
	}
}
