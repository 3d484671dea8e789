// Stand-in for Bukkit's chat colours: the colour and format codes behind the section sign.
package org.bukkit;

import java.util.Arrays;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
public enum ChatColor {
    BLACK('0', true),
    DARK_BLUE('1', true),
    DARK_GREEN('2', true),
    DARK_AQUA('3', true),
    DARK_RED('4', true),
    DARK_PURPLE('5', true),
    GOLD('6', true),
    GRAY('7', true),
    DARK_GRAY('8', true),
    BLUE('9', true),
    GREEN('a', true),
    AQUA('b', true),
    RED('c', true),
    LIGHT_PURPLE('d', true),
    YELLOW('e', true),
    WHITE('f', true),
    MAGIC('k', false),
    BOLD('l', false),
    STRIKETHROUGH('m', false),
    UNDERLINE('n', false),
    ITALIC('o', false),
    RESET('r', false);

    public static final char COLOR_CHAR = '\u00A7';

    private final char code;
    @Getter
    private final boolean color;

    /**
     * The colour or format with that code, or null.
     */
    public static ChatColor getByChar(char code) {
        return Arrays.stream(values()).filter(chatColor -> chatColor.code == code).findFirst().orElse(null);
    }

    /**
     * Turns altColorChar followed by a colour or format code into the section sign, so "&aHi"
     * becomes "§aHi"; any other altColorChar stays.
     */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] chars = textToTranslate.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx".indexOf(chars[i + 1]) > -1) {
                chars[i] = COLOR_CHAR;
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }

    /**
     * Removes every section-sign code.
     */
    public static String stripColor(String input) {
        return input == null ? null : input.replaceAll("(?i)" + COLOR_CHAR + "[0-9A-FK-ORX]", "");
    }

    @Override
    public String toString() {
        return new String(new char[] {COLOR_CHAR, code});
    }

}
