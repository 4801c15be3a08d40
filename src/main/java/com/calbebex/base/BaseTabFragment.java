package com.calbebex.base;

import android.support.v4.app.Fragment;

/**
 * Base of the tab page fragments. They use plain support Fragment behaviour, so it adds nothing.
 */
public class BaseTabFragment extends Fragment {

}
