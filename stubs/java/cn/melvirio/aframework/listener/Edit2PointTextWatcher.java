// Replacement of the maker's library cn.melvirio.aframework, written from the app's callers:
// keeps at most two digits after the decimal point in an EditText.
package cn.melvirio.aframework.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class Edit2PointTextWatcher implements TextWatcher {

    /** @param editText the field this watcher is added to */
    public Edit2PointTextWatcher(EditText editText) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int point = s.toString().indexOf('.');
        if (point >= 0 && s.length() > point + 3) {
            s.delete(point + 3, s.length());
        }
    }
}
