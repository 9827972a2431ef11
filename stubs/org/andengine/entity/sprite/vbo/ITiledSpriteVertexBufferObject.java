// Stand-in for AndEngine's ITiledSpriteVertexBufferObject (GLES2 branch): a tiled sprite's vertex data.
package org.andengine.entity.sprite.vbo;

public interface ITiledSpriteVertexBufferObject extends ISpriteVertexBufferObject {
}
