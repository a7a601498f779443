package com.jay.easykeyboard.action;

// Replacement of the EasyKeyboard action listener, written from the app's callers.

import android.text.Editable;

/** Told of a SystemKeyboard's key presses. */
public interface KeyBoardActionListence {

    /** The done key was pressed. */
    void onComplete();

    /** A key changed the bound EditText's text. */
    void onTextChange(Editable editable);

    /** The delete key was pressed. */
    void onClear();

    void onClearAll();
}
