// Stand-in for AndEngine's VertexBufferObjectAttributesBuilder (GLES2 branch): builds a vertex layout, which nothing
// reads (nothing reaches the GPU).
package org.andengine.opengl.vbo.attribute;

public class VertexBufferObjectAttributesBuilder {

	public VertexBufferObjectAttributesBuilder(final int pCount) {
	}

	public VertexBufferObjectAttributesBuilder add(final int pLocation, final String pName, final int pSize, final int pType, final boolean pNormalized) {
		return this;
	}

	public VertexBufferObjectAttributes build() {
		return new VertexBufferObjectAttributes();
	}
}
