// Stand-in for the sign-in SDK's AliUserLoginFragment (com.ali.user.mobile.login.ui): the base of
// the account sign-in page that the app subclasses; a plain fragment here.
package com.ali.user.mobile.login.ui;

import androidx.fragment.app.Fragment;

public class AliUserLoginFragment extends Fragment {
}
