package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's MapPoi (a point of interest tapped on the map). The code only
 * receives it as a listener parameter; it holds nothing.
 */
public class MapPoi {
}
