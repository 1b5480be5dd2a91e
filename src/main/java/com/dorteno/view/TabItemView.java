/*
 * Builds a tab cell inside a RelativeLayout from an optional icon and an optional text label. The
 * icon is skipped when the resource id is -1, and the label is skipped when the text is empty. The
 * label uses smaller text when an icon sits above it. The second constructor also inflates an item
 * layout pinned to the right and uses its number view as a badge. That badge is hidden when the
 * text passes Utils.isNumeric and is empty or not above zero. When the text is "new", a background
 * drawable replaces the text.
 */
package com.dorteno.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

public final class TabItemView extends RelativeLayout {

	TextView label;
	ImageView icon;

	public TabItemView(Context context, String tag, int resId) {
		super(context);

		if (resId != -1) {
			// -2 is WRAP_CONTENT. Rules 13 and 10 are CENTER_IN_PARENT and ALIGN_PARENT_TOP, so
			// the icon sits horizontally centred at the top.
			LayoutParams layoutparams = new LayoutParams(-2, -2);
			layoutparams.addRule(13, -1);
			layoutparams.addRule(10, -1);

			icon = new ImageView(context);
			icon.setImageResource(resId);
			icon.setPadding(0, 3, 0, 0);
			addView(icon, layoutparams);
		}

		if (!tag.equals("")) {
			LayoutParams layoutparams1 = new LayoutParams(-2, -2);

			label = new TextView(context);
			label.setText(tag);
			// The text shrinks to make room for the icon: 12 sp with an icon, 15 sp for a
			// text-only tab.
			if (resId != -1) {
				label.setTextSize(12F);
			} else {
				label.setTextSize(15F);
			}
			ColorStateList colorstatelist = context.getResources()
					.getColorStateList(R.color.tab_text);
			label.setTextColor(colorstatelist);
			layoutparams1.topMargin = 1;
			// Rule 12 is ALIGN_PARENT_BOTTOM, so the label sits at the bottom centre, under the
			// icon.
			layoutparams1.addRule(13, -1);
			layoutparams1.addRule(12, -1);
			// A transparent background lets the tab's own background show behind the text.
			label.setBackgroundColor(0);
			label.setPadding(0, 0, 0, 3);
			label.setShadowLayer(2.0F, 0.0F, 2.0F, 0xff000000);
			label.setLayoutParams(layoutparams1);

			addView(label);
		}
	}

        /**
         * Same icon and label layout as the other constructor, with a count badge added on the
         * right whose content comes from text.
         */
        public TabItemView(Context context, String title, int drawableId, String text){
		super(context);
                if(drawableId != -1) {
                    ImageView imageView = new ImageView(context);
                    LayoutParams layoutParams = new LayoutParams(-2, -2);
                    layoutParams.addRule(13, -1);
                    layoutParams.addRule(10, -1);
                    imageView.setImageResource(drawableId);
                    imageView.setPadding(0, 2, 0, 0);
                    imageView.setLayoutParams(layoutParams);
                    addView(imageView);
                }

            if(!title.equals("")) {
                LayoutParams layoutparams2 = new LayoutParams(-2, -2);
                label = new TextView(context);
                label.setText(title);
                if(drawableId != -1) {
                    label.setTextSize(12F);
                } else {
                    label.setTextSize(15F);
                }
                
                final ColorStateList colorstatelist = context.getResources().getColorStateList(R.color.tab_text);
                label.setTextColor(colorstatelist);
                layoutparams2.addRule(13, -1);
                layoutparams2.addRule(12, -1);
                layoutparams2.topMargin = 1;
                label.setLayoutParams(layoutparams2);
                // Gravity 17 centres the text both ways inside the label.
                label.setGravity(17);
                label.setBackgroundColor(0);
                label.setPadding(0, 0, 0, 3);
                label.setShadowLayer(2F, 0F, 2F, 0xff000000);
                addView(label);
            }
            Utils.log();
            LayoutParams layoutParams = new LayoutParams(-2, -2);
            // Rule 11 is ALIGN_PARENT_RIGHT, so the badge view sits at the right edge, 14 px in.
            layoutParams.addRule(11, -1);
            layoutParams.rightMargin = 14;
            View view = RelativeLayout.inflate(context, R.layout.orderitem, null);
            TextView tv = (TextView) view.findViewById(R.id.number);
            // -1 is opaque white as an ARGB int.
            tv.setTextColor(-1);
            // Numeric text of zero or less hides the badge; e.g. "0" or "-3" hide it, while "5"
            // stays visible. The text is still set below either way.
            if(Utils.isNumeric(text)){
                if(text.equals(""))
                    tv.setVisibility(View.GONE);
                else if(Integer.parseInt(text) <= 0)
                    tv.setVisibility(View.GONE);
            }
            // The literal "new" shows the newpop image with no text instead of a count. Any other
            // text, numeric or not, is shown as given.
            if(text.equals("new")) {
                tv.setText("");
                tv.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.newpop));
            } else {
                tv.setText(text);
            }
            view.setLayoutParams(layoutParams);
            addView(view);
	}
}
