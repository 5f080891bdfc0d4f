// Textured lit mesh: the base colour from u_Texture
precision mediump float;
#define MAX_LIGHTS 4

struct MaterialInfo {
	vec3 diffuse;
	vec3 specular;
	vec3 emissive;
	vec3 ambient;
	float shininess;
	float transparency;
	float mirror;
};

uniform MaterialInfo u_Material;
// per light: position, colour, ambient, (radius, intensity, 0)
uniform vec3 Lights[MAX_LIGHTS * 4];
uniform vec3 cameraPosition;
uniform samplerCube u_TextureCube;
varying vec3 v_Position;
varying vec3 v_Normal;
uniform sampler2D u_Texture;
varying vec2 v_TexCoordinate;

void main() {
	vec3 diffuse = u_Material.diffuse * texture2D(u_Texture, v_TexCoordinate).rgb;
	vec3 n = normalize(v_Normal);
	vec3 v = normalize(cameraPosition - v_Position);
	vec3 color = u_Material.emissive;
	for (int i = 0; i < MAX_LIGHTS; i++) {
		vec3 l = Lights[i * 4] - v_Position;
		float d = length(l);
		l = l / d;
		vec3 range = Lights[i * 4 + 3];
		float att = range.y * clamp(1.0 - d / max(range.x, 0.001), 0.0, 1.0);
		color += Lights[i * 4 + 2] * u_Material.ambient;
		color += att * Lights[i * 4 + 1] * (diffuse * max(dot(n, l), 0.0)
				+ u_Material.specular * pow(max(dot(reflect(-l, n), v), 0.0), 1.0 + 127.0 * u_Material.shininess));
	}
	vec3 reflection = textureCube(u_TextureCube, reflect(-v, n)).rgb;
	gl_FragColor = vec4(mix(color, reflection, u_Material.mirror), u_Material.transparency);
}
