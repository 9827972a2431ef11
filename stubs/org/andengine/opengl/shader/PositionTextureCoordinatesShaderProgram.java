// Stand-in for AndEngine's PositionTextureCoordinatesShaderProgram (GLES2 branch): the shared uncoloured sprite shader; reaches no GPU.
package org.andengine.opengl.shader;

public class PositionTextureCoordinatesShaderProgram extends ShaderProgram {

	private static PositionTextureCoordinatesShaderProgram INSTANCE;

	private PositionTextureCoordinatesShaderProgram() {
		super("", "");
	}

	public static PositionTextureCoordinatesShaderProgram getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new PositionTextureCoordinatesShaderProgram();
		}
		return INSTANCE;
	}
}
