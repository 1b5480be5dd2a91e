/*
 * Handles the image preview screen. Message 3 is an auto-play step, message 77 hides the container
 * and enables unusedButton, and message 4 scrolls scrollView to currentIndex and updates the page
 * label.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.dorteno.zsqd61.R;

final class ImgPreviewMessageHandler extends Handler {
    /**
     * the Activity that this ImgPreviewMessageHandler belongs to
     */
    final ImgPriviewActivity activity;

    ImgPreviewMessageHandler(
            final ImgPriviewActivity imgpriviewactivity) {
        this.activity = imgpriviewactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                int index = activity.flipper.getDisplayedChild();
                // At the last image, auto-play stops: the play button icon is reset, the timer is
                // cancelled and autoPlay is inverted.
                if (index >= activity.imageUrls.size() - 1) {
                    activity.playButton.setBackgroundResource(R.drawable.arrow_b);
                    Toast.makeText(activity.getApplicationContext(),
                            R.string.img_play_over, Toast.LENGTH_SHORT).show();
                    activity.autoPlayTimer.cancel();
                    activity.autoPlay = !activity.autoPlay;
                } else {
                    activity.flipper.showNext();
                    // index is the child shown before showNext, so index + 2 is the new one-based
                    // position. For example, moving on from child 0 of 5 shows 2/5.
                    activity.pageIndicator.setText((index + 2) + "/"
                            + activity.imageUrls.size());
                }
                break;

            case 77:
                activity.container.setVisibility(View.GONE);
                activity.unusedButton.setEnabled(true);
                break;

            case 4:
                // Each page is one screen wide, so page n starts at screenWidth times n. For
                // example, currentIndex 2 on a 720-pixel screen scrolls to 1440, and the label
                // reads 3 over the image count.
                activity.scrollView.scrollTo(activity.screenWidth
                        * activity.currentIndex, 0);
                activity.pageIndicator.setText((activity.currentIndex + 1) + "/"
                        + activity.imageUrls.size());
                break;

            default:
        }
    }
}
