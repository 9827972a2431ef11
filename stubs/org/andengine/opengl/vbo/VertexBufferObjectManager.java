// Stand-in for AndEngine's VertexBufferObjectManager (GLES2 branch): hands nothing to the GPU.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
