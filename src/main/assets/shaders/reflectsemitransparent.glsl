// reflectsemitransparent.glsl: DefaultShader sources for MyShaderProvider (ShaderLoader sections [VS] and [FS]).
// DefaultShader prepends its #define flags; with an environment (lightingFlag, normals) the
// surface colour is lit by the ambient cube and mixed with the environment cube map reflection.
[VS]
#if defined(diffuseTextureFlag) || defined(specularTextureFlag) || defined(emissiveTextureFlag)
#define textureFlag
#endif

attribute vec3 a_position;
uniform mat4 u_projViewTrans;
uniform mat4 u_worldTrans;

#ifdef colorFlag
attribute vec4 a_color;
varying vec4 v_color;
#endif

#ifdef normalFlag
attribute vec3 a_normal;
uniform mat3 u_normalMatrix;
varying vec3 v_normal;
#endif

#ifdef textureFlag
attribute vec2 a_texCoord0;
#endif

#ifdef diffuseTextureFlag
uniform vec4 u_diffuseUVTransform;
varying vec2 v_diffuseUV;
#endif

#ifdef blendedFlag
uniform float u_opacity;
varying float v_opacity;
#ifdef alphaTestFlag
uniform float u_alphaTest;
varying float v_alphaTest;
#endif
#endif

#ifdef environmentCubemapFlag
uniform vec4 u_cameraPosition;
varying vec3 v_viewDir;
#endif

#ifdef lightingFlag
varying vec3 v_lightDiffuse;
#ifdef ambientCubemapFlag
uniform vec3 u_ambientCubemap[6];
#endif
#endif

void main() {
	vec4 pos = u_worldTrans * vec4(a_position, 1.0);
	gl_Position = u_projViewTrans * pos;

#ifdef diffuseTextureFlag
	v_diffuseUV = u_diffuseUVTransform.xy + a_texCoord0 * u_diffuseUVTransform.zw;
#endif
#ifdef colorFlag
	v_color = a_color;
#endif
#ifdef blendedFlag
	v_opacity = u_opacity;
#ifdef alphaTestFlag
	v_alphaTest = u_alphaTest;
#endif
#endif

#ifdef normalFlag
	vec3 normal = normalize(u_normalMatrix * a_normal);
	v_normal = normal;
#endif

#ifdef environmentCubemapFlag
	v_viewDir = pos.xyz - u_cameraPosition.xyz;
#endif

#ifdef lightingFlag
	vec3 light = vec3(0.0);
#if defined(ambientCubemapFlag) && defined(normalFlag)
	vec3 squaredNormal = normal * normal;
	vec3 isPositive = step(0.0, normal);
	light += squaredNormal.x * mix(u_ambientCubemap[0], u_ambientCubemap[1], isPositive.x)
		+ squaredNormal.y * mix(u_ambientCubemap[2], u_ambientCubemap[3], isPositive.y)
		+ squaredNormal.z * mix(u_ambientCubemap[4], u_ambientCubemap[5], isPositive.z);
#else
	light = vec3(1.0);
#endif
	v_lightDiffuse = light;
#endif
}

[FS]
#ifdef GL_ES
precision mediump float;
#endif

#ifdef colorFlag
varying vec4 v_color;
#endif

#ifdef normalFlag
varying vec3 v_normal;
#endif

#ifdef diffuseTextureFlag
varying vec2 v_diffuseUV;
uniform sampler2D u_diffuseTexture;
#endif

#ifdef diffuseColorFlag
uniform vec4 u_diffuseColor;
#endif

#ifdef blendedFlag
varying float v_opacity;
#ifdef alphaTestFlag
varying float v_alphaTest;
#endif
#endif

#ifdef environmentCubemapFlag
uniform samplerCube u_environmentCubemap;
varying vec3 v_viewDir;
#endif

#ifdef lightingFlag
varying vec3 v_lightDiffuse;
#endif

void main() {
	vec4 diffuse = vec4(1.0);
#ifdef diffuseTextureFlag
	diffuse *= texture2D(u_diffuseTexture, v_diffuseUV);
#endif
#ifdef diffuseColorFlag
	diffuse *= u_diffuseColor;
#endif
#ifdef colorFlag
	diffuse *= v_color;
#endif

	vec3 color = diffuse.rgb;
#ifdef lightingFlag
	color *= v_lightDiffuse;
#endif

#if defined(environmentCubemapFlag) && defined(normalFlag)
	// mirror the view ray on the surface and blend in the environment cube map
	vec3 reflected = reflect(normalize(v_viewDir), normalize(v_normal));
	color = mix(color, textureCube(u_environmentCubemap, reflected).rgb, 0.5);
#endif

	gl_FragColor.rgb = color;
#ifdef blendedFlag
	gl_FragColor.a = diffuse.a * v_opacity * 0.8;
#ifdef alphaTestFlag
	if (gl_FragColor.a <= v_alphaTest)
		discard;
#endif
#else
	gl_FragColor.a = 1.0;
#endif
}
