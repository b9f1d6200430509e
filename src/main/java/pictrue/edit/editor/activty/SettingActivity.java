/*
 * Shows SettingFragment as the whole content of this activity.
 */
package pictrue.edit.editor.activty;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import pictrue.edit.editor.fragment.SettingFragment;

/**
 * Hosts the settings page.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingFragment()).commit();
        }
    }
}
