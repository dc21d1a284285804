/*
 * Package-private class with no fields or methods, holding no state.
 */
package com.bellarex.droidjoy_demo.customization;

class EmptyPlaceholder {
}
