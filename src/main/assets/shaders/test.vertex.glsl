// TestShader: position and texture coordinates, transformed by u_projViewTrans and u_worldTrans.
attribute vec3 a_position;
attribute vec2 a_texCoord0;

uniform mat4 u_projViewTrans;
uniform mat4 u_worldTrans;
uniform vec4 u_texOffset0;

varying vec2 v_texCoord0;

void main() {
	v_texCoord0 = u_texOffset0.xy + a_texCoord0 * u_texOffset0.zw;
	gl_Position = u_projViewTrans * u_worldTrans * vec4(a_position, 1.0);
}
