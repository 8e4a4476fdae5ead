package base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import controller.GAController;

import de.greenrobot.event.EventBus;

import tool.LogFile;

/**
 * Parent of the screens: sets mContext and ga, and keeps the screen registered on the default
 * EventBus while it lives, so that it hears the strings BeautyStore posts.
 */
public class BaseActivity extends AppCompatActivity {
    public Context mContext;
    public GAController ga;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ga = new GAController(mContext);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEvent(String sEvent) {
        LogFile.d("event", getClass().getSimpleName() + " sEvent = " + sEvent);
    }
}
