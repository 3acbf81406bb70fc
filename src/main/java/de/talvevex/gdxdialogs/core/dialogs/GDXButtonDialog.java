package de.talvevex.gdxdialogs.core.dialogs;

import de.talvevex.gdxdialogs.core.listener.ButtonClickListener;

/**
 * A dialog with a title, a message and buttons. Set it up, then build() and show() it.
 */
public interface GDXButtonDialog {

	GDXButtonDialog setTitle(CharSequence title);

	GDXButtonDialog setMessage(CharSequence message);

	GDXButtonDialog show();

	GDXButtonDialog dismiss();

	GDXButtonDialog addButton(CharSequence text);

	GDXButtonDialog build();

	GDXButtonDialog setCancelable(boolean cancelable);

	GDXButtonDialog setClickListener(ButtonClickListener listener);

}
