/*
 * Shows a loading layout for about 1.5 seconds, then opens the initial screen and closes itself.
 * onCreate starts DelayTask. Its sleep runs off the main thread so the layout stays responsive,
 * and its onPostExecute runs back on the main thread, where it may open another activity.
 */
package com.dalvefen.desktech;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.dalvefen.desktech.utils.CommonUtils;

public class LoadingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        ButterKnife.bind(this);

        new DelayTask().execute();
    }


    // Waits briefly, then opens the initial screen and closes this one
    class DelayTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // If the sleep is interrupted, the exception is only logged and the wait ends
                // early, so the next screen still opens.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            CommonUtils.openInitialScreen(LoadingActivity.this);
            // Finishing removes the loading screen, so Back from the next screen does not return
            // here.
            finish();

        }
    }
}
