// Wire digits: the line colour comes in cameraPosition
precision mediump float;
uniform vec3 cameraPosition;

void main() {
	gl_FragColor = vec4(cameraPosition, 1.0);
}
