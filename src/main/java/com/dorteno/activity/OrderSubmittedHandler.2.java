package com.dorteno.activity;

import android.view.View;

final class OrderSubmittedHandler implements View.OnClickListener {

    final OrderSubmittedDialogHolder holder;

    OrderSubmittedHandler(OrderSubmittedDialogHolder holder) {
    	this.holder = holder;
	}

    @Override
    public final void onClick(View v) {
        holder.activity.dismissDialog();
    }
}
