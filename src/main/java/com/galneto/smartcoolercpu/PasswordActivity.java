/*
 * One-field form. On OK it rejects empty input with a toast; otherwise it stores the text under
 * PASSWORD_BAOTROM in Pref, confirms with a toast and closes.
 */
package com.galneto.smartcoolercpu;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.Toast;

import com.galneto.smartcoolercpu.utils.Pref;

/**
 * Sets the first anti-theft password, which StopAlarm asks for; ChangePassWord replaces it later.
 */
public class PasswordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        // Pref gets its context before the click handler can write to it.
        Pref.init(this);
        final EditText edt_newpass = (EditText) findViewById(R.id.edt_newpass);
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            String password = edt_newpass.getText().toString();
            // Only the empty string is refused; whitespace or any other text is stored exactly as
            // typed.
            if (password.equals("")) {
                Toast.makeText(getApplicationContext(), getString(R.string.Enter_password), Toast.LENGTH_SHORT).show();
            } else {
                // Replaces any value already stored under this key.
                Pref.putString("PASSWORD_BAOTROM", password);
                Toast.makeText(getApplicationContext(), getString(R.string.luumatkhauthanhcong), Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }
}
