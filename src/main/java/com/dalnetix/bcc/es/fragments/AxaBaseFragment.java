/*
 * Empty ListFragment subclass that serves as the common base for the list fragments here.
 */
package com.dalnetix.bcc.es.fragments;

import android.support.v4.app.ListFragment;

public class AxaBaseFragment extends ListFragment {
}
