package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's Circle: holds the values of the CircleOptions it was added
 * with.
 */
public class Circle extends Overlay {

    private final LatLng center;
    private final int radius;
    private final int fillColor;
    private final Stroke stroke;
    private final boolean visible;

    Circle(CircleOptions options) {
        center = options.center;
        radius = options.radius;
        fillColor = options.fillColor;
        stroke = options.stroke;
        visible = options.visible;
    }

    public LatLng getCenter() {
        return center;
    }

    /** The radius in metres. */
    public int getRadius() {
        return radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public Stroke getStroke() {
        return stroke;
    }

    public boolean isVisible() {
        return visible;
    }
}
