/*
 * Builds a read-only settlement summary from intent extras. A pipe-separated list of product ids
 * and a matching list of price ids are resolved through ProductDao into Product objects held in
 * cartItems. calculateTotal sums the rounded line amounts for the footer. addProductViews inflates
 * one row per product showing name, quantity, unit price, line amount and attributes. Both read
 * only cartItems, so onCreate fills it before calling either.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorteno.database.ProductDao;
import com.dorteno.model.Product;
import com.dorteno.util.Utils;
import com.dorteno.view.MarqueeText;
import com.dorteno.zsqd61.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettlementDetailsActivity extends Activity{
	/**
	 * Raw list of Product objects filled once in onCreate; the total and the rows both walk it in
	 * the same order.
	 */
	private List cartItems = new ArrayList();
	private TextView titleView;
	private Button goHomeButton;
	private Button rightButton;
	private Button myOrderNumButton;
	private LinearLayout productListLayout;
	private List productIds;
	private List priceIds;
	private int count;
	private TextView totalMoneyView;
	
	/**
	 * These row views are reassigned for each inflated row, so after addProductViews they point
	 * only at the last product's row.
	 */
	private MarqueeText nameView;
	private TextView quantityView;
	private TextView priceView;
	private TextView amountView;
	private LinearLayout attributesLayout;
	
	public void goHome(View view) {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settlementdetails);		
		Intent intent = getIntent();
		count = intent.getExtras().getInt("count");
		
		String idStr = intent.getExtras().get("ids").toString();
		String priceStr = intent.getExtras().get("priceid").toString();
		// Spaces are stripped before splitting on the pipe, so "12 | 15" gives ids "12" and "15".
		// Both lists are read by the same index, so priceid needs at least as many entries as ids.
		idStr = idStr.replace(" ", "");
		priceStr = priceStr.replace(" ", "");
		String[] ids = idStr.split("\\|");
		String[] prices = priceStr.split("\\|");					
		productIds = Arrays.asList(ids);
		priceIds = Arrays.asList(prices);
		
		productListLayout = (LinearLayout) findViewById(R.id.linProList);
		// The count extra overrides the quantity only for a single id. Example: ids "7" with count
		// 3 gives one product with max number 3. With count 0, or with several ids, each product
		// keeps the quantity ProductDao returns.
		if(productIds.size() == 1 && count != 0){
			Product product = ProductDao.getProduct(productIds.get(0).toString(), priceIds.get(0).toString());
			product.setMaxNum(count);
			cartItems.add(product);
		}
		else{
			for(int i = 0; i < productIds.size(); i++){
				Product product = ProductDao.getProduct(productIds.get(i).toString(), priceIds.get(i).toString());
				cartItems.add(product);
			}
		}
		goHomeButton = (Button) findViewById(R.id.gohome_btn);
		titleView = (TextView) findViewById(R.id.title_name);
		rightButton = (Button) findViewById(R.id.right_btn);
		myOrderNumButton = (Button) findViewById(R.id.myordernum_btn);
		totalMoneyView = (TextView) findViewById(R.id.totalmoney);
		DecimalFormat df = new DecimalFormat("0.00");
	    totalMoneyView.setText(getResources().getString(R.string.xml_rmb) + df.format(calculateTotal()));
	    rightButton.setVisibility(View.GONE);
		myOrderNumButton.setVisibility(View.GONE);
	    addProductViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Each line amount is price times quantity, rounded half-up to two decimals before it is
	 * added, so the total matches the sum of the row amounts. Example: 19.90 × 3 gives 59.70 and
	 * 5.5 × 2 gives 11.00, a total of 70.7 that onCreate formats as 70.70.
	 */
	private double calculateTotal() {
		double amountTotal = 0;
		for (int i = 0; i < cartItems.size(); i++) {
			String price = "价格:"
					+ ((Product) cartItems.get(i)).getSpecialPrice();
			Utils.log();
			double amount = Double.parseDouble(((Product) cartItems.get(i))
					.getSpecialPrice());
			int num = ((Product) cartItems.get(i)).getMaxNum();
			BigDecimal bd = new BigDecimal(amount * num);
			bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
			amountTotal += bd.doubleValue();
		}
		
		return amountTotal;
	}
	
	private void addProductViews() {
		if (cartItems.size() > 0) {
			for (int i = 0; i < cartItems.size(); i++) {
				Product bProduct = (Product) cartItems.get(i);
				LinearLayout linearLayoutTemp = (LinearLayout) getLayoutInflater()
						.inflate(R.layout.buy_list_item, null);
				
				nameView = (MarqueeText) linearLayoutTemp.findViewById(R.id.layout1).findViewById(R.id.name);
				quantityView = (TextView) linearLayoutTemp.findViewById(R.id.layout2).findViewById(R.id.num_text);
				priceView = (TextView) linearLayoutTemp.findViewById(R.id.layout3).findViewById(R.id.price);
				amountView = (TextView) linearLayoutTemp.findViewById(R.id.layout4).findViewById(R.id.amount);
				attributesLayout = (LinearLayout) linearLayoutTemp.findViewById(R.id.father);
				
				String attr = bProduct.getSubtitle();
				// The subtitle holds pipe-separated attributes, and only the text before each
				// one's first comma is shown, with underscores turned into " ：". Example:
				// "Color_Red,x|Size_L" shows "Color ：Red" and "Size ：L". An empty subtitle hides
				// the area.
				if(attr.length()>0){
					String []attrItem = attr.split("\\|");
					attributesLayout.setVisibility(View.VISIBLE);
					attributesLayout.removeAllViews();
					for(int j = 0;j < attrItem.length;j++){
						String attrs = attrItem[j];
						String []attrsub = attrs.split(",");
						TextView txtPrice = new TextView(SettlementDetailsActivity.this);
						txtPrice.setText(attrsub[0].replace("_", " ："));
						txtPrice.setTextColor(Color.parseColor("#5a5a5a"));
						txtPrice.setTextSize(16);
						attributesLayout.addView(txtPrice);
					}
				}else{
					attributesLayout.setVisibility(View.GONE);
				}
				
				// A lone product gets the single-box background, the last of several gets the
				// bottom one and the rest the middle one.
				if (cartItems.size() == 1) {
					linearLayoutTemp.setBackgroundResource(R.drawable.login_box_single);
				} else {
					if (i == cartItems.size() - 1) {
						linearLayoutTemp.setBackgroundResource(R.drawable.fendian_address_bottom_2);
					} else {
						linearLayoutTemp.setBackgroundResource(R.drawable.fendian_address_middle_2);
					}
				}
				nameView.setText(bProduct.getName());
				quantityView.setText(bProduct.getMaxNum() + getString(R.string.payment_unit));
				priceView.setText(getResources().getString(R.string.xml_rmb) + bProduct.getSpecialPrice());
				// Uses the same rounding as calculateTotal, so each row's amount matches its share
				// of the total.
				double amount = Double.parseDouble(bProduct.getSpecialPrice()) * bProduct.getMaxNum();
				BigDecimal bd = new BigDecimal(amount);
		        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		        double amountx = bd.doubleValue();
		        DecimalFormat df = new DecimalFormat("0.00");
				amountView.setText(getResources().getString(R.string.xml_rmb) + df.format(amountx ));
				productListLayout.addView(linearLayoutTemp);
			}
		}
	}
}
