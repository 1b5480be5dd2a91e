/*
 * Supplies the rows of the payment screen's list from the activity's cartItems, one row per
 * product. Each row is inflated once, its views are cached in a ViewHolder stored as the view's
 * tag, and they are rebound on reuse. A row shows the name, option lines, quantity, unit price and
 * line amount. Its delete button gets a DeleteItemListener that edits the same activity's list and
 * total.
 */
package com.dorteno.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorteno.model.Product;
import com.dorteno.util.Utils;
import com.dorteno.view.MarqueeText;
import com.dorteno.zsqd61.R;

import java.math.BigDecimal;

final class PaymentListAdapter extends BaseAdapter {
	PaymentListAdapter(final PaymentActivity this$0) {
		super();
		this.activity = this$0;
	}

	public final int getCount() {
		return this.activity.cartItems.size();
	}

	/**
	 * Returns the boxed position rather than the Product at that position.
	 */
	public final Object getItem(final int position) {
		return Integer.valueOf(position);
	}

	public final long getItemId(final int position) {
		return (long) position;
	}

	public final View getView(int currentPosition, View view, final ViewGroup viewGroup) {
		Product product2 = activity.cartItems.get(currentPosition);
		ViewHolder holder;
    	if(view == null){
    		view = activity.getLayoutInflater().inflate(R.layout.buy_list_item, viewGroup,false);
    		holder = new ViewHolder(this.activity,(byte)0);
    		holder.father = (LinearLayout)view.findViewById(R.id.father);
    		holder.name = (MarqueeText)view.findViewById(R.id.name);
    		holder.price = (TextView)view.findViewById(R.id.price);
    		holder.numText = (TextView)view.findViewById(R.id.num_text);
    		holder.amount = (TextView)view.findViewById(R.id.amount);
    		holder.delButton = (Button)view.findViewById(R.id.del);
    		holder.downButton = (Button)view.findViewById(R.id.num_down);
    		// Both quantity buttons are hidden, so the quantity cannot be changed from a row on
    		// this screen.
    		holder.downButton.setVisibility(View.GONE);
    		holder.upButton = (Button)view.findViewById(R.id.num_up);
    		holder.upButton.setVisibility(View.GONE);
    		view.setTag(holder);
    	 }else{
    		 holder = (ViewHolder)view.getTag();
    	 }
    	final TextView numText = holder.numText;
    	holder.name.setText(product2.getName());
    	final String subTitle = product2.getSubtitle();
    	// Subtitle parts are separated by '|'. Each part shows only its text before the first
    	// comma, with '_' turned into a tab-colon-tab separator; e.g. "Size_L,x" shows Size, tab,
    	// colon, tab, L.
    	if(subTitle.length() > 0)  {
    		 final String[] subTitleArr = subTitle.split("\\|");
    		 holder.father.setVisibility(View.VISIBLE);
    		 // Recycled rows still hold the previous product's lines, so those are cleared before
    		 // the new ones are added.
    		 holder.father.removeAllViews();
    		 for(int position = 0; position < subTitleArr.length; ++position) {
    			 final String productsubTitle = subTitleArr[position];
    			 final TextView textsubTitle = new TextView(activity);
    			 textsubTitle.setPadding(0,5,0,0);
    			 textsubTitle.setText(productsubTitle.split(",")[0].replace("_", "\t: \t"));
    			 textsubTitle.setTextColor(Color.parseColor("#000000"));
    			 textsubTitle.setTextSize(16);
    			 textsubTitle.setTextColor(Color.BLACK);
    			 holder.father .addView(textsubTitle);
    		    }
    		 }else{
    			 holder.father.setVisibility(View.GONE);
    	}
    	// DeleteItemListener strips the last character of this text to recover the count, so the
    	// unit string is expected to be one character.
    	holder.numText.setText(product2.getMaxNum()+ activity.getString(R.string.payment_unit));
    	holder.price.setText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.xml_rmb))).append(product2.getSpecialPrice()).toString());
    	final double n = Double.parseDouble(product2.getSpecialPrice()) * product2.getMaxNum();
    	// new BigDecimal(double) keeps the exact binary value; e.g. 0.1 × 3 = 0.30000000000000004
    	// rounds half-up (mode 4) to 0.3.
    	final double setScale = new BigDecimal(n).setScale(2, 4).doubleValue();
    	holder.amount.setText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.xml_rmb))).append(Utils.formatPrice(setScale)).toString());
    	// When a single row is left its delete button is made invisible, so the list cannot be
    	// emptied from here.
    	if (getCount() == 1) {
         holder.delButton.setVisibility(View.INVISIBLE);
    		}
    	// A new listener is attached on each bind so the captured product, text view and position
    	// match the row's current data.
    	holder.delButton.setOnClickListener(new DeleteItemListener(this,product2,numText,currentPosition));
       return view;
	}

	final PaymentActivity activity;
	private int itemWidth = 250;
	private int itemHeight = -2;
	private int thumbSize = 30;
}
