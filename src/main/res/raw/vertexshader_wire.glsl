// Wire digits: position only
uniform mat4 xgl_ModelViewProjectionMatrix;
attribute vec3 a_Vertex;

void main() {
	gl_Position = xgl_ModelViewProjectionMatrix * vec4(a_Vertex, 1.0);
}
