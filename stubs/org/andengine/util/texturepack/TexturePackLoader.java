// Stand-in for AndEngine's TexturePackLoader (GLES2 branch): reads a pack's XML from the assets:
//   <texture file="page.png" width="1024" height="1024">
//     <textureregion id="0" src="arm.png" x="0" y="0" width="32" height="16" rotated="false" trimmed="false"/>
//   </texture>
// `file` is relative to the base path given; the texture's size is taken from the XML.
package org.andengine.util.texturepack;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.util.texturepack.exception.TexturePackParseException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class TexturePackLoader {

	private final AssetManager mAssetManager;
	private final TextureManager mTextureManager;

	public TexturePackLoader(final AssetManager pAssetManager, final TextureManager pTextureManager) {
		this.mAssetManager = pAssetManager;
		this.mTextureManager = pTextureManager;
	}

	public TexturePack loadFromAsset(final String pAssetPath, final String pAssetBasePath) throws TexturePackParseException {
		final Element textureElement;
		try (InputStream in = this.mAssetManager.open(pAssetPath)) {
			textureElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		} catch (final IOException | SAXException | ParserConfigurationException e) {
			throw new TexturePackParseException("Could not read texture pack " + pAssetPath, e);
		}
		try {
			if (!"texture".equals(textureElement.getTagName())) {
				throw new TexturePackParseException("No <texture> root in " + pAssetPath);
			}
			// The page image must exist beside the pack.
			final String file = pAssetBasePath + textureElement.getAttribute("file");
			this.mAssetManager.open(file).close();

			// Options are fixed to bilinear with premultiplied alpha, while AndEngine reads
			// filter, wrap and premultiply settings from the XML; the page image is never drawn
			// into this atlas.
			final BitmapTextureAtlas texture = new BitmapTextureAtlas(this.mTextureManager, Integer.parseInt(textureElement.getAttribute("width")), Integer.parseInt(textureElement.getAttribute("height")), TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			final TexturePackTextureRegionLibrary library = new TexturePackTextureRegionLibrary();
			final NodeList regions = textureElement.getElementsByTagName("textureregion");
			for (int i = 0; i < regions.getLength(); i++) {
				final Element region = (Element) regions.item(i);
				// Trimming is ignored; AndEngine's regions also keep the trimmed flag and source
				// offsets.
				library.put(new TexturePackTextureRegion(texture,
						Integer.parseInt(region.getAttribute("x")), Integer.parseInt(region.getAttribute("y")),
						Integer.parseInt(region.getAttribute("width")), Integer.parseInt(region.getAttribute("height")),
						Integer.parseInt(region.getAttribute("id")), region.getAttribute("src"),
						Boolean.parseBoolean(region.getAttribute("rotated"))));
			}
			return new TexturePack(texture, library);
		} catch (final IOException | NumberFormatException e) {
			throw new TexturePackParseException("Bad texture pack " + pAssetPath, e);
		}
	}
}
