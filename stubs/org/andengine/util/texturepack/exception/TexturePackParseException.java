// Stand-in for AndEngine's TexturePackParseException (GLES2 branch): a pack file that is missing or cannot be read.
package org.andengine.util.texturepack.exception;

public class TexturePackParseException extends Exception {

	private static final long serialVersionUID = 1L;

	public TexturePackParseException(final String pMessage) {
		super(pMessage);
	}

	public TexturePackParseException(final String pMessage, final Throwable pCause) {
		super(pMessage, pCause);
	}
}
