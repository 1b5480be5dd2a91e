package com.dorteno.view;

/**
 * Listener of a SlipButton's toggle.
 */
public interface OnSlipListener {
}
