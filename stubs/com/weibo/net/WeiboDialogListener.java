/*
 * Stand-in for the Sina Weibo SDK's sign-in dialog listener (outside code that can't be had).
 */
package com.weibo.net;

import android.os.Bundle;

public interface WeiboDialogListener {
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onError(DialogError e);

    void onCancel();
}
