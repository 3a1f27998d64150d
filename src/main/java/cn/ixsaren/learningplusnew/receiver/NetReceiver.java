/*
 * Reports the current network type to a single registered listener whenever the receiver gets a
 * broadcast, using TrainNetUtils to classify the connection.
 */
package cn.ixsaren.learningplusnew.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ixsaren.learningplusnew.utils.TrainNetUtils;

/**
 * 网络变化时把网络类型（1 Wi-Fi，2 移动网络，0 无网络）告诉监听者
 */
public class NetReceiver extends BroadcastReceiver {
    /**
     * Only one listener is kept; setting another replaces it.
     */
    private CheckNetWorkState mListener;

    public interface CheckNetWorkState {
        void setNetState(int netState);
    }

    public void setCheckNetWorkStateListener(CheckNetWorkState listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before a listener is set are dropped.
        if (mListener != null) {
            mListener.setNetState(TrainNetUtils.getNetWorkType(context));
        }
    }
}
