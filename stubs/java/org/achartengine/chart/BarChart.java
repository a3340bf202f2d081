// Stand-in for achartengine (a modified build, not served by any registry): the bar chart kinds.
package org.achartengine.chart;

public class BarChart {
    public enum Type {
        DEFAULT, STACKED
    }
}
