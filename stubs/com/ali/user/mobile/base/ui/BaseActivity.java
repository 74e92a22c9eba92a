// Stand-in for the sign-in SDK's BaseActivity (com.ali.user.mobile.base.ui): the base of its pages,
// an AppCompatActivity.
package com.ali.user.mobile.base.ui;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
