/*
 * Caches the views of one payment list row so PaymentListAdapter looks them up once per inflated
 * row; the constructor that takes a byte only forwards to the private one.
 */
package com.dorteno.activity;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorteno.view.MarqueeText;

final class ViewHolder {
	 public LinearLayout father;
	 public MarqueeText name;
	 public TextView  price , numText, amount;
	 public Button  downButton, upButton,  delButton;
	private ViewHolder(final PaymentActivity this$0) {
		super();
		this.activity = this$0;
	}
	ViewHolder(final PaymentActivity this$0, final byte b) {
		this(this$0);
	}
	private final PaymentActivity activity;
}
