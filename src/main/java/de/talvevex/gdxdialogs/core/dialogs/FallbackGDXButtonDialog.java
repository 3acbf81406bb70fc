package de.talvevex.gdxdialogs.core.dialogs;

import com.badlogic.gdx.Gdx;

import de.talvevex.gdxdialogs.core.listener.ButtonClickListener;

/**
 * The Class FallbackGDXButtonDialog. Fallback for an GDXButtonDialog in case
 * that a dialog is not supported.
 */
public class FallbackGDXButtonDialog implements GDXButtonDialog {

	public FallbackGDXButtonDialog() {
	}

	@Override
	public GDXButtonDialog setTitle(CharSequence title) {
		return this;
	}

	@Override
	public GDXButtonDialog setMessage(CharSequence message) {
		return this;
	}

	@Override
	public GDXButtonDialog show() {
		// The line goes through libGDX's debug channel, so it is printed only when the
		// application's log level allows debug output.
		Gdx.app.debug("gdx-dialogs (1.3.0)",
				"FallbackGDXButtonDialog now shown ignored. (Fallback with empty methods)");
		return this;
	}

	@Override
	public GDXButtonDialog dismiss() {
		Gdx.app.debug("gdx-dialogs (1.3.0)",
				"FallbackGDXButtonDialog dismiss ignored. (Fallback with empty methods)");
		return this;
	}

	@Override
	public GDXButtonDialog addButton(CharSequence text) {
		return this;
	}

	@Override
	public GDXButtonDialog build() {
		return this;
	}

	@Override
	public GDXButtonDialog setCancelable(boolean cancelable) {
		return this;
	}

	@Override
	public GDXButtonDialog setClickListener(ButtonClickListener listener) {
		// The listener is not stored, so no button click is ever reported to it.
		return this;
	}

}
