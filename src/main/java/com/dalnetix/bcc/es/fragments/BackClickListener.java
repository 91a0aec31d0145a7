/*
 * Hands each click on its view to the route details fragment's onBackPressedCheck and keeps no
 * state of its own.
 */
package com.dalnetix.bcc.es.fragments;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final RouteDetailsFragment fragment;

    BackClickListener(RouteDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.onBackPressedCheck();
    }

}
