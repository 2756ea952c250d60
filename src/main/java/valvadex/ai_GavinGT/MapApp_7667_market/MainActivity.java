package valvadex.ai_GavinGT.MapApp_7667_market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.PreferenceObfuscator;

public class MainActivity extends AppCompatActivity {

    private static final String PREFS_NAME = "TinyDB1";

    private String mCurrentTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mCurrentTheme = Utils.setAppTheme(this);
        super.onCreate(savedInstanceState);

        // Only the access code, read back as SecurityActivity wrote it, lets the user in
        if (!accessGranted()) {
            startActivity(new Intent(getApplicationContext(), SecurityActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        setTitle(Utils.appTitle);
    }

    private boolean accessGranted() {
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        AESObfuscator obfuscator = new AESObfuscator(Utils.SALT, getPackageName(), deviceId);
        PreferenceObfuscator securePreferences = new PreferenceObfuscator(getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE), obfuscator);
        return securePreferences.getString("accessGranted", "").equals("\"yes\"");
    }
}
