// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth, which needs Firebase Auth and is not
// to be had here): only the members the app calls.
package com.firebase.ui.auth.ui.email;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.firebase.ui.auth.data.model.FlowParameters;

public class EmailActivity extends AppCompatActivity {
    @NonNull
    public static Intent createIntent(@NonNull Context context, @NonNull FlowParameters flowParams) {
        return new Intent(context, EmailActivity.class).putExtra(FlowParameters.EXTRA, flowParams);
    }
}
