// Stand-in for AndEngine's VertexBufferObjectAttributesBuilder (GLES2 branch): collects attributes in the order added.
package org.andengine.opengl.vbo.attribute;

public class VertexBufferObjectAttributesBuilder {

	private final int[] mLocations;
	private final String[] mNames;
	private final int[] mSizes;
	private final int[] mTypes;
	private final boolean[] mNormalized;
	private int mIndex;

	public VertexBufferObjectAttributesBuilder(final int pCount) {
		this.mLocations = new int[pCount];
		this.mNames = new String[pCount];
		this.mSizes = new int[pCount];
		this.mTypes = new int[pCount];
		this.mNormalized = new boolean[pCount];
	}

	public VertexBufferObjectAttributesBuilder add(final int pLocation, final String pName, final int pSize, final int pType, final boolean pNormalized) {
		this.mLocations[this.mIndex] = pLocation;
		this.mNames[this.mIndex] = pName;
		this.mSizes[this.mIndex] = pSize;
		this.mTypes[this.mIndex] = pType;
		this.mNormalized[this.mIndex] = pNormalized;
		this.mIndex++;
		return this;
	}

	public VertexBufferObjectAttributes build() {
		return new VertexBufferObjectAttributes(this.mLocations, this.mNames, this.mSizes, this.mTypes, this.mNormalized);
	}
}
