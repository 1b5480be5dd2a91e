/*
 * Records a cart row's checkbox state in the activity's shared checkedStates list, at the position
 * bound when the adapter built the row.
 */
package com.dorteno.activity;

import android.view.View;
import android.widget.CheckBox;

final class CheckChangeListener implements View.OnClickListener {
    final ShoppingTrolleyAdapter adapter;

    private final int position;

    CheckChangeListener(ShoppingTrolleyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        CheckBox cBox = (CheckBox) v;

        // The click has already toggled the box, so isChecked gives the new state.
        adapter.activity.checkedStates.set(position, cBox.isChecked());
    }
}
