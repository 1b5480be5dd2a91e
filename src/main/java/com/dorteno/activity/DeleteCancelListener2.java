package com.dorteno.activity;

import android.content.DialogInterface;

final class DeleteCancelListener2 implements DialogInterface.OnClickListener {
	final SelectAddressActivity activity;

	DeleteCancelListener2(SelectAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog();
	}
}
