/*
 * Routes a slide-menu tap to the matching screen. The clicked view's id is compared with string
 * resource ids, so each menu row must carry the id of its label string. In-app entries start their
 * screen and finish the current BaseActivity, so the menu replaces the screen rather than stacking
 * a new one. The two other-app entries record an analytics event, open the intent from
 * MenuAdapter.getAppIntent and leave the current screen open. The host adapter's context is cast
 * to BaseActivity for the animation and finish, so it must be one.
 */
package com.dalnetix.bcc.es.adapter;

import android.content.Intent;
import android.view.View;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.activities.BaseActivity;
import com.dalnetix.bcc.es.activities.CommunityListActivity;
import com.dalnetix.bcc.es.activities.EventsListActivity;
import com.dalnetix.bcc.es.activities.FollowActivity;
import com.dalnetix.bcc.es.activities.HomeUserActivity;
import com.dalnetix.bcc.es.activities.InboxListActivity;
import com.dalnetix.bcc.es.activities.InviteFriendsActivity;
import com.dalnetix.bcc.es.activities.MyActivityActivity;
import com.dalnetix.bcc.es.activities.RoutesListActivity;
import com.dalnetix.bcc.es.activities.SimpleWebViewActivity;
import com.dalnetix.bcc.es.activities.TourActivity;
import com.dalnetix.bcc.es.activities.UserProfileActivity;
import com.dalnetix.bcc.es.activities.UserSettingsActivity;
import com.dalnetix.bcc.es.analitycs.LocalyticsTracker;

final class MenuClickListener implements View.OnClickListener {
    final MenuAdapter host;

    MenuClickListener(MenuAdapter menuAdapter) {
        host = menuAdapter;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = null;
        // Cleared only for the other-app entries, which keep this screen alive behind the launched
        // app.
        boolean doFinish = true;
        switch (v.getId()) {
            case R.string.one_a_header_text:
                intent = new Intent(host.getContext(), HomeUserActivity.class);
                break;
            case R.string.menu_mi_actividad:
                intent = new Intent(host.getContext(), MyActivityActivity.class);
                break;
            case R.string.menu_rutas:
                intent = new Intent(host.getContext(), RoutesListActivity.class);
                break;
            case R.string.menu_protegete:
                // SimpleWebViewActivity is told which content to show through goTo: 0 here, 1 for
                // the legal entry and 2 for help.
                intent = new Intent(host.getContext(), SimpleWebViewActivity.class);
                intent.putExtra("goTo", 0);
                break;
            case R.string.menu_buzon_de_mensajes:
                intent = new Intent(host.getContext(), InboxListActivity.class);
                break;
            case R.string.menu_blog:
                intent = new Intent(host.getContext(), CommunityListActivity.class);
                break;
            case R.string.menu_eventos:
                intent = new Intent(host.getContext(), EventsListActivity.class);
                break;
            case R.string.menu_inivitar_amigos:
                intent = new Intent(host.getContext(), InviteFriendsActivity.class);
                break;
            case R.string.menu_siguenos:
                intent = new Intent(host.getContext(), FollowActivity.class);
                break;
            case R.string.menu_mi_perfil:
                intent = new Intent(host.getContext(), UserProfileActivity.class);
                break;
            case R.string.menu_ajustes:
                intent = new Intent(host.getContext(), UserSettingsActivity.class);
                break;
            case R.string.menu_legal:
                intent = new Intent(host.getContext(), SimpleWebViewActivity.class);
                intent.putExtra("goTo", 1);
                break;
            case R.string.menu_ayuda:
                intent = new Intent(host.getContext(), SimpleWebViewActivity.class);
                intent.putExtra("goTo", 2);
                break;
            case R.string.menu_tour:
                intent = new Intent(host.getContext(), TourActivity.class);
                intent.putExtra("fromMenu", true);
                break;
            case R.string.menu_otra_app1:
                LocalyticsTracker.tagEvent(host.getContext(), BaseActivity.getLocalyticsSession(),
                        "other_apps_drive");
                // The event is tagged before the intent is looked up, so it is recorded even if
                // getAppIntent returns null and nothing opens.
                intent = host.getAppIntent("com.dalnetix.drivesmart.es");
                doFinish = false;
                break;
            case R.string.menu_otra_app2:
                LocalyticsTracker.tagEvent(host.getContext(), BaseActivity.getLocalyticsSession(),
                        "other_apps_contigo");
                intent = host.getAppIntent("com.dalnetix.android.smartclaims.es");
                doFinish = false;
                break;
        }
        // An id that matches no case leaves intent null, so the tap does nothing.
        if (intent != null) {
            host.getContext().startActivity(intent);
            ((BaseActivity) host.getContext()).overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
            if (doFinish) {
                ((BaseActivity) host.getContext()).finish();
            }
        }
    }

}
