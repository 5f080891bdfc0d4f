/*
 * Keeps a texture's DEF name, minus "IM_", and one file token taken from its url attribute.
 */
package pl.valratix.loaders.x3d;

import android.content.res.XmlResourceParser;

public class Texture {
	private String name;
	private String file;
	
	public Texture(XmlResourceParser xmlp) {
		this.name = xmlp.getAttributeValue(null, "DEF").replace("IM_", "");
		// Takes the second space-separated token of url, so a url with a single token throws
		// ArrayIndexOutOfBoundsException.
		this.file = xmlp.getAttributeValue(null, "url").split(" ")[1];
	}

	public String getName() {
		return name;
	}
	
	public String getFile() {
		return file;
	}
}
