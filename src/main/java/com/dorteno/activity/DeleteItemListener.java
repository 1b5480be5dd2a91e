/*
 * Removes one row from the payment list when its delete button is pressed. It asks ProductDao to
 * drop the item and updates the main screen's cart badge. It then takes the row's cost off the
 * activity's running total, and refreshes the footer and the list.
 */
package com.dorteno.activity;

import android.view.View;
import android.widget.TextView;

import com.dorteno.database.ProductDao;
import com.dorteno.model.Product;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.math.BigDecimal;

final class DeleteItemListener implements View.OnClickListener {
	DeleteItemListener(PaymentListAdapter adapter,Product item,TextView numText,int position){
		this.adapter = adapter;
		this.item = item;
		this.numText = numText;
		this.position = position;
	}

	public final void onClick(View paramView)
	 {
	   // The badge only changes when the DAO reports success; the list row and the total below are
	   // updated either way.
	   if(ProductDao.removeFromCart( item.getId()+"" ,item.getPrice()))
	   {
	     if (MainActivity.cartCount > 0) {
	    	 MainActivity.cartCount -= 1;
	    	 MainActivity.cartBadge .setText( MainActivity.cartCount +"");
	    	 MainActivity.cartBadge .setVisibility(View.VISIBLE);
	     }
	     else{
	    	 MainActivity.cartCount = 0;
	    	 MainActivity.cartBadge .setText(MainActivity.cartCount +"");
	    	 MainActivity.cartBadge.setVisibility(View.GONE);
	     }
	   }
	   // the quantity text ends with a one-character unit
	   String buyNum = numText.getText().toString();
	   // Drops the last character, so a row showing 3 followed by its unit gives "3";
	   // Integer.valueOf below throws if what remains is not a whole number.
	   buyNum = buyNum.substring(0, buyNum.length() - 1);
	   
	   adapter.activity.cartItems.remove(position);
	   double percentPrice = Double.parseDouble(item.getSpecialPrice());
	   // Example: a total of 50.0, quantity 2 and special price 12.5 leave 25.0; the display value
	   // is then rounded to two places with mode 4, half-up.
	   adapter.activity.totalPrice = adapter.activity.totalPrice - Integer.valueOf(buyNum) * percentPrice;
	    double dispPrice = new BigDecimal(adapter.activity.totalPrice).setScale(2, 4).doubleValue();
	   
	   adapter.activity.footerPriceView.setText(new StringBuilder(String.valueOf( adapter.activity.getResources().getString(R.string.xml_rmb))).append(Utils.formatPrice(dispPrice)).toString());
	   adapter.activity.orderAdapter.notifyDataSetChanged();
	 }
	private final PaymentListAdapter adapter;
	private final Product item;
	private final TextView numText;
	private final int position ;
}
