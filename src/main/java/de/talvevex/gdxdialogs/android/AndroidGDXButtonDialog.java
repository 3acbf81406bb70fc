package de.talvevex.gdxdialogs.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import de.talvevex.gdxdialogs.core.dialogs.GDXButtonDialog;
import de.talvevex.gdxdialogs.core.listener.ButtonClickListener;

/**
 * The Class AndroidGDXButtonDialog. A GDXButtonDialog as an Android AlertDialog. The game calls
 * it from the GL thread, so the dialog is built and shown on the UI thread. An AlertDialog has up
 * to three buttons: the first added is the positive one, the second the negative and the third
 * the neutral one, and the listener gets that index.
 */
public class AndroidGDXButtonDialog implements GDXButtonDialog {

	private final Activity activity;
	private final List<CharSequence> buttons = new ArrayList<>();
	private CharSequence title, message;
	private boolean cancelable = true;
	private ButtonClickListener clickListener;
	private AlertDialog dialog;

	public AndroidGDXButtonDialog(Activity activity) {
		this.activity = activity;
	}

	@Override
	public GDXButtonDialog setTitle(CharSequence title) {
		this.title = title;
		return this;
	}

	@Override
	public GDXButtonDialog setMessage(CharSequence message) {
		this.message = message;
		return this;
	}

	@Override
	public GDXButtonDialog show() {
		activity.runOnUiThread(() -> dialog.show());
		return this;
	}

	@Override
	public GDXButtonDialog dismiss() {
		activity.runOnUiThread(() -> dialog.dismiss());
		return this;
	}

	@Override
	public GDXButtonDialog addButton(CharSequence text) {
		buttons.add(text);
		return this;
	}

	@Override
	public GDXButtonDialog build() {
		activity.runOnUiThread(() -> {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
					.setCancelable(cancelable);
			// BUTTON_POSITIVE, NEGATIVE and NEUTRAL are -1, -2 and -3, so -1 - which is the index.
			DialogInterface.OnClickListener onClick = (d, which) -> {
				if (clickListener != null) clickListener.click(-1 - which);
			};
			if (buttons.size() > 0) builder.setPositiveButton(buttons.get(0), onClick);
			if (buttons.size() > 1) builder.setNegativeButton(buttons.get(1), onClick);
			if (buttons.size() > 2) builder.setNeutralButton(buttons.get(2), onClick);
			dialog = builder.create();
		});
		return this;
	}

	@Override
	public GDXButtonDialog setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	@Override
	public GDXButtonDialog setClickListener(ButtonClickListener listener) {
		clickListener = listener;
		return this;
	}

}
