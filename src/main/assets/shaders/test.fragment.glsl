// TestShader: the diffuse texture, tinted towards u_color as u_colorOffset cycles from 0 to 1.
#ifdef GL_ES
precision mediump float;
#endif

uniform sampler2D u_diffuseTexture;
uniform vec4 u_color;
uniform float u_colorOffset;

varying vec2 v_texCoord0;

void main() {
	vec4 texel = texture2D(u_diffuseTexture, v_texCoord0);
	gl_FragColor = vec4(mix(texel.rgb, texel.rgb * u_color.rgb, u_colorOffset), texel.a);
}
