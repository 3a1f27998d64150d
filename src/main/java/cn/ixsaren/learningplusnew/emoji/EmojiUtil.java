/*
 * Detects and strips emoji-like characters by walking a string code point by code point and
 * dropping those isEmoji matches. containsEmoji reports whether filtering changed the text.
 */
package cn.ixsaren.learningplusnew.emoji;

/**
 * 表情字符（代理对和常见符号区）
 */
public class EmojiUtil {

    public static boolean containsEmoji(String source) {
        return !filterEmoji(source).equals(source);
    }

    public static String filterEmoji(String source) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < source.length(); ) {
            int cp = source.codePointAt(i);
            if (!isEmoji(cp)) {
                sb.appendCodePoint(cp);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    private static boolean isEmoji(int cp) {
        // Matches every supplementary-plane code point, the 0x2600 to 0x27BF block, variation
        // selector 0xFE0F and the zero-width joiner 0x200D.
        return cp > 0xFFFF || (cp >= 0x2600 && cp <= 0x27BF) || cp == 0xFE0F || cp == 0x200D;
    }
}
