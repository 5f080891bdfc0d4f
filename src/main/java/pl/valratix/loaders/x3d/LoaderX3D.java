/*
 * Reads an Android XML resource holding an X3D scene with a pull parser and builds lists of
 * meshes, textures, materials and point lights, plus one viewpoint. The constructor remembers the
 * most recent kept Transform's translation, rotation and scale strings and passes them to each
 * Group, PointLight and Viewpoint that follows. ImageTexture, Material, TextureTransform and
 * IndexedTriangleSet tags attach to the mesh made from the most recent Group. Textures and
 * materials given by USE are looked up by name among those already defined. After parsing, meshes
 * are sorted by Z translation.
 */
package pl.valratix.loaders.x3d;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Collections;

public class LoaderX3D {
	private ArrayList<Mesh> meshes = null;
	private ArrayList<Texture> textures = null;
	private ArrayList<Material> materials = null;
	private ArrayList<PointLight> lights = null;
	private Viewpoint viewpoint = null;

	public LoaderX3D(Context context, int id_xml_resource) throws Exception {
		String translation = null, rotation = null, scale = null;
		Mesh mesh = null;
		XmlResourceParser xmlp = context.getResources().getXml(id_xml_resource);
		int eventType = xmlp.next();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				meshes = new ArrayList<Mesh>();
				textures = new ArrayList<Texture>();
				materials = new ArrayList<Material>();
				lights = new ArrayList<PointLight>();
				viewpoint = null;
				translation = rotation = scale = null;
				mesh = null;
				break;
			case XmlPullParser.START_TAG:
				if (xmlp.getName().equals("Transform")) {
					// A Transform whose DEF contains "_ifs_" leaves the saved strings untouched,
					// so the enclosing transform stays in force. A Transform without DEF throws
					// NullPointerException here, because getAttributeValue returns null for a
					// missing attribute.
					if (xmlp.getAttributeValue(null, "DEF").indexOf("_ifs_") < 0) {
						translation = xmlp.getAttributeValue(null, "translation");
						rotation = xmlp.getAttributeValue(null, "rotation");
						scale = xmlp.getAttributeValue(null, "scale");								
					}
				} else if (xmlp.getName().equals("Group")) {
					// Rotation's constructor splits its string, so a Group that comes before any
					// kept Transform fails with a NullPointerException.
					mesh = new Mesh(xmlp, translation, scale, rotation);
					meshes.add(mesh);
				} else if (xmlp.getName().equals("ImageTexture")) {
					// Only the first attribute is checked. If it is DEF, the tag defines a new
					// texture; otherwise it is treated as a USE reference, and the "IM_" prefix is
					// stripped so it matches Texture names.
					if (xmlp.getAttributeName(0).equals("DEF")) {
						Texture texture = new Texture(xmlp);
						textures.add(texture);
						mesh.setTexture(texture);
					} else {
						mesh.setTexture(findTexture(xmlp.getAttributeValue(null, "USE").replace("IM_", "")));
					}
				} else if (xmlp.getName().equals("Material")) {
					if (xmlp.getAttributeName(0).equals("DEF")) {
						Material material = new Material(xmlp);
						materials.add(material);
						mesh.setMaterial(material);
					} else {
						mesh.setMaterial(findMaterial(xmlp.getAttributeValue(null, "USE").replace("MA_", "")));
					}
				} else if (xmlp.getName().equals("TextureTransform")) {
					mesh.setTextureTransform(new TextureTransform(xmlp));
				} else if (xmlp.getName().equals("IndexedTriangleSet")) {
					// setTriangles advances the parser through the Coordinate, Normal and
					// TextureCoordinate children itself, so this loop resumes after them.
					mesh.setTriangles(xmlp);
				} else if (xmlp.getName().equals("PointLight")) {
					lights.add(new PointLight(xmlp, translation, scale, rotation));
				} else if (xmlp.getName().equals("Viewpoint")) {
					viewpoint = new Viewpoint(xmlp, translation, scale, rotation);
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			case XmlPullParser.TEXT:
				break;
			}
			eventType = xmlp.next();
		}
		xmlp.close();
		// Mesh.compareTo orders meshes by ascending Z translation, so a mesh at z -0.1 comes
		// before one at z 0.2.
		Collections.sort(meshes);
	}
	
	/**
	 * Linear search by stripped name. It returns null when no earlier DEF matched, so a USE that
	 * comes before its DEF leaves the mesh with a null material.
	 */
	private Material findMaterial(String materialName) {
		for (Material material : materials) {
			if (material.getName().equals(materialName)) {
				return material;
			}
		}
		return null;
	}
	
	private Texture findTexture(String textureName) {
		for (Texture texture : textures) {
			if (texture.getName().equals(textureName)) {
				return texture;
			}
		}
		return null;	
	}	
	
	public ArrayList<Mesh> getMeshes() {
		return meshes;
	}
	
	public ArrayList<PointLight> getLights() {
		return lights;
	}

	public Viewpoint getViewpoint() {
		return viewpoint;
	}
}
