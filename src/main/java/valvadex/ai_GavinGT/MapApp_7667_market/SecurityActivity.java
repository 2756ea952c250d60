package valvadex.ai_GavinGT.MapApp_7667_market;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.PreferenceObfuscator;

public class SecurityActivity extends AppCompatActivity {

    private static final String PREFS_NAME = "TinyDB1";

    private FrameLayout mFrameLayout;
    private String mCurrentTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so that the inflated
        // layout uses it.
        mCurrentTheme = Utils.setAppTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);

        // Title in app
        setTitle(Utils.appTitle);

        mFrameLayout = findViewById(R.id.frame_activity_main);
        mFrameLayout.setForeground(ContextCompat.getDrawable(this, R.drawable.background_dimmer));
        // The dimmer drawable is attached as the foreground but starts fully transparent. It stays
        // hidden until something raises its alpha.
        mFrameLayout.getForeground().setAlpha(0);   // 0 - invisible

        final EditText accessCodeEditText = findViewById(R.id.accessCodeEditText);
        Button doneButton = findViewById(R.id.doneButton);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Check access code
                if(accessCodeEditText.getText().toString().trim().toLowerCase().equals("your_access_code")){

                    // Device ID used to derive the obfuscation key
                    String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    final AESObfuscator obfuscator = new AESObfuscator(Utils.SALT, getPackageName(), deviceId);

                    // Write access granted to shared pref file
                    SharedPreferences preferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                    PreferenceObfuscator securePreferences = new PreferenceObfuscator(preferences, obfuscator);
                    // The stored value includes the literal quote characters, so any reader must
                    // compare against the quoted form.
                    securePreferences.putString("accessGranted","\"yes\"");
                    // commit writes the edits to the preferences file before MainActivity is
                    // started, so the next screen can already read the grant.
                    securePreferences.commit();

                    // Keep the soft keyboard hidden
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    Toast.makeText(getApplicationContext(),"Access granted", Toast.LENGTH_LONG).show();
                    // Intent to MainActivity
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);

                    // Destroy activity
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(),"Access code incorrect", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
