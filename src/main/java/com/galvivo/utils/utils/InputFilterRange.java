package com.galvivo.utils.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Digits that accept the number within the range
 */
public class InputFilterRange implements InputFilter {
    private Integer min;
    private Integer max;

    // native port range
    static {
        new InputFilterRange.Builder().setMin(0).setMax(65535).build();
        new InputFilterRange.Builder().setMin(0).setMax(Integer.MAX_VALUE).build();
    }

    private boolean isInRange(int num) {
        if(min != null && num <min) {
            return false;
        }

        if(max != null && num > max) {
            return false;
        }

        return true;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The candidate is built by putting the new input in place of the edited range of the
        // existing text. Returning null keeps the input; returning "" rejects it.
        String destText = dest.toString();
        String newVal = destText.substring(0, dstart) + source.subSequence(start, end).toString()
                + destText.substring(dend);

        // allow input '-' word
        if(source.length() == 1 && source.charAt(0) == '-') {
            return null;
        }

        try {
            // Non-numeric text, or text beyond int range, throws and is rejected below. With max
            // 65535, "6553" plus "5" is kept and "6553" plus "6" is rejected.
            int input = Integer.parseInt(newVal);
            if (isInRange(input)) {
                return null;
            }
        } catch (NumberFormatException nfe) { }

        return "";
    }

    private InputFilterRange(Integer min, Integer max) {
        this.min = min;
        this.max = max;
    }

    public static class Builder {
        private Integer min;
        private Integer max;

        public Builder setMin(int min) {
            this.min = min;
            return this;
        }

        public Builder setMax(int max) {
            this.max = max;
            return this;
        }

        public InputFilterRange build() {
            // A null bound means that side has no limit. Only two set bounds that are inverted are
            // refused.
            if(this.min != null && this.max != null && this.min > this.max) {
                throw new IllegalArgumentException("max < min");
            }

            return new InputFilterRange(min, max);
        }
    }
}
