/*
 * Declares an empty public class with no fields or methods.
 */
package com.wellatra.takeaway.widget.search;

public class TypeSearchLayout {}
