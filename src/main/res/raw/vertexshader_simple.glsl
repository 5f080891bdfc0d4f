// Lit mesh: world-space position and normal for the lights and the reflection
uniform mat4 xgl_ModelViewProjectionMatrix;
uniform mat4 xgl_ModelMatrix;
attribute vec3 a_Vertex;
attribute vec3 a_Normal;
varying vec3 v_Position;
varying vec3 v_Normal;

void main() {
	v_Position = vec3(xgl_ModelMatrix * vec4(a_Vertex, 1.0));
	v_Normal = mat3(xgl_ModelMatrix) * a_Normal;
	gl_Position = xgl_ModelViewProjectionMatrix * vec4(a_Vertex, 1.0);
}
