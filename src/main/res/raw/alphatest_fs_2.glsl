precision mediump float;

uniform sampler2D textureUnit0;

varying vec2 texCoord;
varying vec4 light;

void main() {
	vec4 color = texture2D(textureUnit0, texCoord);
	// Alpha test: nearly transparent texels are not drawn.
	if (color.a < 0.1) {
		discard;
	}
	gl_FragColor = vec4(color.rgb * light.rgb, color.a);
}
