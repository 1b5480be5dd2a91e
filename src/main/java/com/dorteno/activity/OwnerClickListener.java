/*
 * Closes the dialog of OrderSubmittedHandler's activity when its button is tapped, reaching the
 * activity through the handler it holds.
 */
package com.dorteno.activity;

import android.view.View;

final class OwnerClickListener implements View.OnClickListener {

    final OrderSubmittedHandler holder;

    OwnerClickListener(OrderSubmittedHandler holder) {
    	this.holder = holder;
	}

    @Override
    public final void onClick(View v) {
        holder.activity.dismissDialog();
    }
}
