// Stand-in for AndEngine's VertexBufferObjectAttributes (GLES2 branch): a vertex layout; nothing reaches the GPU, so
// none of it is kept.
package org.andengine.opengl.vbo.attribute;

public class VertexBufferObjectAttributes {
}
