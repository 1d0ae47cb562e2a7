uniform mat4 modelViewProjectionMatrix;
uniform vec4 ambientColor;

attribute vec4 position;
attribute vec2 texture0;

varying vec2 texCoord;
varying vec4 light;

void main() {
	texCoord = texture0;
	light = clamp(ambientColor + vec4(0.5), 0.0, 1.0);
	gl_Position = modelViewProjectionMatrix * position;
}
