package com.flask.colorpicker;

/** Stand-in for the colour picker library: told each colour as the user picks it. */
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
