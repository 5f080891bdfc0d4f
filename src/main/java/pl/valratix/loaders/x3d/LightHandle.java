/*
 * Accepts a parameter name, a light number and a program ID, and keeps none of them.
 */
package pl.valratix.loaders.x3d;

public class LightHandle {
	public LightHandle(String parName, int lightNo, int programID) {

	}
}
