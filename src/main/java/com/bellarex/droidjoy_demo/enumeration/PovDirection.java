/*
 * DOWN sends 2 and DOWN_RIGHT sends 7; the diagonals come after the four straight directions.
 */
package com.bellarex.droidjoy_demo.enumeration;

/**
 * Directions of the digital pad. The order is fixed: the ordinal is the value sent to the PC.
 */
public enum PovDirection {
    UP,
    LEFT,
    DOWN,
    RIGHT,
    UP_LEFT,
    UP_RIGHT,
    DOWN_LEFT,
    DOWN_RIGHT
}
