/*
 * TEMPLATE goes with a template name and OLD with a saved profile's name.
 */
package com.bellarex.droidjoy_demo.enumeration;

/**
 * How the customize screen starts: a new profile, a template, or a saved profile.
 */
public enum ProfileType {
    NEW,
    TEMPLATE,
    OLD
}
