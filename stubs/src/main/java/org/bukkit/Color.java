// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit;

public final class Color {
    public static final Color PURPLE = new Color(0x800080);
    private final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }

    public int asRGB() {
        return rgb;
    }
}
