/*
 * Handles the cancel button of the install prompt. It does nothing, so the dialog just closes and
 * no installation starts.
 */
package com.dorrafen.android.payservice.plugin;

import android.content.DialogInterface;

final class CancelClickListener implements
DialogInterface.OnClickListener {
final YijixPayHelper helper;

CancelClickListener(YijixPayHelper yijixPayHelper) {
	helper = yijixPayHelper;
}

@Override
public final void onClick(DialogInterface dialog, int which) {
}
}
