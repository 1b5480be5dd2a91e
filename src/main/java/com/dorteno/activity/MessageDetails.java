/*
 * Shows a single message: its title, an optional image and HTML-formatted content. onCreate takes
 * infoid, infotype, name and intro from the intent. Type 7 without a token opens LogInActivity
 * first; otherwise a worker thread starts and the screen is filled. Type 5 is drawn straight from
 * the intent's name and intro by showCachedInfo; other types send a showmsginfo request to
 * MessageDetailsCallback, which gets this activity, and showDetails fills the views from an
 * InfoItem. After a successful login, onActivityResult makes the same choice again.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorteno.image.SmartImageView;
import com.dorteno.image.ImageRequest;
import com.dorteno.model.InfoItem;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

public class MessageDetails extends Activity implements View.OnClickListener {

    /**
     * Request code for the login started in onCreate; onActivityResult never checks it.
     */
    private static int loginRequestCode = 100;


    SmartImageView iconImage;
    LinearLayout loadingLayout;
    TextView noContentText;
    TextView contentText;
    /**
     * Both stay -1 when the intent lacks the extras, and are sent to the server as they are.
     */
    int infoId = -1;
    int infoType = -1;
    /**
     * Empty until onCreate copies them from the intent.
     */
    private String name = "";
    private String intro = "";
    int userId = 0;
    String shopId;
    private Button rightButton;
    private Button orderNumButton;

    TextView titleText;
    private Button homeButton;

    /**
     * Sends infoid and infotype as decimal strings; for example, infoId 42 and infoType 7 become
     * "42" and "7". The reply goes to MessageDetailsCallback, and any exception is only printed.
     */
    private void requestDetails() {
        try {
            DHotelRequestParams localDHotelRequestParams = new DHotelRequestParams();
            localDHotelRequestParams.addParam("infoid", new StringBuilder(
                    String.valueOf(this.infoId)).toString());
            localDHotelRequestParams.addParam("infotype", new StringBuilder(
                    String.valueOf(this.infoType)).toString());
            ApiClient
                    .sendRequest(this, "showmsginfo",
                            localDHotelRequestParams,
                            new MessageDetailsCallback(this));
        } catch (Exception localException) {
            localException.printStackTrace();
        }

    }

    // Fills the title, image and content views from a loaded message.
    static void showDetails(MessageDetails details, InfoItem item) {
        details.titleText.setText(item.name);
        // The no-content text only appears when both the image URL and the content are empty
        // strings. getShowPic() gives null (not "") for no picture, so it is skipped then.
        if ("".equals(item.getShowPic()) && "".equals(item.intro)) {
            details.noContentText.setVisibility(View.VISIBLE);
        } else {
            details.noContentText.setVisibility(View.GONE);
            // A literal "null" string counts as no picture, just as null and the empty string do.
            if (item.getShowPic() != null && !"".equals(item.getShowPic())
                    && !"null".equals(item.getShowPic())) {
                Integer fallbackIcon = R.drawable.def_icon;
                details.iconImage.loadWithPlaceholder(new ImageRequest(item.getShowPic()), fallbackIcon);
                details.iconImage.setVisibility(View.VISIBLE);
            } else {
                details.iconImage.setVisibility(View.GONE);
            }
            if (!"".equals(item.intro)) {
                details.contentText.setVisibility(View.VISIBLE);
                // intro is parsed as HTML, so its tags are rendered rather than shown as text.
                details.contentText.setText(Html.fromHtml(item.intro));
            } else {
                details.contentText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Draws the screen from the intent's name and intro with no network call, hiding the loading
     * layout first. A null name leaves the blank title set in onCreate. A null or empty intro
     * shows the no-content text; otherwise the image is hidden and intro is shown as HTML.
     */
    private void showCachedInfo() {
        this.loadingLayout.setVisibility(View.GONE);
        if (this.name != null) {
            this.titleText.setText(this.name);
        }

        if ((this.intro == null) || ("".equals(this.intro))) {
            this.noContentText.setVisibility(View.VISIBLE);
        } else {
            this.noContentText.setVisibility(View.GONE);
            this.iconImage.setVisibility(View.GONE);
            this.contentText.setVisibility(View.VISIBLE);
            this.contentText.setText(Html.fromHtml(this.intro));
        }
    }

    public void goHome(View paramView) {
        finish();
    }

    /**
     * Execution continues after finish() and after the worker thread starts, so the type-5 check
     * below runs on every RESULT_OK.
     */
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (resultCode == RESULT_OK) {
            if (this.infoType == 7) {
                if (!PreferenceStore.getString("token", "").equals("")) {
                    new MessageDetailsUserFetchThread(this).start();
                } else {
                    finish();
                }
            }
            // Type 5 redraws from the intent; every other type asks the server again.
            if (this.infoType == 5)
                showCachedInfo();
            else
                requestDetails();
        } else {
            // A non-OK result closes the screen only for type 7 without a token; other types stay
            // open.
            if ((this.infoType == 7)
                    && (PreferenceStore.getString("token", "").equals("")))
                finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * No view id is handled, so every click is ignored.
     */
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            default:
        }
    }


    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Must precede setContentView, as Android requires.
        requestWindowFeature(1);

        this.shopId = PreferenceStore.getString("shopid", "0");
        String str = "onCreate******hashCode=" + hashCode() + " taskid="
                + getTaskId();
        Utils.log();
        try {
            // name and intro are copied only when both extras are present; otherwise both stay
            // empty.
            if ((getIntent().getStringExtra("name") != null)
                    && (getIntent().getStringExtra("intro") != null)) {
                this.name = getIntent().getStringExtra("name");
                this.intro = getIntent().getStringExtra("intro");
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        this.infoId = getIntent().getIntExtra("infoid", -1);
        this.infoType = getIntent().getIntExtra("infotype", -1);
        String localObject = "onCreate******infoid: " + this.infoId
                + " infotype:" + this.infoType;
        Utils.log();
        setContentView(R.layout.message_details);
        this.userId = PreferenceStore.getInt("userid", 0);
        this.loadingLayout = ((LinearLayout) findViewById(R.id.theme_loading_layout));
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.noContentText = ((TextView) findViewById(R.id.tv_no_content));
        this.contentText = ((TextView) findViewById(R.id.tv_company_details));
        this.iconImage = ((SmartImageView) findViewById(R.id.item_icon));
        this.homeButton = ((Button) findViewById(R.id.gohome_btn));
        this.titleText = ((TextView) findViewById(R.id.title_name));
        // Blank until a loaded message or the cached name fills it.
        this.titleText.setText("");
        this.rightButton = ((Button) findViewById(R.id.right_btn));
        this.orderNumButton = ((Button) findViewById(R.id.myordernum_btn));
        this.orderNumButton.setVisibility(View.GONE);
        this.rightButton.setVisibility(View.GONE);
        // Type 7 without a token defers loading to onActivityResult after login.
        if (this.infoType == 7)
            if (PreferenceStore.getString("token", "").equals("")) {
                Intent localIntent = new Intent(this, LogInActivity.class);
                startActivityForResult(localIntent, loginRequestCode);
            } else {
                new MessageDetailsFetchThread(this).start();
                if (this.infoType == 5)
                    showCachedInfo();
                else
                    requestDetails();
            }
        else {
            // Types other than 7 need no token: a reload thread starts, then type 5 uses the
            // intent's values and all others go to the server.
            new MessageDetailsReloadThread(this).start();
            if (this.infoType == 5)
                showCachedInfo();
            else
                requestDetails();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        boolean bool = true;
        // The back key finishes the screen and reports the event as consumed.
        if (paramInt == KeyEvent.KEYCODE_BACK)
            finish();
        else
            bool = super.onKeyDown(paramInt, paramKeyEvent);
        return bool;
    }

    /**
     * Only passes the intent to super. getIntent() keeps returning the creating intent because
     * setIntent is not called, so the message on screen does not change.
     */
    protected void onNewIntent(Intent paramIntent) {
        String str = "onNewIntent***hashCode= " + hashCode() + " taskID= "
                + getTaskId();
        Utils.log();
        super.onNewIntent(paramIntent);
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onRestart() {
        super.onRestart();
    }

    protected void onResume() {
        super.onResume();
    }
}
