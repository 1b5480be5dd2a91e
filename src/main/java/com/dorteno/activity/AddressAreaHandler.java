/*
 * Turns the server's delivery-area list into the province and city data that AddAddressActivity's
 * two wheels show, then opens the wheel panel. A successful response fills activity.provinceMap
 * with one map per province and copies its keys into activity.provinceNames. It then builds both
 * wheel adapters and sets activity.areaText to the first province and city. Success and failure
 * both end in activity.resetState(). onJsonResult sends its results through the same parsing as
 * onSuccess.
 */
package com.dorteno.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.net.JsonCallback;
import com.dorteno.util.Utils;
import com.dorteno.view.AddressAdapter;
import com.dorteno.zsqd61.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

final class AddressAreaHandler extends JsonCallback
{
    final AddAddressActivity activity;

    AddressAreaHandler(AddAddressActivity addaddressactivity)
    {
        super();
        activity = addaddressactivity;
    }

    @Override
    public final void onFailure(Throwable throwable)
    {
        // Clears the activity's pending state before telling the user, as the finally block of
        // onSuccess does for the other paths.
        activity.resetState();
        Toast.makeText(DHotelApplication.getContext(), R.string.login_fail_commit, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(JSONObject jsonobject)
    {
        try
        {
            jsonobject.toString();
            Utils.log();
            if(jsonobject.has("getReceivArea"))
            {
                // Each element is one province holding a "citylist" array; a province without that
                // array keeps only its id.
                JSONArray jsonarray = jsonobject.getJSONArray("getReceivArea");
                int j = 0;
                while(j < jsonarray.length()) 
                {
                    JSONObject jsonobject1 = (JSONObject)jsonarray.get(j);
                    // Maps each city name to a small map holding its "cityid" string. The
                    // "provinceid" entry shares this map with the city names, so a loop over this
                    // map's keys also meets "provinceid".
                    HashMap hashmap = new HashMap();
                    if(jsonobject1.has("citylist"))
                    {
                        JSONArray jsonarray1 = jsonobject1.getJSONArray("citylist");
                        int l = 0;
                        while(l < jsonarray1.length()) 
                        {
                            JSONObject jsonobject2 = (JSONObject)jsonarray1.get(l);
                            HashMap hashmap1 = new HashMap();
                            hashmap1.put("cityid", jsonobject2.optString("cityid", ""));
                            // Two cities with the same name in one province keep only the last
                            // one's id.
                            hashmap.put(jsonobject2.optString("cityname", ""), hashmap1);
                            l++;
                        }
                    }
                    hashmap.put("provinceid", Integer.valueOf(jsonobject1.optInt("provinceid", 0)));
                    // Keyed by province name, so a repeated name replaces the earlier province's
                    // map. Nothing here clears provinceMap or provinceNames first, so entries from
                    // an earlier response stay.
                    activity.provinceMap.put(jsonobject1.optString("province", ""), hashmap);
                    j++;
                }
                if(activity.provinceMap.size() > 0)
                {
                    activity.keySet = activity.provinceMap.keySet();
                    activity.keyIterator = activity.keySet.iterator();
                    // Province order on the wheel follows the iteration order of provinceMap's key
                    // set, not the order in the response.
                    while(activity.keyIterator.hasNext()) 
                    {
                        Object obj = activity.keyIterator.next();
                        activity.provinceNames.add(obj.toString());
                    }
                    // Runs before the adapters are built; the city adapter is then made from
                    // activity.cityNames and its size as they stand after this call.
                    AddAddressActivity.selectArea(activity, 0, 0);
                    activity.provinceWheel.setAdapter(new AddressAdapter(activity.provinceNames, activity.provinceNames.size()));
                    activity.cityWheel.setAdapter(new AddressAdapter(activity.cityNames, activity.cityNames.size()));
                    activity.cityWheel.setCurrentItem(0);
                    activity.provinceWheel.setCurrentItem(0);
                    ((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    activity.areaWheelLayout.setVisibility(View.VISIBLE);
                    activity.areaWheelLayout.setAnimation(AddAddressActivity.slideInFromBottom());
                    // Both wheels were just set to item 0, so areaText starts as the first
                    // province name joined directly to its first city name, with no separator; "A"
                    // and "B" give "AB".
                    String provinceName = (String)activity.provinceNames.get(activity.provinceWheel.getCurrentItem());
                    String cityName = (String)activity.cityNames.get(activity.cityWheel.getCurrentItem());
                    activity.areaText = provinceName + cityName;
                }
            }
        }catch (Exception e)
        {
            // Any parse or cast error, including an array entry that is not a JSON object, shows
            // the same toast as a network failure.
            Toast.makeText(DHotelApplication.getContext(), R.string.login_fail_commit, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } finally{
            // Runs after both the normal path and the catch, so resetState happens once per
            // response.
            activity.resetState();
        }

    }

    @Override
    public final void onJsonResult(JSONObject jsonobject)
    {
        onSuccess(jsonobject);
    }
}
