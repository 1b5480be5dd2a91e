package com.dorteno.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.dorteno.model.Option;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.util.Iterator;

/**
 * Toggles image selection in the share screen's grid so that at most one image is checked.
 * pendingMap maps a grid position to its current checked state and never holds more than one
 * position. checkedItems maps each image's link text to its state and is handed to the adapter. A
 * click on the held position toggles it, and a click elsewhere unchecks the held one and checks
 * the new one.
 */
final class WeiboImageItemClickListener implements AdapterView.OnItemClickListener {

	final WeiboShareActivity activity;

	WeiboImageItemClickListener(WeiboShareActivity act) {
		activity = act;
	}

	// 此处的id即为点击当前列表项的位置。
	@Override
	public final void onItemClick(AdapterView<?> adapter, View view, int id,
			long event) {
		String str = "点击当前条目为" + id;
		Utils.log();

		Option opt = (Option) activity.gridView
				.getItemAtPosition(id);

		str = "当前小图片的链接为" + opt.getText();

		Utils.log();

		CheckBox cb = (CheckBox) view.findViewById(R.id.img_checked);

		// Example: a click on 2 gives {2=true}, a click on 5 unchecks 2 and gives {5=true},
		// another click on 5 gives {5=false}, and one more gives {5=true}.
		if (activity.pendingMap.size() == 0) { // 如果一个都没有就进行正常的逻辑
			if (cb.isChecked()) {
				Utils.log();
				cb.setChecked(false); // 不勾选

				opt.setSelected(false); // 设置选中为false

				activity.checkedItems.put(opt.getText(), false); // 表中也标记不选中
				// Each change updates the CheckBox, the Option and checkedItems, then hands the
				// map to the adapter before notifyDataSetChanged so that the redraw sees the new
				// state.
				activity.adapter.setCheckedStates(activity.checkedItems);

				activity.adapter.notifyDataSetChanged();
				// false is still stored, so the next click on this position takes the toggle
				// branch instead of this empty-map branch.
				activity.pendingMap.put(id, false);

			} else {
				// 此处进行选中
				Utils.log();
				cb.setChecked(true); // 勾选
				str = "是否修改了选中的状态" + cb.isChecked();
				Utils.log();

				opt.setSelected(true); // 设置选中为true

				activity.checkedItems.put(opt.getText(), true); // 表中也标记为选中
				activity.adapter.setCheckedStates(activity.checkedItems);

				activity.adapter.notifyDataSetChanged();
				activity.pendingMap.put(id, true);

			}
		} else { // 大于0的话  需要清掉之前选择的然后再进行后续操作
			// For a new position, the loop unchecks and removes the held entry, even one already
			// false, before this position is checked.
			if (!activity.pendingMap.containsKey(id)) {
				Utils.log();

				for (Iterator<Integer> it = activity.pendingMap.keySet()
						.iterator(); it.hasNext();) {
					// 获取键值
					Utils.log();
					int key = it.next().intValue();
					activity.checkedItems.get(key);

					str = "获取到得key值" + key;
					Utils.log();

					CheckBox tmp = (CheckBox) activity.findViewById(key)
							.findViewById(R.id.img_checked);
					tmp.setChecked(false);

					Option opt1 = (Option) activity.gridView
							.getItemAtPosition(key);

					opt1.setSelected(false); // 设置选中为false
					activity.checkedItems.put(opt1.getText(), false); // 表中也标记不选中
					activity.adapter.setCheckedStates(activity.checkedItems);

					activity.adapter.notifyDataSetChanged();

					activity.pendingMap.remove(key);
				}// 完成后进行自己的操作

				cb.setChecked(true); // 勾选
				str = "是否修改了选中的状态" + cb.isChecked();
				Utils.log();

				opt.setSelected(true); // 设置选中为true
				activity.checkedItems.put(opt.getText(), true); // 表中也标记为选中
				activity.adapter.setCheckedStates(activity.checkedItems);

				activity.adapter.notifyDataSetChanged();
				activity.pendingMap.put(id, true);
			} else {
				// For the held position, the stored state is flipped in all four places.
				boolean checked = activity.pendingMap.get(id);

				if (checked) {
					cb.setChecked(false); // 不勾选

					opt.setSelected(false); // 设置选中为false
					activity.checkedItems.put(opt.getText(), false); // 表中也标记不选中
					activity.adapter.setCheckedStates(activity.checkedItems);

					activity.adapter.notifyDataSetChanged();
					activity.pendingMap.put(id, false);
				} else {
					Utils.log();
					cb.setChecked(true); // 勾选
					str = "是否修改了选中的状态" + cb.isChecked();
					Utils.log();

					opt.setSelected(true); // 设置选中为true
					activity.checkedItems.put(opt.getText(), true); // 表中也标记为选中
					activity.adapter.setCheckedStates(activity.checkedItems);

					activity.adapter.notifyDataSetChanged();
					activity.pendingMap.put(id, true);
				}
			}// if (!activity.pendingMap.containsKey(id))
		} // if (activity.pendingMap.size() == 0)
	}// onItemClick
}
