package com.galsaria.gunslugs;

/**
 * Callbacks of GUI's menu widgets, called when an option is chosen.
 */
public interface GUIListener {
	void onSelected();

	void onPrevious();

	void onNext();

	void onButtonLeft();

	void onButtonMid();

	void onButtonRight();
}
