/*
 * Shows one promotion built entirely from intent extras, with no network request: the name becomes
 * the title and the intro becomes the body, both parsed as HTML. The "showpic" value is loaded
 * into the image view with a placeholder. Afterwards, views are hidden according to which of the
 * three strings are empty, so that only the parts with content remain visible.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorteno.image.SmartImageView;
import com.dorteno.image.ImageRequest;
import com.dorteno.zsqd61.R;

/**
 * used to show details of a promotion
 */
public class PromotionActivity extends Activity {

    private TextView titleView;
    private Button goHomeButton;
    private Button rightButton;
    private Button orderNumButton;
    private LinearLayout loadingLayout;
    private TextView emptyView;

    private TextView contentView;
    private SmartImageView imageView;
    private ScrollView scrollView;

    /**
     * Read with a default of -1, which is what it holds when the launching intent has no "infoid"
     * extra.
     */
    private int infoId;
    private String infoName;
    private String showPic;
    private String infoIntro;

    public void goHome(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.instruction);

        goHomeButton = (Button) findViewById(R.id.gohome_btn);
        titleView = (TextView) findViewById(R.id.title_name);
        rightButton = (Button) findViewById(R.id.right_btn); // 右侧按钮
        orderNumButton = (Button) findViewById(R.id.myordernum_btn);
        scrollView = (ScrollView) findViewById(R.id.myscroll);

        contentView = (TextView) findViewById(R.id.tv_about_content);
        loadingLayout = (LinearLayout) findViewById(R.id.theme_loading_layout);
        imageView = (SmartImageView) findViewById(R.id.img);

        orderNumButton.setVisibility(View.GONE);
        titleView.setText(R.string.help_manual);
        emptyView = (TextView) findViewById(R.id.empty);
        rightButton.setVisibility(View.GONE);

        infoId = getIntent().getIntExtra("infoid", -1);
        infoName = getIntent().getStringExtra("infoname");
        showPic = getIntent().getStringExtra("showpic");
        infoIntro = getIntent().getStringExtra("infointro");

        // Nothing is fetched, so the loading indicator is hidden straight away.
        loadingLayout.setVisibility(View.GONE);
        contentView.setText(Html.fromHtml(infoIntro));
        titleView.setText(Html.fromHtml(infoName));
        ImageRequest request = new ImageRequest(showPic);
        // def_icon is passed as the placeholder for the image request built from the "showpic"
        // string.
        imageView.loadWithPlaceholder(request, R.drawable.def_icon);
        

        // Each extra must be non-null by now, because equals is called on it. All three empty:
        // image, scroll and content are hidden and the empty view is shown. Intro "" with pic
        // "a.jpg": only the text is hidden. Intro set with pic "": only the image is hidden. When
        // intro and pic are both set, nothing is hidden, whatever the name is.
        if (infoIntro.equals("") && infoName.equals("") && showPic.equals("")) {
            imageView.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else if (infoIntro.equals("") && !showPic.equals("")) {
            contentView.setVisibility(View.GONE);
        } else if (!infoIntro.equals("") && showPic.equals("")) {
            imageView.setVisibility(View.GONE);
        }
    }
}
