/*
 * Pairs an EditText with a regex compiled once, so its current text can be checked on demand; a
 * malformed regex throws at construction.
 */
package com.valrotra.show.widget;

import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * An EditText with the pattern its input must match.
 */
public class EditTextWrapper {
    private final EditText editText;
    private final Pattern pattern;

    public EditTextWrapper(EditText editText, String regex) {
        this.editText = editText;
        this.pattern = Pattern.compile(regex);
    }

    public EditText getEditText() {
        return editText;
    }

    public boolean isInputValid() {
        // matches() requires the whole text to match, not just a substring.
        return pattern.matcher(editText.getText().toString()).matches();
    }
}
