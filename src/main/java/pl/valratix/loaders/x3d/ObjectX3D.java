/*
 * Base for scene objects placed by an X3D Transform. It parses the translation, scale and rotation
 * strings into objects at construction, and leaves name for subclasses to set from the tag's DEF.
 */
package pl.valratix.loaders.x3d;

public abstract class ObjectX3D {
	private Translation translation;
	private Scale scale;
	private Rotation rotation;
	protected String name;

	public ObjectX3D(String translation, String scale, String rotation) {
		this.translation = new Translation(translation);
		this.scale = new Scale(scale);
		this.rotation = new Rotation(rotation);
	}

	public Translation getTranslation() {
		return translation;
	}
	
	public Scale getScale() {
		return scale;
	}

	public Rotation getRotation() {
		return rotation;
	}

	public String getName() {
		return name;
	}
}
