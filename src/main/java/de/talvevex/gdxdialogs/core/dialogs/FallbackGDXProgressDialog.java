/*
 * A do-nothing progress dialog used where no native one exists. Every method returns the same
 * instance so chained calls keep working. Only show and dismiss do anything, and all they do is
 * write a debug log line through Gdx.app.
 */
package de.talvevex.gdxdialogs.core.dialogs;

import com.badlogic.gdx.Gdx;

/**
 * The Class FallbackGDXProgressDialog. Fallback for an GDXProgressDialog in
 * case that a dialog is not supported.
 */
public class FallbackGDXProgressDialog implements GDXProgressDialog {

	public FallbackGDXProgressDialog() {
	}

	@Override
	public GDXProgressDialog build() {
		return this;
	}

	@Override
	public GDXProgressDialog setTitle(CharSequence title) {
		return this;
	}

	@Override
	public GDXProgressDialog setMessage(CharSequence message) {
		return this;
	}

	@Override
	public GDXProgressDialog show() {
		// Nothing is drawn. The debug line is the only trace that show was called.
		Gdx.app.debug(
				"gdx-dialogs (1.3.0)",
				"FallbackGDXProgressDialog now shown ignored. (Fallback with empty methods)");
		return this;
	}

	@Override
	public GDXProgressDialog dismiss() {
		Gdx.app.debug("gdx-dialogs (1.3.0)",
				"FallbackGDXProgressDialog dismiss ignored. (Fallback with empty methods)");
		return this;
	}

}
