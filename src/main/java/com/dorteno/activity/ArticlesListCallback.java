/*
 * Parses a page of articles from a JSON reply into the activity's shared list and then signals the
 * activity's handler. On success, each object under getpagelist becomes an Article appended to
 * activity.articles, and totalcount, when present, is stored in lastItemIndex. The handler always
 * receives the supplied message. Its what is set to the constructor's value only when parsing
 * completes; a failure callback sends it with whatever what it already had.
 */
package com.dorteno.activity;

import android.os.Message;

import com.dorteno.model.Article;
import com.dorteno.net.JsonCallback;
import com.dorteno.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ArticlesListCallback extends JsonCallback {
    final ArticlesListActivity activity;
    private final Message message;
    private final int what;

    ArticlesListCallback(ArticlesListActivity activity, Message message, int what) {
        this.activity = activity;
        this.message = message;
        this.what = what;
    }

    @Override
    public final void onFailure(Throwable o) {
        activity.handler.sendMessage(message);
    }

    @Override
    public final void onSuccess(JSONObject object) {
        try {
            Article article;
            object.toString();
            Utils.log();
            JSONObject jobj;
            if(object.has("getpagelist")) {
                JSONArray articlesArray = object.getJSONArray("getpagelist");
                for(int i = 0;i < articlesArray.length();i++) {
                    jobj = articlesArray.getJSONObject(i);
                    article = new Article(jobj);
                    activity.articles.add(article);
                }
            }
            if(object.has("totalcount"))
                activity.lastItemIndex = object.optInt("totalcount", 0);
            // This line is reached only if no JSONException was thrown. After an exception, the
            // message still goes out with its earlier what, and the articles added before the
            // error stay in the list.
            message.what = what;
        } catch(JSONException e) {
            e.printStackTrace();
        } finally {
            activity.handler.sendMessage(message);
        }
    }

    @Override
    public final void onJsonResult(JSONObject object) {
        onSuccess(object);
    }
}
