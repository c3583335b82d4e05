/*
 * Unlike the library's class, which is a View, this has only the enum.
 */
package com.flask.colorpicker;

/**
 * Stand-in for the colour picker library's view: only its wheel types, which the dialog builder
 * takes. The stand-in dialog picks colours through its colour field and draws no wheel.
 */
public class ColorPickerView {
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }
}
