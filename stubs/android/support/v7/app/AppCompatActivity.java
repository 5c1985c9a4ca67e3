// Stand-in for appcompat-v7's AppCompatActivity: the app uses nothing beyond support-v4's
// FragmentActivity (getSupportLoaderManager), so it adds nothing to it.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
