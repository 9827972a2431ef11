// Stand-in for AndEngine's ISpriteVertexBufferObject (GLES2 branch): a sprite's vertex data, told when the sprite's
// vertices, colour or texture coordinates change.
package org.andengine.entity.sprite.vbo;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.IVertexBufferObject;

public interface ISpriteVertexBufferObject extends IVertexBufferObject {

	public void onUpdateColor(final Sprite pSprite);

	public void onUpdateVertices(final Sprite pSprite);

	public void onUpdateTextureCoordinates(final Sprite pSprite);
}
