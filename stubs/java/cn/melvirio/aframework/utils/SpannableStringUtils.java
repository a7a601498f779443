// Replacement of the maker's library cn.melvirio.aframework, written from the app's callers:
// building a text of segments, each with its own colour and size.
package cn.melvirio.aframework.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

public class SpannableStringUtils {

    public static Builder getBuilder(CharSequence text) {
        return new Builder().append(text);
    }

    /** The setters style the segment appended last. */
    public static class Builder {

        private final SpannableStringBuilder text = new SpannableStringBuilder();
        private int segmentStart;

        public Builder append(CharSequence segment) {
            segmentStart = text.length();
            text.append(segment);
            return this;
        }

        public Builder setForegroundColor(int color) {
            text.setSpan(new ForegroundColorSpan(color), segmentStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public Builder setProportion(float proportion) {
            text.setSpan(new RelativeSizeSpan(proportion), segmentStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public SpannableStringBuilder create() {
            return text;
        }
    }
}
