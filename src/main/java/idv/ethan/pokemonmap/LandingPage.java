/*
 * Shows the logo on a splash screen for 1500 ms, then opens MainActivity and closes itself. The
 * delayed open is posted from onCreate on a handler owned by the activity, and onDestroy clears
 * that handler's queue.
 */
package idv.ethan.pokemonmap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import controller.GAController;

public class LandingPage extends AppCompatActivity {
    public Context mContext;
    @Bind(R.id.icon)
    ImageView icon;
    private GAController ga;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        ButterKnife.bind(this);
        // Set before GAController, Glide and the delayed intent use it.
        mContext=this;
        ga = new GAController(mContext);
        Glide.with(mContext).load(R.drawable.logo).centerCrop().into(icon);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(mContext, MainActivity.class)) ;
                // Finishing takes the splash off the back stack, so pressing back from
                // MainActivity does not return here.
                finish();
            }
        }, 1500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ga.setNowScreenName("啟動頁");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the delay ends cancels the pending open.
        handler.removeCallbacksAndMessages(null);
    }
}
