/*
 * Empty marker interface with no methods.
 */
package com.dorteno.view;

public interface ViewMarker {
}
