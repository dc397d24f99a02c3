/*
 * Builds scene2d widgets such as labels, images, nine-patch images and buttons, and grabs screen
 * regions as pixmaps. Every factory that takes a path loads a new Texture from that path on each
 * call. It applies one shared filter setting to that texture and then wraps it in the drawable or
 * style the widget needs.
 */
package com.jaldania.game.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ScreenUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class UIUtils {

	/**
	 * Widens the item by horizontal on both sides and heightens it by vertical on both ends around
	 * the same centre. For example, (100,100) at 50x40 with 10 and 5 becomes (90,95) at 70x50.
	 */
	public static void modifyBounds(CompositeItem actor, int horizontal, int vertical) {
		actor.setBounds(actor.getX() - horizontal, actor.getY() - vertical, actor.getWidth() + horizontal * 2, actor.getHeight() + vertical * 2 );
		Array<Actor> childrens = actor.getChildren();
		// Child positions are relative to the parent, so shifting them right by horizontal cancels
		// the parent's leftward move; vertically they move down with it.
		for(Actor child : childrens) {
			child.setPosition(child.getX() + horizontal, child.getY());
		}
	}

	public static Label createLabel(String text, BitmapFont font) {
		// Text is drawn in white unless the label's colour is changed later.
		Label.LabelStyle labelStyle = new Label.LabelStyle(font, Color.WHITE);
		return new Label(text, labelStyle);
	}

	public static Image createImage(String path) {
		Texture texture = new Texture(path);
		setTextureFilter(texture);
		return new Image(texture);
	}

	/**
	 * left, right, top and bottom are the pixel widths of the fixed border strips, which are not
	 * stretched; the final size comes from w and h.
	 */
	public static Image createNinePatchImage(String path, int w, int h, int left, int right, int top, int bottom) {
		Texture texture = new Texture(path);
		setTextureFilter(texture);
		NinePatch ninePatch = new NinePatch(texture, left, right, top, bottom);
		NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(ninePatch);
		Image image = new Image(ninePatchDrawable);
		image.setSize(w, h);
		return image;
	}

	public static Button createButton(String path) {
		Texture texture = new Texture(path);
		setTextureFilter(texture);
		TextureRegionDrawable textureRegionDrawable = new TextureRegionDrawable(new TextureRegion(texture));
		return new Button(textureRegionDrawable);
	}

	public static ImageButton createImageButton(String path1, String path2) {
		Texture texture1 = new Texture(path1);
		setTextureFilter(texture1);
		Texture texture2 = new Texture(path2);
		setTextureFilter(texture2);
		ImageButton.ImageButtonStyle imageButtonStyle = new ImageButton.ImageButtonStyle();

		// up is the button background and imageUp the picture drawn on top of it.
		imageButtonStyle.up = new TextureRegionDrawable(new TextureRegion(texture1));
		imageButtonStyle.imageUp = new TextureRegionDrawable(new TextureRegion(texture2));

		return new ImageButton(imageButtonStyle);
	}

	public static ImageTextButton createImageTextButton(String path1, String path2, String text, BitmapFont font) {
		Texture texture1 = new Texture(path1);
		setTextureFilter(texture1);
		Texture texture2 = new Texture(path2);
		setTextureFilter(texture2);
		ImageTextButton.ImageTextButtonStyle imageTextButtonStyle = new ImageTextButton.ImageTextButtonStyle();

		imageTextButtonStyle.up = new TextureRegionDrawable(new TextureRegion(texture1));
		imageTextButtonStyle.imageUp = new TextureRegionDrawable(new TextureRegion(texture2));
		imageTextButtonStyle.font = font;
		return new ImageTextButton(text, imageTextButtonStyle);
	}
	
	/**
	 * Read a region of the frame buffer into a pixmap, optionally flipping its rows vertically.
	 */
	public static Pixmap getScreenshot(int x, int y, int w, int h, boolean yDown)
	{
		// Rows come back from the frame buffer bottom first, so without yDown the image is upside
		// down compared with the screen.
		final Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(x, y, w, h);
        if( yDown )
        {
            ByteBuffer pixels = pixmap.getPixels();
            final int numBytes = w * h * 4;
            byte[] lines = new byte[numBytes];
            // The byte math assumes four bytes per pixel, matching the RGBA8888 pixmap this call
            // returns.
            final int numBytesPerLine = w * 4;     
            for( int i = 0; i < h; i++ )
            {
                ((Buffer) pixels).position( ( h - i - 1 ) * numBytesPerLine );
                // Source row h-1-i goes to row i of the copy, so the top screen row comes first.
                pixels.get( lines, i * numBytesPerLine, numBytesPerLine );
            }
            ((Buffer) pixels).clear();
            // The first clear rewinds the buffer so the flipped rows overwrite it from the start;
            // the second rewinds it again for later readers.
            pixels.put( lines );
            ((Buffer) pixels).clear();
        }
        return pixmap;
	}
	
	private static void setTextureFilter(Texture texture) {
		// The first argument is the minifying filter and the second the magnifying one, so shrunk
		// textures use nearest sampling and enlarged ones are smoothed.
		texture.setFilter(com.badlogic.gdx.graphics.Texture.TextureFilter.Nearest, com.badlogic.gdx.graphics.Texture.TextureFilter.Linear);
	}

}
