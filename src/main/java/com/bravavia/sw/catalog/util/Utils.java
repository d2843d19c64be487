/*
 * Empty class with no fields or methods; it holds no state.
 */
package com.bravavia.sw.catalog.util;

public class Utils {}
