/*
 * Builds the app's left drawer menu as a list. onActivityCreated reads an optional "selected"
 * argument and creates 16 DrawerItem entries, with labels looked up by key in the host activity's
 * localizer. It marks the entry whose string resource id matches the selection, then passes every
 * entry to a MenuAdapter that becomes the list adapter. Only the inbox entry can carry a badge,
 * which is the unread count from preferences and appears just for a logged-in user. The host must
 * be a BaseActivity whose localizer is ready before onActivityCreated runs.
 */
package com.dalnetix.bcc.es.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.activities.BaseActivity;
import com.dalnetix.bcc.es.adapter.MenuAdapter;
import com.dalnetix.bcc.es.model.DrawerItem;
import com.dalnetix.bcc.es.model.TextLoader;
import com.dalnetix.bcc.es.model.User;
import com.dalnetix.bcc.es.util.PreferencesHelper;

import java.util.ArrayList;

/**
 * @brief Fragment para el menú lateral izquierdo global de la aplicación
 */
public class LeftMenuFragment extends AxaBaseFragment implements View.OnClickListener {
  /**
   * Filled only by onActivityCreated, which appends to this list without clearing it first.
   */
  private ArrayList<DrawerItem> menuItems = new ArrayList<DrawerItem>();

  /**
   * String resource id of the highlighted entry. The default 0 matches no entry, because resource
   * ids are nonzero.
   */
  private int selectedId = 0;

  /**
   * Source of the localized labels; each one is fetched by a key such as "section_help".
   */
  private TextLoader labels;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.menu_list, null);
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // This cast throws ClassCastException if the hosting activity is not a BaseActivity.
    labels = ((BaseActivity) getActivity()).localizer;

    Bundle b = getArguments();
    if (b != null) {
      // getInt returns 0 for a missing key, so an absent or zero "selected" value leaves
      // selectedId at its default and no entry is highlighted.
      if (b.getInt("selected") != 0) {
        selectedId = b.getInt("selected");
      }

    }
    // The arguments are the localized label, an icon, the string resource id compared against
    // selectedId, a badge string and the selection flag. For example, with selected =
    // R.string.menu_rutas only the third entry gets true.
    menuItems.add(new DrawerItem(labels.getText("section_homeuser"), R.drawable.inicio_icon, R.string.one_a_header_text, new String(), (selectedId == R.string.one_a_header_text)));
    menuItems.add(new DrawerItem(labels.getText("section_myactivity"), R.drawable.mi_actividad_icon, R.string.menu_mi_actividad, new String(), (selectedId == R.string.menu_mi_actividad)));
    menuItems.add(new DrawerItem(labels.getText("section_routelist"), R.drawable.rutas_icon, R.string.menu_rutas, new String(), (selectedId == R.string.menu_rutas)));
    menuItems.add(new DrawerItem(labels.getText("section_photolist"), R.drawable.blog_icon, R.string.menu_blog, new String(), (selectedId == R.string.menu_blog)));
    menuItems.add(new DrawerItem(labels.getText("section_eventlist"), R.drawable.eventos_icon, R.string.menu_eventos, new String(), (selectedId == R.string.menu_eventos)));
    menuItems.add(new DrawerItem(labels.getText("section_axaview"), R.drawable.protegete_icon, R.string.menu_protegete, new String(), (selectedId == R.string.menu_protegete)));
    menuItems.add(new DrawerItem(labels.getText("section_invitefriends"), R.drawable.invitar_amigos_icon, R.string.menu_inivitar_amigos, new String(), (selectedId == R.string.menu_inivitar_amigos)));
    // The only entry whose badge comes from getInboxBadge; every other entry gets an empty string.
    menuItems.add(new DrawerItem(labels.getText("section_inboxlist"), R.drawable.buzon_de_mensajes_icon, R.string.menu_buzon_de_mensajes, getInboxBadge(), (selectedId == R.string.menu_buzon_de_mensajes)));
    menuItems.add(new DrawerItem(labels.getText("section_follow"), R.drawable.siguenos_icon, R.string.menu_siguenos, new String(), (selectedId == R.string.menu_siguenos)));

    menuItems.add(new DrawerItem(labels.getText("section_profile"), R.drawable.icon_user, R.string.menu_mi_perfil, new String(), (selectedId == R.string.menu_mi_perfil)));
    menuItems.add(new DrawerItem(labels.getText("section_settings"), R.drawable.mi_perfil_icon, R.string.menu_ajustes, new String(), (selectedId == R.string.menu_ajustes)));
    menuItems.add(new DrawerItem(labels.getText("section_help"), R.drawable.ayuda_icon, R.string.menu_ayuda, new String(), (selectedId == R.string.menu_ayuda)));
    menuItems.add(new DrawerItem(labels.getText("section_legals"), R.drawable.icon_legal, R.string.menu_legal, new String(), (selectedId == R.string.menu_legal)));

    menuItems.add(new DrawerItem(labels.getText("menu_header_otherapps"), R.drawable.protegete_icon, R.string.menu_otras_apps, new String(), (selectedId == R.string.menu_otras_apps)));
    menuItems.add(new DrawerItem(labels.getText("menu_otherapps_drive"), R.drawable.axa_drive, R.string.menu_otra_app1, new String(), (selectedId == R.string.menu_otra_app1)));
    menuItems.add(new DrawerItem(labels.getText("menu_otherapps_contigo"), R.drawable.axa_contigo, R.string.menu_otra_app2, new String(), (selectedId == R.string.menu_otra_app2)));

    this.menuItems = menuItems;

    // Entries are added to the adapter in the same order they were built above.
    MenuAdapter adapter = new MenuAdapter(getActivity());

    for (DrawerItem item : menuItems) {
      adapter.add(item);
    }

    setListAdapter(adapter);

  }

  /**
   * Returns the unread count as text, or an empty string when no user is logged in or the count is
   * not positive.
   */
  private String getInboxBadge() {

    if (User.isLoggedIn(getActivity())) {
      int inboxUnread = 0;

      try {
        // If reading the value as an int throws, it is parsed from its string form instead. A
        // non-numeric string then throws NumberFormatException out of this method.
        inboxUnread = PreferencesHelper.getInt(getActivity(), "inbox_unread");
      }
      catch (Exception x) {
        inboxUnread = Integer.parseInt(PreferencesHelper.getString(getActivity(), "inbox_unread"));
      }

      // String.valueOf of an int is never empty, so in practice the test requires a count above
      // zero. For example, 3 gives "3", while 0 or -2 fall through to an empty string.
      if (!String.valueOf(inboxUnread).equals("") && inboxUnread != 0 && inboxUnread >= 0) {
        return String.valueOf(inboxUnread);
      }
    }
    return new String();
  }

  @Override
  public void onClick(View v) {
    // No view ids are handled, so every click reaches the default branch and does nothing.
    switch (v.getId()) {

    default:
      break;
    }
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    return super.onOptionsItemSelected(item);
  }

}
