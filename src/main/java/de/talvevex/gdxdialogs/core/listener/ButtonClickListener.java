package de.talvevex.gdxdialogs.core.listener;

/**
 * Told which button of a GDXButtonDialog was pressed, by its index in the order the buttons were
 * added.
 */
public interface ButtonClickListener {

	void click(int button);

}
