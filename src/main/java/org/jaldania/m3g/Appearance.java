/*
 * Holds the rendering settings for one material slot of a Mesh: compositing and polygon modes, a
 * libGDX Material, a layer value and two Image2D texture slots. Setting a texture also calls
 * Mesh.updateTexture on the owning mesh, so the mesh field must be set for a texture to reach the
 * model.
 */
package org.jaldania.m3g;

import com.badlogic.gdx.graphics.g3d.Material;

import java.util.Arrays;
import java.util.List;

public class Appearance extends Object3D {
	private CompositingMode compositingMode = null;
	private Material material = null;
	private PolygonMode polygonMode = null;
	/**
	 * Arrays.asList gives a fixed-size list of two slots, so only index 0 or 1 can be set, other
	 * indices throw, and any add throws UnsupportedOperationException.
	 */
	private List<Image2D> textures = Arrays.asList(null, null);
	
	private int layer;
	
	public Mesh mesh; //Mesh that contains this appearance.

	public CompositingMode getCompositingMode() {
		return compositingMode;
	}
	public Material getMaterial() {
		return material;
	}
	public PolygonMode getPolygonMode() {
		return polygonMode;
	}
   public Image2D getTexture(int index) {
	   return textures.get(index);
   }
   
   
   public void setCompositingMode(CompositingMode compositingMode) {
	   this.compositingMode = compositingMode;
   }
   public void setLayer(int layer) {
	   this.layer = layer;
   }
   public void setMaterial(Material material) {
	   this.material = material;
   }
   public void setPolygonMode(PolygonMode polygonMode) {
	   this.polygonMode = polygonMode;
   }
   public void setTexture(int index, Image2D texture) {
	   if (textures.size() == 0)
		   textures.add(texture);
	   else
		   textures.set(index, texture);
	   
	   // An appearance not yet attached to a mesh, such as one made by duplicate, only stores the
	   // texture.
	   if (mesh != null) {
		   mesh.updateTexture();
	   }
   }

}
