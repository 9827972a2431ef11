// Stand-in for AndEngine's ShaderProgramLinkException (GLES2 branch).
package org.andengine.opengl.shader.exception;

public class ShaderProgramLinkException extends ShaderProgramException {

	private static final long serialVersionUID = 1L;

	public ShaderProgramLinkException(final String pMessage) {
		super(pMessage);
	}
}
