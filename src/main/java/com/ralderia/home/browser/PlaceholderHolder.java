/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.ralderia.home.browser;

class PlaceholderHolder {
}
