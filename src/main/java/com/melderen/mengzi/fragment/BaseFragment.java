/*
 * Base class for the reading fragments: onCreate fetches the shared MySPEdit settings and
 * registers a receiver on the host activity for the font-size action, which onDestroy unregisters.
 * Both onResume and that broadcast call checkReadMode, which does nothing here and is overridden
 * by subclasses to reapply font size and colors.
 */
package com.melderen.mengzi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.melderen.mengzi.db.MySPEdit;

public class BaseFragment extends Fragment {

    protected MySPEdit mySPEdit;
    private Receiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses read mySPEdit after calling super.onCreate, so it has to be set here first.
        mySPEdit = MySPEdit.getInstance(getActivity());
        //添加通知处理
        receiver = new Receiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.melderen.change.font.size");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        //检查是否更改过日、夜间模式
        checkReadMode();
    }

    private class Receiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context arg0, Intent intent) {
            if("com.melderen.change.font.size".equals(intent.getAction())){
                //检查是否更改过日、夜间模式
                checkReadMode();
            }
        }
    }

    protected void checkReadMode() {//检查阅读模式

    }

    @Override
    public void onDestroy() {
        //解除广播接收器
        try {
            // Any exception from unregistering is only printed, so destruction still reaches
            // super.onDestroy.
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
