package de.talvevex.gdxdialogs.core;

import android.app.Activity;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import de.talvevex.gdxdialogs.android.AndroidGDXButtonDialog;
import de.talvevex.gdxdialogs.core.dialogs.FallbackGDXButtonDialog;
import de.talvevex.gdxdialogs.core.dialogs.FallbackGDXProgressDialog;
import de.talvevex.gdxdialogs.core.dialogs.GDXButtonDialog;
import de.talvevex.gdxdialogs.core.dialogs.GDXProgressDialog;

/**
 * Entry point of the dialogs library: install() once, then newDialog(type) for each dialog. On
 * Android a button dialog is a real one; elsewhere, and for progress dialogs, the Fallbacks.
 */
public class GDXDialogsSystem {

	private static GDXDialogsSystem instance;

	public static GDXDialogsSystem install() {
		if (instance == null) instance = new GDXDialogsSystem();
		return instance;
	}

	public <T> T newDialog(Class<T> cls) {
		if (cls == GDXButtonDialog.class) {
			if (Gdx.app.getType() == Application.ApplicationType.Android)
				return cls.cast(new AndroidGDXButtonDialog((Activity) Gdx.app));
			return cls.cast(new FallbackGDXButtonDialog());
		}
		if (cls == GDXProgressDialog.class) return cls.cast(new FallbackGDXProgressDialog());
		throw new IllegalArgumentException("No dialog of type " + cls.getName());
	}

}
