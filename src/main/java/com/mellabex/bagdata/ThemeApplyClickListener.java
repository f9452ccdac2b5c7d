/*
 * Handles a click in the theme mode dialog by turning AppCompat night mode off and restyling the
 * settings screen of the activity held in holder.outer to match. It first saves the choice in two
 * preference files and sets the default night mode, then recolours texts, the switches and the
 * icons through the static getters imported from TemasyApariencias. Next it reads the saved colour
 * key, stores it on the activity with setColorTema, and runs the one matching colour block, which
 * paints eight layouts, the action bar, the status bar and seven gradient cards. Last, it
 * dismisses the activity's dialogoModo, so it relies on that activity and dialog still being alive
 * when the click arrives.
 */
package com.mellabex.bagdata;

import static com.mellabex.bagdata.TemasyApariencias.*;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Click listener for one option of the theme mode dialog; it holds no state of its own besides the
 * dialog holder, so a single instance can be clicked any number of times with the same result.
 */
public final class ThemeApplyClickListener implements View.OnClickListener {
    /**
     * Dialog wrapper whose outer field is the activity that owns every view, preference file,
     * action bar, window and dialog touched in onClick; it is read on each click, never replaced.
     */
    public final TemasyApariencias.ThemeModeDialog holder;

    /**
     * Stores the dialog holder without checking it, so a null holder only fails later, on the
     * first click, when holder.outer is read.
     */
    public ThemeApplyClickListener(TemasyApariencias.ThemeModeDialog holder) {
        this.holder = holder;
    }


    /**
     * Runs the whole theme switch in one pass on the UI thread: persist the choice, set the night
     * mode, recolour the fixed elements, then apply the colour theme chosen earlier and close the
     * dialog. The order matters only at the end, since the colour key must be read before the
     * branches and the dialog is closed after every change has run.
     */
    @Override
    public final void onClick(View v) {
        // Establecemos el tema del radio btn:
        getPrefsRadioButtons(holder.outer).edit().putString("keyrb", "1").apply();
        // Both preference writes use apply(), which updates the in-memory values at once and
        // writes to disk in the background, so later reads in this process already see "1" and
        // "0".
        getPrefsApp(holder.outer).edit().putString("a", "0").apply();
        // The value 1 is AppCompatDelegate.MODE_NIGHT_NO, so this applies the non-night resources
        // to AppCompat activities; the views changed below are recoloured by hand as well, so the
        // screen matches even before any recreation.
        AppCompatDelegate.setDefaultNightMode(1);
        // Cambiamos los colores del modo oscuro:
        getScrollMain(holder.outer).setBackgroundColor(Color.parseColor("#c8e3de"));
        // Labels and headings on the main card area are set to white so they stay readable over
        // the coloured card backgrounds painted further down.
        getSwitchDarkMode(holder.outer).setTextColor(Color.WHITE);
        getTextTemaApp(holder.outer).setTextColor(Color.WHITE);
        getTextTitulo1(holder.outer).setTextColor(Color.WHITE);
        getSwitchNotificaciones(holder.outer).setTextColor(Color.WHITE);
        // The six colour option labels are made fully transparent rather than white, so their text
        // is hidden while the views themselves stay in place and keep their size in the layout.
        getTextDefecto(holder.outer).setTextColor(Color.TRANSPARENT);
        getTextRed(holder.outer).setTextColor(Color.TRANSPARENT);
        getTextPurple(holder.outer).setTextColor(Color.TRANSPARENT);
        getTextOrange(holder.outer).setTextColor(Color.TRANSPARENT);
        getTextPink(holder.outer).setTextColor(Color.TRANSPARENT);
        getTextGreen(holder.outer).setTextColor(Color.TRANSPARENT);
        // The remaining section titles and subtitles get the same white text as the headings
        // above, so every label drawn over a card is readable on each of the six colour themes.
        getTextApnConfig(holder.outer).setTextColor(Color.WHITE);
        getTextSubtitle(holder.outer).setTextColor(Color.WHITE);
        getTextColores(holder.outer).setTextColor(Color.WHITE);
        getTextNotifi(holder.outer).setTextColor(Color.WHITE);
        getTextNotifSub(holder.outer).setTextColor(Color.WHITE);
        getTextFueraCobertura(holder.outer).setTextColor(Color.WHITE);
        getTextCoberturaSub(holder.outer).setTextColor(Color.WHITE);
        getTextBurbuja(holder.outer).setTextColor(Color.WHITE);
        getTextBurbujaSub(holder.outer).setTextColor(Color.WHITE);
        getTextBurbujaTamano(holder.outer).setTextColor(Color.WHITE);
        getTextBurbujaHint(holder.outer).setTextColor(Color.WHITE);
        // The dark mode switch is checked here by code, in the same pass as the colour changes, so
        // its state is set together with the rest of the screen instead of by the user.
        getSwitchDarkMode(holder.outer).setChecked(true);
        // Cambiamos el tint del icono que depende de la oscuridad del tema:
        getImageTheme(holder.outer).setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        // A MULTIPLY filter with white multiplies each pixel by one, so these icons keep their own
        // colours; the call still replaces whatever colour filter the ImageView had before.
        getImageCobertura(holder.outer).setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        getImageBurbuja(holder.outer).setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        // Mas colores
        getImageApnSettings(holder.outer).getDrawable().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
        getIconNotifications(holder.outer).getDrawable().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);

