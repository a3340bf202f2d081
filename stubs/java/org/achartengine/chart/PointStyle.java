// Stand-in for achartengine (a modified build, not served by any registry): point shapes.
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE
}
