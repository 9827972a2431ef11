// Stand-in for AndEngine's VertexBufferObjectAttributes (GLES2 branch): the vertex layout as given; nothing reaches the GPU.
package org.andengine.opengl.vbo.attribute;

public class VertexBufferObjectAttributes {

	public final int[] mLocations;
	public final String[] mNames;
	public final int[] mSizes;
	public final int[] mTypes;
	public final boolean[] mNormalized;

	public VertexBufferObjectAttributes(final int[] pLocations, final String[] pNames, final int[] pSizes, final int[] pTypes, final boolean[] pNormalized) {
		this.mLocations = pLocations;
		this.mNames = pNames;
		this.mSizes = pSizes;
		this.mTypes = pTypes;
		this.mNormalized = pNormalized;
	}
}
