/*
 * Applies the payment type picked from the list. Its name is written into the view whose id is
 * held in pendingViewId, and an event is reported with one code for online payment and another for
 * cash on delivery; other names report nothing. The row's check mark is then shown and the dialog
 * closed.
 */
package com.dorteno.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorteno.util.EventReporter;
import com.dorteno.zsqd61.R;

final class PaymentTypeClickListener implements AdapterView.OnItemClickListener {
	
	final OrderSubmitActivity activity;
	
	PaymentTypeClickListener(OrderSubmitActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TextView typeName = ((TextView)view.findViewById(R.id.attrValue));
		TextView tv = (TextView) activity.findViewById(activity.pendingViewId);
		tv.setText(typeName.getText().toString());
		if (activity.getApplicationContext().getResources().getString(R.string.online_payment).equals(typeName.getText().toString())) {
			EventReporter.report(activity.getApplicationContext(), "mb", "PO01", "", activity.productIdsJoined, "");
		} else if (activity.getApplicationContext().getResources().getString(R.string.cash_on_delivery).equals(typeName.getText().toString())) {
			EventReporter.report(activity.getApplicationContext(), "mb", "SP03", "", activity.productIdsJoined, "");
		}
		((ImageView)view.findViewById(R.id.selete)).setVisibility(View.VISIBLE);
		activity.dismissDialog();
	}

}
