// Stand-in for a CSJ rewarded video: showing it plays show, complete, a verified reward, then close
// (with AdStandIn.closeRewardEarly: show, skip, close).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.sollavio.stubs.AdStandIn;

public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void showRewardVideoAd(Activity activity) {
        AdStandIn.MAIN.post(() -> {
            listener.onAdShow();
            if (AdStandIn.closeRewardEarly) {
                listener.onSkippedVideo();
            } else {
                listener.onVideoComplete();
                // The reward here is always verified with amount 1; the real SDK passes the amount
                // and name configured for the code id.
                listener.onRewardVerify(true, 1, "奖励", 0, "");
            }
            listener.onAdClose();
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}
