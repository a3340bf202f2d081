// Stand-in for MPAndroidChart v3 (not served: JitPack is unreachable), only what SskRecordActivity calls:
// the chart's description text (the app passes null: none).
package com.github.mikephil.charting.components;

public class Description {
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
