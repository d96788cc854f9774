package com.calravel.rbm.data;

/**
 * A moment of a station's air that a listener keeps on the station server.
 */
public class Bookmark {
}
