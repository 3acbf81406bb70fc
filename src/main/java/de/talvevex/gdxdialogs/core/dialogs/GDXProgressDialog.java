package de.talvevex.gdxdialogs.core.dialogs;

/**
 * A dialog with a title and a message that shows work in progress.
 */
public interface GDXProgressDialog {

	GDXProgressDialog build();

	GDXProgressDialog setTitle(CharSequence title);

	GDXProgressDialog setMessage(CharSequence message);

	GDXProgressDialog show();

	GDXProgressDialog dismiss();

}
