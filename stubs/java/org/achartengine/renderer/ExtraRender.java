// Stand-in for the modified achartengine's ExtraRender (not served by any registry): a colour per bar index.
package org.achartengine.renderer;

public class ExtraRender {
    private int[] barColors;

    public void setBarColors(int[] barColors) {
        this.barColors = barColors;
    }

    /** The colour of bar `index`, or `def` when none is set for it. */
    public int getBarColor(int index, int def) {
        return barColors != null && index >= 0 && index < barColors.length ? barColors[index] : def;
    }
}
