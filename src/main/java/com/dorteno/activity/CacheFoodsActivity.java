/*
 * Lists the products saved as favorites and opens CommodityActivity for a tapped row. onCreate
 * sets up the list with an empty-view text, queues a message with what 1 to CacheFoodsHandler, and
 * then fills foods from ProductDao.getFavorites. Long presses go to
 * CacheFoodsItemLongClickListener. showConfirmDialog builds a confirm/cancel dialog whose two
 * listeners both receive this activity. selectedIndex starts at -1.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorteno.database.ProductDao;
import com.dorteno.model.Product;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.util.ArrayList;
import java.util.List;

public class CacheFoodsActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private String title = "";
	private TextView titleView;
	private Button rightButton;
	CacheFoodsAdapter adapter;
	ListView foodList;

	List foods = new ArrayList();
	LinearLayout loadingLayout;
	TextView emptyView;
	Handler handler = new CacheFoodsHandler(this);
	AlertDialog confirmDialog;
	private int selectedCount = 0;
	/**
	 * Starts at -1 and is not assigned anywhere in this class.
	 */
	int selectedIndex = -1;

	void showConfirmDialog(String message) {
		// The dialog returned by Utils.showConfirmDialog is stored in the package-visible field
		// confirmDialog.
		confirmDialog = Utils.showConfirmDialog(this, message,
				getResources().getString(R.string.determine),
				getResources().getString(R.string.cancel),
				new CacheFoodsConfirmListener(this), new CacheFoodsCancelListener(this));
	}

	@Override
	public void onClick(View v) {

	}

	public void goHome(View v) {
		finish();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.category_content);
		Bundle extras = getIntent().getExtras();

		try {
			// If "titlename" is missing, getStringExtra returns null and trim throws; the catch
			// then leaves title as "".
			title = getIntent().getStringExtra("titlename").trim();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		loadingLayout = (LinearLayout) findViewById(R.id.theme_loading_layout);
		rightButton = (Button) findViewById(R.id.right_btn);
		rightButton.setVisibility(View.GONE);

		foodList = (ListView) findViewById(R.id.foodcate_content_list);
		emptyView = (TextView) this.findViewById(R.id.empty_view);
		emptyView.setText(getResources().getString(R.string.no_collection_commodity));
		foodList.setEmptyView(emptyView);
		foodList.setOnItemClickListener(this);
		titleView = (TextView) findViewById(R.id.title_name);
		titleView.setText(title);

		foodList.setOnItemLongClickListener(new CacheFoodsItemLongClickListener(this));

		Message msg = new Message();
		// The message is queued first, and foods is assigned afterwards in this same onCreate
		// call.
		msg.what = 1;
		handler.sendMessage(msg);
		foods = ProductDao.getFavorites();

		Toast.makeText(getApplicationContext(),
				getResources().getString(R.string.long_press_delete),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
		// No footer is added to this list, so a position maps straight onto an index in foods.
		Product fav = (Product) foods.get(position);
		int productID = fav.getId();
		Intent intentTip = new Intent(getApplicationContext(),
				CommodityActivity.class);
		Bundle bundle = new Bundle();
		// The product id goes in as an int extra named "id", the same key CategoryContentActivity
		// uses.
		bundle.putInt("id", productID);
		intentTip.putExtras(bundle);

		startActivity(intentTip);
	}

}
