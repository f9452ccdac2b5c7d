/*
 * Builds the directory screen's floating action menu: one main button anchored bottom-right and
 * five sub-buttons. Each sub-button is wired to a listener that switches the screen to one search
 * mode and closes the menu. The order in which items enter menuItems sets each item's index, which
 * SlideMenuAnimator uses for its staggered delays. The listeners are attached only after the
 * FloatingMenu exists, because each one holds that menu in order to close it.
 */
package app.birthdays;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mellabex.bagdata.R;

import java.util.ArrayList;

import app.floatingmenu.FloatingMenu;
import app.floatingmenu.FloatingMenuButton;
import app.floatingmenu.MenuSubButton;

public final class MenuFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_menu_with_custom_animation, container, false);

        ImageView icon = new ImageView(getActivity()); // Create an icon
        icon.setImageDrawable(getResources().getDrawable(R.drawable.botonflotanteguiaetecsa));

        Context context = getActivity();


        // getDimensionPixelSize converts these dimension resources to the whole-pixel sizes that
        // FrameLayout.LayoutParams takes.
        int actionButtonSize = context.getResources().getDimensionPixelSize(R.dimen.action_button_size);
        int actionButtonMargin = context.getResources().getDimensionPixelSize(R.dimen.action_button_margin);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(actionButtonSize, actionButtonSize, Gravity.BOTTOM | Gravity.RIGHT);
        params.setMargins(actionButtonMargin, actionButtonMargin, actionButtonMargin, actionButtonMargin);
        FloatingMenuButton actionButton = new FloatingMenuButton(context, params, 1, 5, icon, null, false);


        int itemDimen = context.getResources().getDimensionPixelSize(R.dimen.sub_action_button_size);

        // All five sub-buttons share this single top-left params object, so they all get the same
        // size.
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(itemDimen, itemDimen, Gravity.TOP | Gravity.LEFT);

        //item 1

        ImageView icon1 = new ImageView(getActivity());
        ImageView icon2 = new ImageView(getActivity());
        ImageView icon3 = new ImageView(getActivity());
        ImageView icon4 = new ImageView(getActivity());
        ImageView icon5 = new ImageView(getActivity());

        icon1.setImageDrawable(getResources().getDrawable(R.drawable.recent_history));
        icon2.setImageDrawable(getResources().getDrawable(R.drawable.myplace));
        icon3.setImageDrawable(getResources().getDrawable(R.drawable.mapmode));
        icon4.setImageDrawable(getResources().getDrawable(R.drawable.alphabetically));
        icon5.setImageDrawable(getResources().getDrawable(R.drawable.ic_phone_white));

        ArrayList<FloatingMenu.MenuItem> menuItems = new ArrayList<>();

        int radius = context.getResources().getDimensionPixelSize(R.dimen.action_menu_radius);
        // This one animator instance is handed to the FloatingMenu below, which uses it for the
        // slide-in and slide-out of all five items.
        SlideMenuAnimator slideMenuAnimator = new SlideMenuAnimator();

        // Items are added in display order. With five items, SlideMenuAnimator's show delays come
        // out as 200, 100, 0, 100 and 200 ms, so the middle item enters first.
        MenuSubButton callLogsButton = new MenuSubButton(context, params2, 1, icon1);
        FloatingMenu.MenuItem menuItem1 = new FloatingMenu.MenuItem(callLogsButton);
        menuItems.add(menuItem1);

        //item 2
        MenuSubButton itemSubActionButton2 = new MenuSubButton(context, params2, 1, icon2);
        FloatingMenu.MenuItem menuItem2 = new FloatingMenu.MenuItem(itemSubActionButton2);
        menuItems.add(menuItem2);

        //item 3
        MenuSubButton itemSubActionButton3 = new MenuSubButton(context, params2, 1, icon3);
        FloatingMenu.MenuItem menuItem3 = new FloatingMenu.MenuItem(itemSubActionButton3);
        menuItems.add(menuItem3);

        //Item 4
        MenuSubButton itemSubActionButton4 = new MenuSubButton(context, params2, 1, icon4);
        FloatingMenu.MenuItem menuItem4 = new FloatingMenu.MenuItem(itemSubActionButton4);
        menuItems.add(menuItem4);

        //Item 5
        MenuSubButton itemSubActionButton5 = new MenuSubButton(context, params2, 1, icon5);
        FloatingMenu.MenuItem menuItem5 = new FloatingMenu.MenuItem(itemSubActionButton5);
        menuItems.add(menuItem5);

        FloatingMenu actionMenu = new FloatingMenu(actionButton, 0, -180, radius, menuItems, slideMenuAnimator, true, false);

        // The listeners go on the icon views inside the sub-buttons. In order, they switch to call
        // log (mode 5), contacts (4), address (3), name (2) and number (1).
        icon1.setOnClickListener(new CallLogClickListener(actionMenu));
        icon2.setOnClickListener(new ContactSearchClickListener(actionMenu));
        icon3.setOnClickListener(new AddressSearchClickListener(actionMenu));
        icon4.setOnClickListener(new NameSearchClickListener(actionMenu));
        icon5.setOnClickListener(new NumberSearchClickListener(actionMenu));


        return v;
    }
}
