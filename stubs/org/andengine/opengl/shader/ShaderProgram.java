// Stand-in for AndEngine's ShaderProgram (GLES2 branch): linking happens on the first bind; nothing reaches a GPU,
// so the sources are not kept.
package org.andengine.opengl.shader;

import org.andengine.opengl.shader.exception.ShaderProgramException;
import org.andengine.opengl.shader.exception.ShaderProgramLinkException;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

public class ShaderProgram {

	/** No GL program is created, so this stays 0. */
	protected int mProgramID;
	protected boolean mCompiled;

	public ShaderProgram(final String pVertexShaderSource, final String pFragmentShaderSource) {
	}

	protected void link(final GLState pGLState) throws ShaderProgramLinkException {
		this.mCompiled = true;
	}

	public void bind(final GLState pGLState, final VertexBufferObjectAttributes pVertexBufferObjectAttributes) throws ShaderProgramException {
		if (!this.mCompiled) {
			this.link(pGLState);
		}
	}

	public void unbind(final GLState pGLState) throws ShaderProgramException {
	}

	/** No GL program, so no uniform has a location. */
	public int getUniformLocation(final String pUniformName) {
		// Gives -1 where AndEngine throws ShaderProgramException for an unknown uniform, so a
		// misspelt uniform name goes unnoticed.
		return -1;
	}
}