        // Establecemos el tema de colores
        setColorTema(holder.outer, getPrefsColor(holder.outer).getString("colorkey", ""));
        // The default blue theme covers three keys: an empty key, the literal text "null" and
        // "defecto". Any key that matches none of the six branches changes nothing, so cards and
        // bars keep whatever colours they had.
        if (getColorTema(holder.outer).equals("") || getColorTema(holder.outer).equals("null") || getColorTema(holder.outer).equals("defecto")) {
            // Opaque blue 0xFF3498DB, the same colour as "#3498DB" and rgb(52, 152, 219) used
            // below. Cards 1 and 2 get this flat colour first and are then overwritten by their
            // gradient a few lines later.
            getLayoutCard1(holder.outer).setBackgroundColor(0xFF3498DB);
            getLayoutCard2(holder.outer).setBackgroundColor(0xFF3498DB);
            getLayoutCardExtra(holder.outer).setBackgroundColor(0xFF3498DB);
            getLayoutCardColor(holder.outer).setBackgroundColor(0xFF3498DB);
            getLayoutCardBurbuja(holder.outer).setBackgroundColor(0xFF3498DB);
            getLayoutCardSpinner(holder.outer).setBackgroundColor(0xFF3498DB);
            getLayoutBurbuja(holder.outer).setBackgroundColor(0xFF3498DB);
            getLayoutCardTamano(holder.outer).setBackgroundColor(0xFF3498DB);
            // The action bar takes the theme's base colour as a ColorDrawable built from the hex
            // string, which gives the same opaque colour as the integer used for the layouts.
            holder.outer.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3498DB")));
            Window window = holder.outer.getWindow();
            // Clearing translucent status and enabling system bar backgrounds are both needed for
            // setStatusBarColor to take effect; with translucent status still set, the new colour
            // would not be drawn.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The status bar gets the same base colour as the action bar, so the top of the screen
            // shows one solid band of the theme colour.
            window.setStatusBarColor(Color.parseColor("#3498DB"));
            // Cards:
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(52, 152, 219), Color.rgb(22, 122, 189)});
            // Corner radius and stroke width are in pixels, so 30 px corners and a 4 px white
            // border look smaller on high-density screens.
            gd.setCornerRadius(30f);
            gd.setStroke(4, Color.WHITE);
            // Replaces the flat colour set on card 1 above, so only the gradient with its rounded
            // white border is drawn.
            getLayoutCard1(holder.outer).setBackground(gd);

            // A new GradientDrawable is built for each card, because a drawable keeps one set of
            // bounds and one callback, and sharing one instance between cards would tie their
            // sizes and redraws together.
            GradientDrawable gd2 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(52, 152, 219), Color.rgb(22, 122, 189)});
            gd2.setCornerRadius(30f);
            gd2.setStroke(4, Color.WHITE);
            getLayoutCard2(holder.outer).setBackground(gd2);

            GradientDrawable gd3 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(52, 152, 219), Color.rgb(22, 122, 189)});
            gd3.setCornerRadius(30f);
            gd3.setStroke(4, Color.WHITE);
            // Cards 3 to 7 get only the gradient; they are not in the flat colour list above, so
            // before this point they keep whatever background they had.
            getLayoutCard3(holder.outer).setBackground(gd3);

            GradientDrawable gd4 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(52, 152, 219), Color.rgb(22, 122, 189)});
            gd4.setCornerRadius(30f);
            gd4.setStroke(4, Color.WHITE);
            getLayoutCard4(holder.outer).setBackground(gd4);

            GradientDrawable gd5 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(52, 152, 219), Color.rgb(22, 122, 189)});
            gd5.setCornerRadius(30f);
            gd5.setStroke(4, Color.WHITE);
            getLayoutCard5(holder.outer).setBackground(gd5);

            GradientDrawable gd6 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(52, 152, 219), Color.rgb(22, 122, 189)});
            gd6.setCornerRadius(30f);
            gd6.setStroke(4, Color.WHITE);
            getLayoutCard6(holder.outer).setBackground(gd6);

            GradientDrawable gd7 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(52, 152, 219), Color.rgb(22, 122, 189)});
            gd7.setCornerRadius(30f);
            gd7.setStroke(4, Color.WHITE);
            // Seventh and last card of the blue theme; the other colour blocks below repeat the
            // same eight layouts, bars and seven cards with their own colours.
            getLayoutCard7(holder.outer).setBackground(gd7);


        }
        // These checks are separate ifs, not else-if, but since they all test the same stored key,
        // at most one colour block runs on a click.
        if (getColorTema(holder.outer).equals("red")) {
            // Opaque red 0xFFF44336, which equals rgb(244, 67, 54) as used in the gradients below.
            getLayoutCard1(holder.outer).setBackgroundColor(0xFFF44336);
            getLayoutCard2(holder.outer).setBackgroundColor(0xFFF44336);
            getLayoutCardExtra(holder.outer).setBackgroundColor(0xFFF44336);
            getLayoutCardColor(holder.outer).setBackgroundColor(0xFFF44336);
            getLayoutCardBurbuja(holder.outer).setBackgroundColor(0xFFF44336);
            getLayoutCardSpinner(holder.outer).setBackgroundColor(0xFFF44336);
            getLayoutBurbuja(holder.outer).setBackgroundColor(0xFFF44336);
            getLayoutCardTamano(holder.outer).setBackgroundColor(0xFFF44336);
            // The action bar and status bar use the same red as the layouts, so this block follows
            // the blue block step for step with one colour swapped in.
            holder.outer.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F44336")));
            Window window = holder.outer.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#F44336"));

            // Red gradient from rgb(244, 67, 54) to rgb(224, 47, 34): 20 lower on each channel, a
            // smaller drop than the 30 used for blue.
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(244, 67, 54), Color.rgb(224, 47, 34)});
            gd.setCornerRadius(30f);
            gd.setStroke(4, Color.WHITE);
            getLayoutCard1(holder.outer).setBackground(gd);

            GradientDrawable gd2 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(244, 67, 54), Color.rgb(224, 47, 34)});
            gd2.setCornerRadius(30f);
            gd2.setStroke(4, Color.WHITE);
            getLayoutCard2(holder.outer).setBackground(gd2);

            GradientDrawable gd3 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(244, 67, 54), Color.rgb(224, 47, 34)});
            gd3.setCornerRadius(30f);
            gd3.setStroke(4, Color.WHITE);
            getLayoutCard3(holder.outer).setBackground(gd3);

            GradientDrawable gd4 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(244, 67, 54), Color.rgb(224, 47, 34)});
            gd4.setCornerRadius(30f);
            gd4.setStroke(4, Color.WHITE);
            getLayoutCard4(holder.outer).setBackground(gd4);

            GradientDrawable gd5 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(244, 67, 54), Color.rgb(224, 47, 34)});
            gd5.setCornerRadius(30f);
            gd5.setStroke(4, Color.WHITE);
            getLayoutCard5(holder.outer).setBackground(gd5);

            GradientDrawable gd6 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(244, 67, 54), Color.rgb(224, 47, 34)});
            gd6.setCornerRadius(30f);
            gd6.setStroke(4, Color.WHITE);
            getLayoutCard6(holder.outer).setBackground(gd6);

            GradientDrawable gd7 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(244, 67, 54), Color.rgb(224, 47, 34)});
            gd7.setCornerRadius(30f);
            gd7.setStroke(4, Color.WHITE);
            getLayoutCard7(holder.outer).setBackground(gd7);

        }
        // Purple theme, chosen only when the stored key is exactly "purple"; the comparison is
        // case-sensitive, so "Purple" falls through every branch and changes nothing.
        if (getColorTema(holder.outer).equals("purple")) {
            getLayoutCard1(holder.outer).setBackgroundColor(0xFF673AB7);
            getLayoutCard2(holder.outer).setBackgroundColor(0xFF673AB7);
            getLayoutCardExtra(holder.outer).setBackgroundColor(0xFF673AB7);
            getLayoutCardColor(holder.outer).setBackgroundColor(0xFF673AB7);
            getLayoutCardBurbuja(holder.outer).setBackgroundColor(0xFF673AB7);
            getLayoutCardSpinner(holder.outer).setBackgroundColor(0xFF673AB7);
            getLayoutBurbuja(holder.outer).setBackgroundColor(0xFF673AB7);
            getLayoutCardTamano(holder.outer).setBackgroundColor(0xFF673AB7);

            holder.outer.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#673AB7")));
            Window window = holder.outer.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#673AB7"));

            // Purple gradient from rgb(103, 58, 183), the same colour as 0xFF673AB7, down to
            // rgb(83, 38, 163), again 20 lower per channel.
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(103, 58, 183), Color.rgb(83, 38, 163)});
            gd.setCornerRadius(30f);
            gd.setStroke(4, Color.WHITE);
            getLayoutCard1(holder.outer).setBackground(gd);

            GradientDrawable gd2 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(103, 58, 183), Color.rgb(83, 38, 163)});
            gd2.setCornerRadius(30f);
            gd2.setStroke(4, Color.WHITE);
            getLayoutCard2(holder.outer).setBackground(gd2);

            GradientDrawable gd3 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(103, 58, 183), Color.rgb(83, 38, 163)});
            gd3.setCornerRadius(30f);
            gd3.setStroke(4, Color.WHITE);
            getLayoutCard3(holder.outer).setBackground(gd3);

            GradientDrawable gd4 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(103, 58, 183), Color.rgb(83, 38, 163)});
            gd4.setCornerRadius(30f);
            gd4.setStroke(4, Color.WHITE);
            getLayoutCard4(holder.outer).setBackground(gd4);

            GradientDrawable gd5 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(103, 58, 183), Color.rgb(83, 38, 163)});
            gd5.setCornerRadius(30f);
            gd5.setStroke(4, Color.WHITE);
            getLayoutCard5(holder.outer).setBackground(gd5);

            GradientDrawable gd6 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(103, 58, 183), Color.rgb(83, 38, 163)});
            gd6.setCornerRadius(30f);
            gd6.setStroke(4, Color.WHITE);
            getLayoutCard6(holder.outer).setBackground(gd6);

            GradientDrawable gd7 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(103, 58, 183), Color.rgb(83, 38, 163)});
            gd7.setCornerRadius(30f);
            gd7.setStroke(4, Color.WHITE);
            getLayoutCard7(holder.outer).setBackground(gd7);


        }
        // Orange theme for the key "orange"; same sequence of flat layouts, action bar, status bar
        // flags and colour, then seven gradient cards.
        if (getColorTema(holder.outer).equals("orange")) {
            getLayoutCard1(holder.outer).setBackgroundColor(0xFFFF5722);
            getLayoutCard2(holder.outer).setBackgroundColor(0xFFFF5722);
            getLayoutCardExtra(holder.outer).setBackgroundColor(0xFFFF5722);
            getLayoutCardColor(holder.outer).setBackgroundColor(0xFFFF5722);
            getLayoutCardBurbuja(holder.outer).setBackgroundColor(0xFFFF5722);
            getLayoutCardSpinner(holder.outer).setBackgroundColor(0xFFFF5722);
            getLayoutBurbuja(holder.outer).setBackgroundColor(0xFFFF5722);
            getLayoutCardTamano(holder.outer).setBackgroundColor(0xFFFF5722);

            holder.outer.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF5722")));
            Window window = holder.outer.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#FF5722"));

            // Orange gradient from rgb(255, 87, 34), the same colour as 0xFFFF5722, to rgb(235,
            // 67, 14); the red channel starts at 255, so the 20-step drop stays within 0 to 255.
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(255, 87, 34), Color.rgb(235, 67, 14)});
            gd.setCornerRadius(30f);
            gd.setStroke(4, Color.WHITE);
            getLayoutCard1(holder.outer).setBackground(gd);

            GradientDrawable gd2 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(255, 87, 34), Color.rgb(235, 67, 14)});
            gd2.setCornerRadius(30f);
            gd2.setStroke(4, Color.WHITE);
            getLayoutCard2(holder.outer).setBackground(gd2);

            GradientDrawable gd3 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(255, 87, 34), Color.rgb(235, 67, 14)});
            gd3.setCornerRadius(30f);
            gd3.setStroke(4, Color.WHITE);
            getLayoutCard3(holder.outer).setBackground(gd3);

            GradientDrawable gd4 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(255, 87, 34), Color.rgb(235, 67, 14)});
            gd4.setCornerRadius(30f);
            gd4.setStroke(4, Color.WHITE);
            getLayoutCard4(holder.outer).setBackground(gd4);

            GradientDrawable gd5 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(255, 87, 34), Color.rgb(235, 67, 14)});
            gd5.setCornerRadius(30f);
            gd5.setStroke(4, Color.WHITE);
            getLayoutCard5(holder.outer).setBackground(gd5);

            GradientDrawable gd6 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(255, 87, 34), Color.rgb(235, 67, 14)});
            gd6.setCornerRadius(30f);
            gd6.setStroke(4, Color.WHITE);
            getLayoutCard6(holder.outer).setBackground(gd6);

            GradientDrawable gd7 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(255, 87, 34), Color.rgb(235, 67, 14)});
            gd7.setCornerRadius(30f);
            gd7.setStroke(4, Color.WHITE);
            getLayoutCard7(holder.outer).setBackground(gd7);


        }
        // Pink theme for the key "pink", built with the same steps as the blocks above.
        if (getColorTema(holder.outer).equals("pink")) {
            getLayoutCard1(holder.outer).setBackgroundColor(0xFFE91E63);
            getLayoutCard2(holder.outer).setBackgroundColor(0xFFE91E63);
            getLayoutCardExtra(holder.outer).setBackgroundColor(0xFFE91E63);
            getLayoutCardColor(holder.outer).setBackgroundColor(0xFFE91E63);
            getLayoutCardBurbuja(holder.outer).setBackgroundColor(0xFFE91E63);
            getLayoutCardSpinner(holder.outer).setBackgroundColor(0xFFE91E63);
            getLayoutBurbuja(holder.outer).setBackgroundColor(0xFFE91E63);
            getLayoutCardTamano(holder.outer).setBackgroundColor(0xFFE91E63);

            holder.outer.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#E91E63")));
            Window window = holder.outer.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#E91E63"));

            // Pink gradient from rgb(233, 30, 99), the same colour as 0xFFE91E63, to rgb(213, 10,
            // 79); the green channel drops from 30 to 10, still within range.
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(233, 30, 99), Color.rgb(213, 10, 79)});
            gd.setCornerRadius(30f);
            gd.setStroke(4, Color.WHITE);
            getLayoutCard1(holder.outer).setBackground(gd);

            GradientDrawable gd2 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(233, 30, 99), Color.rgb(213, 10, 79)});
            gd2.setCornerRadius(30f);
            gd2.setStroke(4, Color.WHITE);
            getLayoutCard2(holder.outer).setBackground(gd2);

            GradientDrawable gd3 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(233, 30, 99), Color.rgb(213, 10, 79)});
            gd3.setCornerRadius(30f);
            gd3.setStroke(4, Color.WHITE);
            getLayoutCard3(holder.outer).setBackground(gd3);

            GradientDrawable gd4 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(233, 30, 99), Color.rgb(213, 10, 79)});
            gd4.setCornerRadius(30f);
            gd4.setStroke(4, Color.WHITE);
            getLayoutCard4(holder.outer).setBackground(gd4);

            GradientDrawable gd5 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(233, 30, 99), Color.rgb(213, 10, 79)});
            gd5.setCornerRadius(30f);
            gd5.setStroke(4, Color.WHITE);
            getLayoutCard5(holder.outer).setBackground(gd5);

            GradientDrawable gd6 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(233, 30, 99), Color.rgb(213, 10, 79)});
            gd6.setCornerRadius(30f);
            gd6.setStroke(4, Color.WHITE);
            getLayoutCard6(holder.outer).setBackground(gd6);

            GradientDrawable gd7 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(233, 30, 99), Color.rgb(213, 10, 79)});
            gd7.setCornerRadius(30f);
            gd7.setStroke(4, Color.WHITE);
            getLayoutCard7(holder.outer).setBackground(gd7);


        }
        // Green theme for the key "green", the last of the six recognised keys; any other value
        // leaves the theme colours as they were.
        if (getColorTema(holder.outer).equals("green")) {
            getLayoutCard1(holder.outer).setBackgroundColor(0xFF4CAF50);
            getLayoutCard2(holder.outer).setBackgroundColor(0xFF4CAF50);
            getLayoutCardExtra(holder.outer).setBackgroundColor(0xFF4CAF50);
            getLayoutCardColor(holder.outer).setBackgroundColor(0xFF4CAF50);
            getLayoutCardBurbuja(holder.outer).setBackgroundColor(0xFF4CAF50);
            getLayoutCardSpinner(holder.outer).setBackgroundColor(0xFF4CAF50);
            getLayoutBurbuja(holder.outer).setBackgroundColor(0xFF4CAF50);
            getLayoutCardTamano(holder.outer).setBackgroundColor(0xFF4CAF50);

            holder.outer.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4CAF50")));
            Window window = holder.outer.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#4CAF50"));

            // Green gradient from rgb(76, 175, 80), the same colour as 0xFF4CAF50, to rgb(56, 155,
            // 60), 20 lower per channel like the other non-blue themes.
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(76, 175, 80), Color.rgb(56, 155, 60)});
            gd.setCornerRadius(30f);
            gd.setStroke(4, Color.WHITE);
            getLayoutCard1(holder.outer).setBackground(gd);

            GradientDrawable gd2 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(76, 175, 80), Color.rgb(56, 155, 60)});
            gd2.setCornerRadius(30f);
            gd2.setStroke(4, Color.WHITE);
            getLayoutCard2(holder.outer).setBackground(gd2);

            GradientDrawable gd3 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(76, 175, 80), Color.rgb(56, 155, 60)});
            gd3.setCornerRadius(30f);
            gd3.setStroke(4, Color.WHITE);
            getLayoutCard3(holder.outer).setBackground(gd3);

            GradientDrawable gd4 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(76, 175, 80), Color.rgb(56, 155, 60)});
            gd4.setCornerRadius(30f);
            gd4.setStroke(4, Color.WHITE);
            getLayoutCard4(holder.outer).setBackground(gd4);

            GradientDrawable gd5 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(76, 175, 80), Color.rgb(56, 155, 60)});
            gd5.setCornerRadius(30f);
            gd5.setStroke(4, Color.WHITE);
            getLayoutCard5(holder.outer).setBackground(gd5);

            GradientDrawable gd6 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(76, 175, 80), Color.rgb(56, 155, 60)});
            gd6.setCornerRadius(30f);
            gd6.setStroke(4, Color.WHITE);
            getLayoutCard6(holder.outer).setBackground(gd6);

            GradientDrawable gd7 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.rgb(76, 175, 80), Color.rgb(56, 155, 60)});
            gd7.setCornerRadius(30f);
            gd7.setStroke(4, Color.WHITE);
            getLayoutCard7(holder.outer).setBackground(gd7);


        }
        // Closes the theme mode dialog through the activity's field; because it comes last, the
        // dialog stays open if any earlier step throws.
        holder.outer.dialogoModo.dismiss();

    }
}
