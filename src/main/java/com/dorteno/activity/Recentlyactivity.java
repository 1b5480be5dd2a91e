/*
 * Shows a product list whose pages are loaded on a background thread. loadData starts a
 * RecentlyLoadThread for this activity, and RecentlyHandler is bound to it. The activity's shared
 * state covers the page number, the items list and a cache list, the request map and the finished
 * flag, which markFinished sets. A footer with a message view sits below the list and its click
 * goes to RecentlyClickListener. Tapping a row that maps to an item opens CommodityActivity with
 * that product's id.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorteno.model.Product;
import com.dorteno.view.MainListView;
import com.dorteno.zsqd61.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Recentlyactivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    MainListView goodsList;
    CommodityAdapter goodsAdapter;
    View footerView;

    /**
     * Starts false and is set only through markFinished.
     */
    boolean finished = false;
    int page = 1;
    /**
     * Raw list whose positions line up with the list rows; onItemClick casts entries to Product.
     */
    List items = new ArrayList();
    List cachedItems = new ArrayList();
    LinearLayout moreLayout;
    LinearLayout moreLoadingLayout;

    View emptyView;


    LinearLayout loadingLayout;
    private String titleName = "";
    private TextView titleView;
    private Button goHomeButton;
    private Button orderNumButton;
    private Button rightButton;
    private TextView moreText;

    @SuppressWarnings("unchecked")
    HashMap requestParams = new HashMap();

    /**
     * Every call starts a new thread; nothing here checks whether a load is already running.
     */
    final void loadData() {
        new RecentlyLoadThread(this).start();
    }

    static void markFinished(Recentlyactivity activity) {
        activity.finished = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gohome_btn:// go home

                finish();

                break;

            default:
                break;
        }
    }

    Handler handler = new RecentlyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.recently);
        
        
        // A missing "titlename" extra throws on trim and is caught, so the title stays "".
        try{
            titleName = this.getIntent().getStringExtra("titlename").trim();
        }catch(Exception e){
            e.printStackTrace();
        }

        goHomeButton = (Button) findViewById(R.id.gohome_btn);
        orderNumButton = (Button) findViewById(R.id.myordernum_btn);
        orderNumButton.setVisibility(View.GONE);
        rightButton = (Button) findViewById(R.id.right_btn); // 右侧按钮
        rightButton.setVisibility(View.GONE);
        goodsList = (MainListView) findViewById(R.id.goods_list);
        loadingLayout = (LinearLayout) findViewById(R.id.theme_loading_layout);

        goHomeButton.setOnClickListener(this);
        // Inflated with no parent and attached below the rows; its "more" views are looked up from
        // the footer itself, not from the activity.
        footerView = LayoutInflater.from(this).inflate(R.layout.homepagefooter, null);
        
        moreLayout = (LinearLayout) footerView.findViewById(R.id.more1);
        moreLoadingLayout = (LinearLayout) footerView.findViewById(R.id.more1_loading);
        moreText = (TextView) footerView.findViewById(R.id.msg);
        goodsList.addFooterView(footerView);
        

        moreText.setOnClickListener(new RecentlyClickListener(this));
        emptyView = (TextView) findViewById(R.id.empty_text1);
        // The empty message starts hidden.
        emptyView.setVisibility(View.GONE);
        
         titleView = (TextView) findViewById(R.id.title_name);
         
         titleView.setText(titleName);
        
        int currentPage = this.page;
        // The first load runs while page is still 1.
        loadData();
        
        
        goodsList.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int pos, long id) {
        
        // Only positions inside items open a product, so taps on rows past the list, such as the
        // footer, do nothing.
        if (pos < items.size()) {
            Product product = (Product) items.get(pos);
            
            int commodityId = product.getId();
            Intent intent = new Intent(getApplicationContext(),
                    CommodityActivity.class);
            Bundle bundle = new Bundle();
            // The product id travels under the "id" key of the bundle.
            bundle.putInt("id", commodityId);
            intent.putExtras(bundle);
            startActivity(intent);
            
        }
    }

}
