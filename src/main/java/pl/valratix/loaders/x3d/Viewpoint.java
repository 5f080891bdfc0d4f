/*
 * A camera placed by the enclosing Transform strings, named by its DEF minus "CA_", with a
 * required fieldOfView attribute parsed as a float.
 */
package pl.valratix.loaders.x3d;

import android.content.res.XmlResourceParser;

public class Viewpoint extends ObjectX3D {
	private float fieldOfView;
	
	public Viewpoint(XmlResourceParser xmlp, String translation, String scale, String rotation) {
		super(translation, scale, rotation);
		this.name = xmlp.getAttributeValue(null, "DEF").replace("CA_", "");
		this.fieldOfView = Float.parseFloat(xmlp.getAttributeValue(null, "fieldOfView"));
	}

	public float getFieldOfView() {
		return fieldOfView;
	}
}
