// Textured lit mesh: as the simple one, with texture coordinates
uniform mat4 xgl_ModelViewProjectionMatrix;
uniform mat4 xgl_ModelMatrix;
attribute vec3 a_Vertex;
attribute vec3 a_Normal;
attribute vec2 a_TexCoordinate;
varying vec3 v_Position;
varying vec3 v_Normal;
varying vec2 v_TexCoordinate;

void main() {
	v_Position = vec3(xgl_ModelMatrix * vec4(a_Vertex, 1.0));
	v_Normal = mat3(xgl_ModelMatrix) * a_Normal;
	v_TexCoordinate = a_TexCoordinate;
	gl_Position = xgl_ModelViewProjectionMatrix * vec4(a_Vertex, 1.0);
}
