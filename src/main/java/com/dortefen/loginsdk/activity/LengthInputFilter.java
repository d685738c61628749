/*
 * InputFilter that caps field content at 50 units, counting each character below 0x80 as 1 and any
 * other character as 2. The existing text, minus the range being replaced, is counted first, then
 * as much of the new input as fits.
 */
package com.dortefen.loginsdk.activity;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 文本输入长度过滤器
 */
final class LengthInputFilter implements InputFilter {

    private static final int MAX_LENGTH = 50;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int destLength = 0;
        int destIndex = 0;
        // Counts the existing text, less the range [dstart, dend) that the input replaces, until the
        // limit is passed or the text ends.
        while (destLength <= MAX_LENGTH && destIndex < dest.length()) {
            if (destIndex >= dstart && destIndex < dend) {
                destIndex++;
            } else if (dest.charAt(destIndex++) < 0x80) {
                destLength += 1;
            } else {
                destLength += 2;
            }
        }

        // 累计的字串长度已经大于 50
        if (destLength > MAX_LENGTH) {
            return "";
        }

        // 在已有内容长度的基础上继续累计
        int sourceLength = destLength;
        int sourceIndex = 0;
        while (sourceLength <= MAX_LENGTH && sourceIndex < source.length()) {
            if (source.charAt(sourceIndex++) < 0x80) {
                sourceLength += 1;
            } else {
                sourceLength += 2;
            }
        }

        // Example: with 49 ASCII characters present and input "ab", the count reaches 51 at 'b',
        // so the index steps back and only "a" is kept.
        if (sourceLength > MAX_LENGTH)
            sourceIndex = sourceIndex - 1;

        return source.subSequence(0, sourceIndex);
    }

}
