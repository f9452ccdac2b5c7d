/*
 * Handles a click by storing "3" under "keyrb" and then restyling the host screen for the current
 * hour: light for hours 6 to 18 and dark otherwise. Every view is reached through static accessors
 * on TemasyApariencias that take host.outer, and the listener keeps no state beyond the dialog it
 * is built with. In the light branch, the accent name stored under "colorkey" picks the colors for
 * the cards, action bar and status bar, with blue when no name is stored. The dark branch ignores
 * that name and uses fixed dark colors. Both branches write a flag under "a" and set AppCompat's
 * default night mode before touching views, and the dialog is dismissed at the very end.
 */
package com.mellabex.bagdata;

/**
 * Click handler tied to one ThemeModeDialog. All of its work happens in onClick, which restyles
 * the screen held in host.outer and then closes that screen's dialogoModo.
 */
public final class ThemeClickListener implements android.view.View.OnClickListener {

    /**
     * The dialog that built this listener. Its outer field is passed to every TemasyApariencias
     * accessor below and also supplies the action bar, the window and dialogoModo. Because the
     * field is final, one listener always restyles the same screen.
     */
    public final TemasyApariencias.ThemeModeDialog host;

    /**
     * Takes the dialog whose outer screen will be restyled. host is only stored here and is first
     * dereferenced when onClick runs.
     */
    public ThemeClickListener(TemasyApariencias.ThemeModeDialog host) {
        this.host = host;
    }

    /**
     * Runs on the UI thread for each click and does the whole job in one pass: store the "keyrb"
     * value, read the hour, choose the light or dark branch, apply the colors, then dismiss the
     * dialog. A second click repeats the same writes. It can take the other branch if the hour has
     * crossed 6:00 or 19:00 in between.
     */
    @Override
    public final void onClick(android.view.View view) {
        // Writes "3" under "keyrb" before any theme work. apply() updates the in-memory
        // preferences at once and queues the disk write, so this call returns without waiting for
        // storage.
        com.mellabex.bagdata.TemasyApariencias.getPrefsRadioButtons(host.outer).edit().putString("keyrb", "3").apply();
        // Declared without a value. It is assigned exactly once, from the parsed hour, and read
        // only in the branch test.
        int numero_entero_convertido_a_entero;
        // HH is the 24-hour field padded to two digits, so the hour is always the first two
        // characters of the result, for example "07:42:10" or "19:05:00".
        java.text.SimpleDateFormat formateador = new java.text.SimpleDateFormat("HH:mm:ss");
        // Calendar.getInstance() uses the default time zone, so the hour tested below is the
        // device's local hour.
        java.util.Date objecto_fecha = java.util.Calendar.getInstance().getTime();
        // The string is formatted once, and only its first two characters are used afterwards.
        // Minutes and seconds never affect which branch runs.
        String hora_actual_string = formateador.format(objecto_fecha);
        // Current hour, without its leading zero
        String num_int = new StringBuilder("").append(hora_actual_string.charAt(0)).append(hora_actual_string.charAt(1)).toString();
        // Only the tens digit of the hour. It is used to detect hours 00 through 09.
        String numero = new StringBuilder("").append(hora_actual_string.charAt(0)).toString();

        // True only for hours 00 through 09. For hours 10 to 23, num_int keeps both digits as they
        // are.
        if (numero.equals("0")) {
            // replace removes every "0", not just the leading one. So "07" becomes "7", while "00"
            // becomes the empty string, which the next line handles.
            num_int = num_int.replace("0", "");
        }
        // The empty-string test turns midnight back into 0. Traced: at 00:15 num_int is "00",
        // becomes "" and parses as 0; at 09:30 it is "9"; at 18:59 it stays "18" and parses as 18.
        numero_entero_convertido_a_entero = Integer.parseInt(num_int.equals("") ? "0" : num_int);
        // Light theme from 6 to 18 h, dark theme otherwise
        if ((numero_entero_convertido_a_entero >= 6) && (numero_entero_convertido_a_entero <= 18) ) {
        // Light branch, entered for hours 6 through 18 inclusive. So 18:59 is still light, 19:00
        // is dark and 05:59 is dark. commit() writes "0" under "a" synchronously on this thread
        // and returns a success flag that is not read; the dark branch stores "1" with apply()
        // instead.
        com.mellabex.bagdata.TemasyApariencias.getPrefsApp(host.outer).edit().putString("a", "0").commit();
        // 1 is AppCompatDelegate.MODE_NIGHT_NO. setDefaultNightMode is static, so it sets the
        // app-wide default for AppCompat components, not just for this screen.
        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(1);
        // Light mint background for the scrolling root. The dark branch paints the same view
        // #222222.
        com.mellabex.bagdata.TemasyApariencias.getScrollMain(host.outer).setBackgroundColor(android.graphics.Color.parseColor("#c8e3de"));
        // The text and icon settings from here through the two SRC_IN tints are identical in both
        // branches. White is used for labels and switches, transparent for the six color-name
        // labels. The branches therefore differ only in the stored flag, the night mode and the
        // background, card and bar colors.
        com.mellabex.bagdata.TemasyApariencias.getSwitchDarkMode(host.outer).setTextColor(android.graphics.Color.WHITE);
            com.mellabex.bagdata.TemasyApariencias.getTextTemaApp(host.outer).setTextColor(android.graphics.Color.WHITE);

            com.mellabex.bagdata.TemasyApariencias.getTextTitulo1(host.outer).setTextColor(android.graphics.Color.WHITE);
            com.mellabex.bagdata.TemasyApariencias.getSwitchNotificaciones(host.outer).setTextColor(android.graphics.Color.WHITE);
            // Color.TRANSPARENT is the int 0, so alpha is zero. The six color-name labels keep
            // their place in the layout, but their text is not drawn.
            com.mellabex.bagdata.TemasyApariencias.getTextDefecto(host.outer).setTextColor(android.graphics.Color.TRANSPARENT);
            com.mellabex.bagdata.TemasyApariencias.getTextRed(host.outer).setTextColor(android.graphics.Color.TRANSPARENT);
            com.mellabex.bagdata.TemasyApariencias.getTextPurple(host.outer).setTextColor(android.graphics.Color.TRANSPARENT);
            com.mellabex.bagdata.TemasyApariencias.getTextOrange(host.outer).setTextColor(android.graphics.Color.TRANSPARENT);
            com.mellabex.bagdata.TemasyApariencias.getTextPink(host.outer).setTextColor(android.graphics.Color.TRANSPARENT);
            com.mellabex.bagdata.TemasyApariencias.getTextGreen(host.outer).setTextColor(android.graphics.Color.TRANSPARENT);
            com.mellabex.bagdata.TemasyApariencias.getTextApnConfig(host.outer).setTextColor(android.graphics.Color.WHITE);
            com.mellabex.bagdata.TemasyApariencias.getTextSubtitle(host.outer).setTextColor(android.graphics.Color.WHITE);

            // White for every label in the notification, coverage and bubble sections. Each
            // accessor returns a view held by host.outer, so these calls need the layout to have
            // been inflated before the click.
            com.mellabex.bagdata.TemasyApariencias.getTextColores(host.outer).setTextColor(android.graphics.Color.WHITE);
            com.mellabex.bagdata.TemasyApariencias.getTextNotifi(host.outer).setTextColor(android.graphics.Color.WHITE);
            com.mellabex.bagdata.TemasyApariencias.getTextNotifSub(host.outer).setTextColor(android.graphics.Color.WHITE);
            com.mellabex.bagdata.TemasyApariencias.getTextFueraCobertura(host.outer).setTextColor(android.graphics.Color.WHITE);
            com.mellabex.bagdata.TemasyApariencias.getTextCoberturaSub(host.outer).setTextColor(android.graphics.Color.WHITE);
            com.mellabex.bagdata.TemasyApariencias.getTextBurbuja(host.outer).setTextColor(android.graphics.Color.WHITE);
            com.mellabex.bagdata.TemasyApariencias.getTextBurbujaSub(host.outer).setTextColor(android.graphics.Color.WHITE);
            com.mellabex.bagdata.TemasyApariencias.getTextBurbujaTamano(host.outer).setTextColor(android.graphics.Color.WHITE);
            com.mellabex.bagdata.TemasyApariencias.getTextBurbujaHint(host.outer).setTextColor(android.graphics.Color.WHITE);
            // setChecked(true) is applied on both branches. CompoundButton notifies an attached
            // OnCheckedChangeListener only when the checked state actually changes, so a repeat
            // click does not notify it again.
            com.mellabex.bagdata.TemasyApariencias.getSwitchDarkMode(host.outer).setChecked(true);
            // ImageView.setColorFilter puts the filter on the view, which applies it to whatever
            // drawable it draws. MULTIPLY combines white with each pixel of the image.
            com.mellabex.bagdata.TemasyApariencias.getImageTheme(host.outer).setColorFilter(android.graphics.Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
            // The coverage and bubble icons get the same view-level filter as the theme icon, in
            // the same order on both branches.
            com.mellabex.bagdata.TemasyApariencias.getImageCobertura(host.outer).setColorFilter(android.graphics.Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
            com.mellabex.bagdata.TemasyApariencias.getImageBurbuja(host.outer).setColorFilter(android.graphics.Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);

            // Here the filter is set on the Drawable object itself rather than on the view. SRC_IN
            // keeps the icon's alpha shape and paints every visible pixel with
            // parseColor("#FFFFFF"), which equals Color.WHITE.
            com.mellabex.bagdata.TemasyApariencias.getImageApnSettings(host.outer).getDrawable().setColorFilter(android.graphics.Color.parseColor("#FFFFFF"), android.graphics.PorterDuff.Mode.SRC_IN);
            // The notifications icon gets the same drawable-level SRC_IN tint as the APN icon
            // above.
            com.mellabex.bagdata.TemasyApariencias.getIconNotifications(host.outer).getDrawable().setColorFilter(android.graphics.Color.parseColor("#FFFFFF"), android.graphics.PorterDuff.Mode.SRC_IN);
        // Copies the accent name stored under "colorkey" into host.outer through setColorTema.
        // When the key is absent, the default "" comes back, which leads to the blue fallback in
        // the else branch further down.
        com.mellabex.bagdata.TemasyApariencias.setColorTema(host.outer, com.mellabex.bagdata.TemasyApariencias.getPrefsColor(host.outer).getString("colorkey", ""));

        // Both "" and the literal text "null" count as no choice and go to the else branch. The
        // six tests that follow are separate ifs, but they compare against distinct names, so at
        // most one matches. A name outside the six matches none of them, and the cards and bars
        // then keep the colors they already had.
        if ((!com.mellabex.bagdata.TemasyApariencias.getColorTema(host.outer).equals("")) && (!com.mellabex.bagdata.TemasyApariencias.getColorTema(host.outer).equals("null"))) {
            // Blue accent. Its flat color, bar color and gradient stops are the same as in the
            // outer else, so "defecto" and no stored name look identical.
            if ((com.mellabex.bagdata.TemasyApariencias.getColorTema(host.outer).equals("defecto"))) {
                // -13330213 is the ARGB int 0xFF3498DB, that is opaque #3498DB: 52·65536 + 152·256
                // + 219 = 3447003, minus 2^24 gives -13330213. It is the same blue that is passed
                // below to getSupportActionBar().setBackgroundDrawable and to the status bar.
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard1(host.outer).setBackgroundColor(-13330213);
                // Eight containers get the flat accent color: card1, card2, the extra, color,
                // bubble, spinner and size cards, and the bubble layout. Card1 and card2 also get
                // a gradient further down. That later setBackground call replaces the flat color
                // on them, because both calls set the same view background.
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard2(host.outer).setBackgroundColor(-13330213);
                // CardExtra, CardColor, CardBurbuja, CardSpinner, LayoutBurbuja and CardTamano
                // keep this flat color, since no gradient is set on them afterwards.
                com.mellabex.bagdata.TemasyApariencias.getLayoutCardExtra(host.outer).setBackgroundColor(-13330213);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCardColor(host.outer).setBackgroundColor(-13330213);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCardBurbuja(host.outer).setBackgroundColor(-13330213);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCardSpinner(host.outer).setBackgroundColor(-13330213);
                com.mellabex.bagdata.TemasyApariencias.getLayoutBurbuja(host.outer).setBackgroundColor(-13330213);
                // Cards 3 to 7 are not in this flat list. They receive only the gradients below.
                com.mellabex.bagdata.TemasyApariencias.getLayoutCardTamano(host.outer).setBackgroundColor(-13330213);

                // getSupportActionBar().setBackgroundDrawable receives the same hex color as the status bar, so both bars match the
                // cards' base color.
                host.outer.getSupportActionBar().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.parseColor("#3498DB")));
                // The status bar color is shown only if the window draws system bar backgrounds
                // and is not translucent. Without the two flag changes, setStatusBarColor has no
                // visible effect. Window.setStatusBarColor is available from API level 21.
                android.view.Window window = host.outer.getWindow();
                window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(android.graphics.Color.parseColor("#3498DB"));
                // Blue gradient stops. The first is the accent #3498DB itself, and the second is
                // 30 darker on each channel (52→22, 152→122, 219→189). Every other accent below
                // uses a step of 20.
                int[] bgNotif1 = {
                        android.graphics.Color.rgb(52, 152, 219),
                        android.graphics.Color.rgb(22, 122, 189)};
                // BR_TL runs the gradient from the bottom-right corner, which gets the first
                // color, to the top-left corner, which gets the second.
                android.graphics.drawable.GradientDrawable custombg1 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif1);
                // The corner radius of 30 and the stroke width of 4 are in pixels, not dp, so
                // their on-screen size depends on screen density.
                custombg1.setCornerRadius(30);
                custombg1.setStroke(4, android.graphics.Color.WHITE);
                // Each card gets a fresh color array and a fresh GradientDrawable instead of
                // sharing custombg1. A Drawable holds one set of bounds and one callback, so it is
                // meant for one view at a time.
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard1(host.outer).setBackground(custombg1);
                int[] bgNotif2 = {
                        android.graphics.Color.rgb(52, 152, 219),
                        android.graphics.Color.rgb(22, 122, 189)};
                android.graphics.drawable.GradientDrawable custombg2 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif2);
                custombg2.setCornerRadius(30);
                custombg2.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard2(host.outer).setBackground(custombg2);
                // The next five blocks repeat the same recipe for cards 3 to 7. Changing the blue
                // gradient means editing all seven blocks here and again in the outer else branch.
                int[] bgNotif3 = {
                        android.graphics.Color.rgb(52, 152, 219),
                        android.graphics.Color.rgb(22, 122, 189)};
                android.graphics.drawable.GradientDrawable custombg3 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif3);
                custombg3.setCornerRadius(30);
                custombg3.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard3(host.outer).setBackground(custombg3);
                int[] bgNotif4 = {
                        android.graphics.Color.rgb(52, 152, 219),
                        android.graphics.Color.rgb(22, 122, 189)};
                android.graphics.drawable.GradientDrawable custombg4 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif4);
                custombg4.setCornerRadius(30);
                custombg4.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard4(host.outer).setBackground(custombg4);
                int[] bgNotif5 = {
                        android.graphics.Color.rgb(52, 152, 219),
                        android.graphics.Color.rgb(22, 122, 189)};
                android.graphics.drawable.GradientDrawable custombg5 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif5);
                custombg5.setCornerRadius(30);
                custombg5.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard5(host.outer).setBackground(custombg5);
                int[] bgNotif6 = {
                        android.graphics.Color.rgb(52, 152, 219),
                        android.graphics.Color.rgb(22, 122, 189)};
                android.graphics.drawable.GradientDrawable custombg6 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif6);
                custombg6.setCornerRadius(30);
                custombg6.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard6(host.outer).setBackground(custombg6);
                int[] bgNotif7 = {
                        android.graphics.Color.rgb(52, 152, 219),
                        android.graphics.Color.rgb(22, 122, 189)};
                android.graphics.drawable.GradientDrawable custombg7 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif7);
                custombg7.setCornerRadius(30);
                custombg7.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard7(host.outer).setBackground(custombg7);
            }
            // Chosen when "colorkey" holds "red". Like every accent block, it sets the flat colors
            // first, then both bars, then seven gradient cards, in that order.
            if ((com.mellabex.bagdata.TemasyApariencias.getColorTema(host.outer).equals("red"))) {
                // -769226 is opaque #F44336 as an ARGB int: 244·65536 + 67·256 + 54 = 16007990,
                // and subtracting 2^24 gives -769226.
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard1(host.outer).setBackgroundColor(-769226);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard2(host.outer).setBackgroundColor(-769226);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCardExtra(host.outer).setBackgroundColor(-769226);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCardColor(host.outer).setBackgroundColor(-769226);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCardBurbuja(host.outer).setBackgroundColor(-769226);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCardSpinner(host.outer).setBackgroundColor(-769226);
                com.mellabex.bagdata.TemasyApariencias.getLayoutBurbuja(host.outer).setBackgroundColor(-769226);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCardTamano(host.outer).setBackgroundColor(-769226);

                // The action bar and status bar both get #F44336, the hex form of the flat card
                // color above, so bars and flat cards match.
                host.outer.getSupportActionBar().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.parseColor("#F44336")));
                android.view.Window window = host.outer.getWindow();
                window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(android.graphics.Color.parseColor("#F44336"));
                // Red gradient. The base rgb(244, 67, 54) equals #F44336, and the second stop
                // subtracts 20 from each channel, giving rgb(224, 47, 34).
                int[] bgNotif1 = {
                        android.graphics.Color.rgb(244, 67, 54),
                        android.graphics.Color.rgb(224, 47, 34)};
                android.graphics.drawable.GradientDrawable custombg1 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif1);
                custombg1.setCornerRadius(30);
                custombg1.setStroke(4, android.graphics.Color.WHITE);
                // This replaces the flat -769226 set on card1 a few lines earlier. Card2 is
                // handled the same way in the next block.
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard1(host.outer).setBackground(custombg1);
                int[] bgNotif2 = {
                        android.graphics.Color.rgb(244, 67, 54),
                        android.graphics.Color.rgb(224, 47, 34)};
                android.graphics.drawable.GradientDrawable custombg2 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif2);
                custombg2.setCornerRadius(30);
                custombg2.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard2(host.outer).setBackground(custombg2);
                int[] bgNotif3 = {
                        android.graphics.Color.rgb(244, 67, 54),
                        android.graphics.Color.rgb(224, 47, 34)};
                android.graphics.drawable.GradientDrawable custombg3 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif3);
                custombg3.setCornerRadius(30);
                custombg3.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard3(host.outer).setBackground(custombg3);
                int[] bgNotif4 = {
                        android.graphics.Color.rgb(244, 67, 54),
                        android.graphics.Color.rgb(224, 47, 34)};
                android.graphics.drawable.GradientDrawable custombg4 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif4);
                custombg4.setCornerRadius(30);
                custombg4.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard4(host.outer).setBackground(custombg4);
                int[] bgNotif5 = {
                        android.graphics.Color.rgb(244, 67, 54),
                        android.graphics.Color.rgb(224, 47, 34)};
                android.graphics.drawable.GradientDrawable custombg5 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif5);
                custombg5.setCornerRadius(30);
                custombg5.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard5(host.outer).setBackground(custombg5);
                int[] bgNotif6 = {
                        android.graphics.Color.rgb(244, 67, 54),
                        android.graphics.Color.rgb(224, 47, 34)};
                android.graphics.drawable.GradientDrawable custombg6 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif6);
                custombg6.setCornerRadius(30);
                custombg6.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard6(host.outer).setBackground(custombg6);
                int[] bgNotif7 = {
                        android.graphics.Color.rgb(244, 67, 54),
                        android.graphics.Color.rgb(224, 47, 34)};
                android.graphics.drawable.GradientDrawable custombg7 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif7);
                custombg7.setCornerRadius(30);
                custombg7.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard7(host.outer).setBackground(custombg7);
            }
            // Chosen when "colorkey" holds "purple". Same structure as the red block, with purple
            // values throughout.
            if ((com.mellabex.bagdata.TemasyApariencias.getColorTema(host.outer).equals("purple"))) {
                // -10011977 is opaque #673AB7: 103·65536 + 58·256 + 183 = 6765239, and subtracting
                // 2^24 (16777216) gives -10011977.
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard1(host.outer).setBackgroundColor(-10011977);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard2(host.outer).setBackgroundColor(-10011977);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCardExtra(host.outer).setBackgroundColor(-10011977);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCardColor(host.outer).setBackgroundColor(-10011977);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCardBurbuja(host.outer).setBackgroundColor(-10011977);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCardSpinner(host.outer).setBackgroundColor(-10011977);
                com.mellabex.bagdata.TemasyApariencias.getLayoutBurbuja(host.outer).setBackgroundColor(-10011977);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCardTamano(host.outer).setBackgroundColor(-10011977);

                // #673AB7 for both bars, matching the flat purple of the eight containers above.
                host.outer.getSupportActionBar().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.parseColor("#673AB7")));
                android.view.Window window = host.outer.getWindow();
                window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(android.graphics.Color.parseColor("#673AB7"));
                // Purple stops: rgb(103, 58, 183) is #673AB7, and subtracting 20 per channel gives
                // rgb(83, 38, 163) for the top-left end.
                int[] bgNotif1 = {
                        android.graphics.Color.rgb(103, 58, 183),
                        android.graphics.Color.rgb(83, 38, 163)};
                android.graphics.drawable.GradientDrawable custombg1 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif1);
                custombg1.setCornerRadius(30);
                custombg1.setStroke(4, android.graphics.Color.WHITE);
                // This replaces the flat purple on card1. Cards 3 to 7 below had no flat color, so
                // the gradient is their only background from this code.
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard1(host.outer).setBackground(custombg1);
                int[] bgNotif2 = {
                        android.graphics.Color.rgb(103, 58, 183),
                        android.graphics.Color.rgb(83, 38, 163)};
                android.graphics.drawable.GradientDrawable custombg2 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif2);
                custombg2.setCornerRadius(30);
                custombg2.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard2(host.outer).setBackground(custombg2);
                int[] bgNotif3 = {
                        android.graphics.Color.rgb(103, 58, 183),
                        android.graphics.Color.rgb(83, 38, 163)};
                android.graphics.drawable.GradientDrawable custombg3 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif3);
                custombg3.setCornerRadius(30);
                custombg3.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard3(host.outer).setBackground(custombg3);
                int[] bgNotif4 = {
                        android.graphics.Color.rgb(103, 58, 183),
                        android.graphics.Color.rgb(83, 38, 163)};
                android.graphics.drawable.GradientDrawable custombg4 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif4);
                custombg4.setCornerRadius(30);
                custombg4.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard4(host.outer).setBackground(custombg4);
                int[] bgNotif5 = {
                        android.graphics.Color.rgb(103, 58, 183),
                        android.graphics.Color.rgb(83, 38, 163)};
                android.graphics.drawable.GradientDrawable custombg5 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif5);
                custombg5.setCornerRadius(30);
                custombg5.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard5(host.outer).setBackground(custombg5);
                int[] bgNotif6 = {
                        android.graphics.Color.rgb(103, 58, 183),
                        android.graphics.Color.rgb(83, 38, 163)};
                android.graphics.drawable.GradientDrawable custombg6 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif6);
                custombg6.setCornerRadius(30);
                custombg6.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard6(host.outer).setBackground(custombg6);
                int[] bgNotif7 = {
                        android.graphics.Color.rgb(103, 58, 183),
                        android.graphics.Color.rgb(83, 38, 163)};
                android.graphics.drawable.GradientDrawable custombg7 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif7);
                custombg7.setCornerRadius(30);
                custombg7.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard7(host.outer).setBackground(custombg7);
            }
            // Chosen when "colorkey" holds "orange". Same structure as the blocks above.
            if ((com.mellabex.bagdata.TemasyApariencias.getColorTema(host.outer).equals("orange"))) {
                // -43230 is opaque #FF5722: 255·65536 + 87·256 + 34 = 16733986, and subtracting
                // 2^24 gives -43230.
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard1(host.outer).setBackgroundColor(-43230);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard2(host.outer).setBackgroundColor(-43230);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCardExtra(host.outer).setBackgroundColor(-43230);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCardColor(host.outer).setBackgroundColor(-43230);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCardBurbuja(host.outer).setBackgroundColor(-43230);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCardSpinner(host.outer).setBackgroundColor(-43230);
                com.mellabex.bagdata.TemasyApariencias.getLayoutBurbuja(host.outer).setBackgroundColor(-43230);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCardTamano(host.outer).setBackgroundColor(-43230);

                // parseColor with a #RRGGBB string sets alpha to 0xFF, so this value equals the
                // flat -43230 used for the cards.
                host.outer.getSupportActionBar().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.parseColor("#FF5722")));
                android.view.Window window = host.outer.getWindow();
                window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(android.graphics.Color.parseColor("#FF5722"));
                // Orange stops: rgb(255, 87, 34) is #FF5722, and subtracting 20 per channel gives
                // rgb(235, 67, 14).
                int[] bgNotif1 = {
                        android.graphics.Color.rgb(255, 87, 34),
                        android.graphics.Color.rgb(235, 67, 14)};
                android.graphics.drawable.GradientDrawable custombg1 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif1);
                custombg1.setCornerRadius(30);
                custombg1.setStroke(4, android.graphics.Color.WHITE);
                // This replaces the flat orange on card1. Each of the seven cards again gets its
                // own drawable instance.
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard1(host.outer).setBackground(custombg1);
                int[] bgNotif2 = {
                        android.graphics.Color.rgb(255, 87, 34),
                        android.graphics.Color.rgb(235, 67, 14)};
                android.graphics.drawable.GradientDrawable custombg2 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif2);
                custombg2.setCornerRadius(30);
                custombg2.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard2(host.outer).setBackground(custombg2);
                int[] bgNotif3 = {
                        android.graphics.Color.rgb(255, 87, 34),
                        android.graphics.Color.rgb(235, 67, 14)};
                android.graphics.drawable.GradientDrawable custombg3 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif3);
                custombg3.setCornerRadius(30);
                custombg3.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard3(host.outer).setBackground(custombg3);
                int[] bgNotif4 = {
                        android.graphics.Color.rgb(255, 87, 34),
                        android.graphics.Color.rgb(235, 67, 14)};
                android.graphics.drawable.GradientDrawable custombg4 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif4);
                custombg4.setCornerRadius(30);
                custombg4.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard4(host.outer).setBackground(custombg4);
                int[] bgNotif5 = {
                        android.graphics.Color.rgb(255, 87, 34),
                        android.graphics.Color.rgb(235, 67, 14)};
                android.graphics.drawable.GradientDrawable custombg5 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif5);
                custombg5.setCornerRadius(30);
                custombg5.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard5(host.outer).setBackground(custombg5);
                int[] bgNotif6 = {
                        android.graphics.Color.rgb(255, 87, 34),
                        android.graphics.Color.rgb(235, 67, 14)};
                android.graphics.drawable.GradientDrawable custombg6 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif6);
                custombg6.setCornerRadius(30);
                custombg6.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard6(host.outer).setBackground(custombg6);
                int[] bgNotif7 = {
                        android.graphics.Color.rgb(255, 87, 34),
                        android.graphics.Color.rgb(235, 67, 14)};
                android.graphics.drawable.GradientDrawable custombg7 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif7);
                custombg7.setCornerRadius(30);
                custombg7.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard7(host.outer).setBackground(custombg7);
            }
            // Chosen when "colorkey" holds "pink". Same structure as the blocks above.
            if ((com.mellabex.bagdata.TemasyApariencias.getColorTema(host.outer).equals("pink"))) {
                // -1499549 is opaque #E91E63: 233·65536 + 30·256 + 99 = 15277667, and subtracting
                // 2^24 gives -1499549.
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard1(host.outer).setBackgroundColor(-1499549);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard2(host.outer).setBackgroundColor(-1499549);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCardExtra(host.outer).setBackgroundColor(-1499549);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCardColor(host.outer).setBackgroundColor(-1499549);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCardBurbuja(host.outer).setBackgroundColor(-1499549);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCardSpinner(host.outer).setBackgroundColor(-1499549);
                com.mellabex.bagdata.TemasyApariencias.getLayoutBurbuja(host.outer).setBackgroundColor(-1499549);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCardTamano(host.outer).setBackgroundColor(-1499549);

                // #E91E63 for both bars, matching the flat pink of the containers above.
                host.outer.getSupportActionBar().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.parseColor("#E91E63")));
                android.view.Window window = host.outer.getWindow();
                window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(android.graphics.Color.parseColor("#E91E63"));
                // Pink stops: rgb(233, 30, 99) is #E91E63, and subtracting 20 per channel gives
                // rgb(213, 10, 79).
                int[] bgNotif1 = {
                        android.graphics.Color.rgb(233, 30, 99),
                        android.graphics.Color.rgb(213, 10, 79)};
                android.graphics.drawable.GradientDrawable custombg1 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif1);
                custombg1.setCornerRadius(30);
                custombg1.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard1(host.outer).setBackground(custombg1);
                int[] bgNotif2 = {
                        android.graphics.Color.rgb(233, 30, 99),
                        android.graphics.Color.rgb(213, 10, 79)};
                android.graphics.drawable.GradientDrawable custombg2 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif2);
                custombg2.setCornerRadius(30);
                custombg2.setStroke(4, android.graphics.Color.WHITE);
                // This replaces the flat pink set on card2 earlier in this block, in the same way
                // as card1 just above.
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard2(host.outer).setBackground(custombg2);
                int[] bgNotif3 = {
                        android.graphics.Color.rgb(233, 30, 99),
                        android.graphics.Color.rgb(213, 10, 79)};
                android.graphics.drawable.GradientDrawable custombg3 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif3);
                custombg3.setCornerRadius(30);
                custombg3.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard3(host.outer).setBackground(custombg3);
                int[] bgNotif4 = {
                        android.graphics.Color.rgb(233, 30, 99),
                        android.graphics.Color.rgb(213, 10, 79)};
                android.graphics.drawable.GradientDrawable custombg4 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif4);
                custombg4.setCornerRadius(30);
                custombg4.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard4(host.outer).setBackground(custombg4);
                int[] bgNotif5 = {
                        android.graphics.Color.rgb(233, 30, 99),
                        android.graphics.Color.rgb(213, 10, 79)};
                android.graphics.drawable.GradientDrawable custombg5 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif5);
                custombg5.setCornerRadius(30);
                custombg5.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard5(host.outer).setBackground(custombg5);
                int[] bgNotif6 = {
                        android.graphics.Color.rgb(233, 30, 99),
                        android.graphics.Color.rgb(213, 10, 79)};
                android.graphics.drawable.GradientDrawable custombg6 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif6);
                custombg6.setCornerRadius(30);
                custombg6.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard6(host.outer).setBackground(custombg6);
                int[] bgNotif7 = {
                        android.graphics.Color.rgb(233, 30, 99),
                        android.graphics.Color.rgb(213, 10, 79)};
                android.graphics.drawable.GradientDrawable custombg7 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif7);
                custombg7.setCornerRadius(30);
                custombg7.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard7(host.outer).setBackground(custombg7);
            }
            // Chosen when "colorkey" holds "green", the last of the six names checked.
            if ((com.mellabex.bagdata.TemasyApariencias.getColorTema(host.outer).equals("green"))) {
                // -11751600 is opaque #4CAF50: 76·65536 + 175·256 + 80 = 5025616, and subtracting
                // 2^24 gives -11751600.
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard1(host.outer).setBackgroundColor(-11751600);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard2(host.outer).setBackgroundColor(-11751600);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCardExtra(host.outer).setBackgroundColor(-11751600);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCardColor(host.outer).setBackgroundColor(-11751600);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCardBurbuja(host.outer).setBackgroundColor(-11751600);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCardSpinner(host.outer).setBackgroundColor(-11751600);
                com.mellabex.bagdata.TemasyApariencias.getLayoutBurbuja(host.outer).setBackgroundColor(-11751600);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCardTamano(host.outer).setBackgroundColor(-11751600);

                // #4CAF50 for both bars, matching the flat green of the containers above.
                host.outer.getSupportActionBar().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.parseColor("#4CAF50")));
                android.view.Window window = host.outer.getWindow();
                window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(android.graphics.Color.parseColor("#4CAF50"));
                // Green stops: rgb(76, 175, 80) is #4CAF50, and subtracting 20 per channel gives
                // rgb(56, 155, 60).
                int[] bgNotif1 = {
                        android.graphics.Color.rgb(76, 175, 80),
                        android.graphics.Color.rgb(56, 155, 60)};
                android.graphics.drawable.GradientDrawable custombg1 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif1);
                custombg1.setCornerRadius(30);
                custombg1.setStroke(4, android.graphics.Color.WHITE);
                // This replaces the flat green on card1. The block then ends the chain of accent
                // checks.
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard1(host.outer).setBackground(custombg1);
                int[] bgNotif2 = {
                        android.graphics.Color.rgb(76, 175, 80),
                        android.graphics.Color.rgb(56, 155, 60)};
                android.graphics.drawable.GradientDrawable custombg2 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif2);
                custombg2.setCornerRadius(30);
                custombg2.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard2(host.outer).setBackground(custombg2);
                int[] bgNotif3 = {
                        android.graphics.Color.rgb(76, 175, 80),
                        android.graphics.Color.rgb(56, 155, 60)};
                android.graphics.drawable.GradientDrawable custombg3 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif3);
                custombg3.setCornerRadius(30);
                custombg3.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard3(host.outer).setBackground(custombg3);
                int[] bgNotif4 = {
                        android.graphics.Color.rgb(76, 175, 80),
                        android.graphics.Color.rgb(56, 155, 60)};
                android.graphics.drawable.GradientDrawable custombg4 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif4);
                custombg4.setCornerRadius(30);
                custombg4.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard4(host.outer).setBackground(custombg4);
                int[] bgNotif5 = {
                        android.graphics.Color.rgb(76, 175, 80),
                        android.graphics.Color.rgb(56, 155, 60)};
                android.graphics.drawable.GradientDrawable custombg5 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif5);
                custombg5.setCornerRadius(30);
                custombg5.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard5(host.outer).setBackground(custombg5);
                int[] bgNotif6 = {
                        android.graphics.Color.rgb(76, 175, 80),
                        android.graphics.Color.rgb(56, 155, 60)};
                android.graphics.drawable.GradientDrawable custombg6 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif6);
                custombg6.setCornerRadius(30);
                custombg6.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard6(host.outer).setBackground(custombg6);
                int[] bgNotif7 = {
                        android.graphics.Color.rgb(76, 175, 80),
                        android.graphics.Color.rgb(56, 155, 60)};
                android.graphics.drawable.GradientDrawable custombg7 = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif7);
                custombg7.setCornerRadius(30);
                custombg7.setStroke(4, android.graphics.Color.WHITE);
                com.mellabex.bagdata.TemasyApariencias.getLayoutCard7(host.outer).setBackground(custombg7);
            }
        } else {
            // No accent stored ("" or "null"). The same blue as "defecto" is applied, so the cards
            // and bars are colored even when "colorkey" has never been written.
            com.mellabex.bagdata.TemasyApariencias.getLayoutCard1(host.outer).setBackgroundColor(-13330213);
            com.mellabex.bagdata.TemasyApariencias.getLayoutCard2(host.outer).setBackgroundColor(-13330213);
            com.mellabex.bagdata.TemasyApariencias.getLayoutCardExtra(host.outer).setBackgroundColor(-13330213);
            com.mellabex.bagdata.TemasyApariencias.getLayoutCardColor(host.outer).setBackgroundColor(-13330213);
            com.mellabex.bagdata.TemasyApariencias.getLayoutCardBurbuja(host.outer).setBackgroundColor(-13330213);
            com.mellabex.bagdata.TemasyApariencias.getLayoutCardSpinner(host.outer).setBackgroundColor(-13330213);
            com.mellabex.bagdata.TemasyApariencias.getLayoutBurbuja(host.outer).setBackgroundColor(-13330213);
            com.mellabex.bagdata.TemasyApariencias.getLayoutCardTamano(host.outer).setBackgroundColor(-13330213);

            // Same #3498DB for both bars as in the "defecto" block.
            host.outer.getSupportActionBar().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.parseColor("#3498DB")));
            android.view.Window window = host.outer.getWindow();
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(android.graphics.Color.parseColor("#3498DB"));
            // Same blue stops as the "defecto" block, 30 darker on each channel for the second
            // color.
            int[] bgNotif1 = {
                    android.graphics.Color.rgb(52, 152, 219),
                    android.graphics.Color.rgb(22, 122, 189)};
            android.graphics.drawable.GradientDrawable custombg1 = new android.graphics.drawable.GradientDrawable(
                    android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif1);
            custombg1.setCornerRadius(30);
            custombg1.setStroke(4, android.graphics.Color.WHITE);
            com.mellabex.bagdata.TemasyApariencias.getLayoutCard1(host.outer).setBackground(custombg1);
            int[] bgNotif2 = {
                    android.graphics.Color.rgb(52, 152, 219),
                    android.graphics.Color.rgb(22, 122, 189)};
            android.graphics.drawable.GradientDrawable custombg2 = new android.graphics.drawable.GradientDrawable(
                    android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif2);
            custombg2.setCornerRadius(30);
            custombg2.setStroke(4, android.graphics.Color.WHITE);
            com.mellabex.bagdata.TemasyApariencias.getLayoutCard2(host.outer).setBackground(custombg2);
            int[] bgNotif3 = {
                    android.graphics.Color.rgb(52, 152, 219),
                    android.graphics.Color.rgb(22, 122, 189)};
            android.graphics.drawable.GradientDrawable custombg3 = new android.graphics.drawable.GradientDrawable(
                    android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif3);
            custombg3.setCornerRadius(30);
            custombg3.setStroke(4, android.graphics.Color.WHITE);
            com.mellabex.bagdata.TemasyApariencias.getLayoutCard3(host.outer).setBackground(custombg3);
            int[] bgNotif4 = {
                    android.graphics.Color.rgb(52, 152, 219),
                    android.graphics.Color.rgb(22, 122, 189)};
            android.graphics.drawable.GradientDrawable custombg4 = new android.graphics.drawable.GradientDrawable(
                    android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif4);
            custombg4.setCornerRadius(30);
            custombg4.setStroke(4, android.graphics.Color.WHITE);
            com.mellabex.bagdata.TemasyApariencias.getLayoutCard4(host.outer).setBackground(custombg4);
            int[] bgNotif5 = {
                    android.graphics.Color.rgb(52, 152, 219),
                    android.graphics.Color.rgb(22, 122, 189)};
            android.graphics.drawable.GradientDrawable custombg5 = new android.graphics.drawable.GradientDrawable(
                    android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif5);
            custombg5.setCornerRadius(30);
            custombg5.setStroke(4, android.graphics.Color.WHITE);
            com.mellabex.bagdata.TemasyApariencias.getLayoutCard5(host.outer).setBackground(custombg5);
            int[] bgNotif6 = {
                    android.graphics.Color.rgb(52, 152, 219),
                    android.graphics.Color.rgb(22, 122, 189)};
            android.graphics.drawable.GradientDrawable custombg6 = new android.graphics.drawable.GradientDrawable(
                    android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif6);
            custombg6.setCornerRadius(30);
            custombg6.setStroke(4, android.graphics.Color.WHITE);
            com.mellabex.bagdata.TemasyApariencias.getLayoutCard6(host.outer).setBackground(custombg6);
            int[] bgNotif7 = {
                    android.graphics.Color.rgb(52, 152, 219),
                    android.graphics.Color.rgb(22, 122, 189)};
            android.graphics.drawable.GradientDrawable custombg7 = new android.graphics.drawable.GradientDrawable(
                    android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif7);
            custombg7.setCornerRadius(30);
            custombg7.setStroke(4, android.graphics.Color.WHITE);
            com.mellabex.bagdata.TemasyApariencias.getLayoutCard7(host.outer).setBackground(custombg7);
        }
        }
        else {
            // Dark branch, for hours 0 to 5 and 19 to 23. apply() stores "1" under "a" and queues
            // the write in the background, unlike the synchronous commit() of "0" in the light
            // branch.
            com.mellabex.bagdata.TemasyApariencias.getPrefsApp(host.outer).edit().putString("a", "1").apply();
            // 2 is AppCompatDelegate.MODE_NIGHT_YES, the app-wide default for AppCompat
            // components.
            androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(2);
            // Dark grey root background. This branch never reads "colorkey", so the stored accent
            // has no effect on any color set here.
            com.mellabex.bagdata.TemasyApariencias.getScrollMain(host.outer).setBackgroundColor(android.graphics.Color.parseColor("#222222"));
        com.mellabex.bagdata.TemasyApariencias.getSwitchDarkMode(host.outer).setTextColor(android.graphics.Color.WHITE);
            com.mellabex.bagdata.TemasyApariencias.getTextTemaApp(host.outer).setTextColor(android.graphics.Color.WHITE);

            com.mellabex.bagdata.TemasyApariencias.getTextTitulo1(host.outer).setTextColor(android.graphics.Color.WHITE);
            com.mellabex.bagdata.TemasyApariencias.getSwitchNotificaciones(host.outer).setTextColor(android.graphics.Color.WHITE);
            com.mellabex.bagdata.TemasyApariencias.getTextDefecto(host.outer).setTextColor(android.graphics.Color.TRANSPARENT);
            com.mellabex.bagdata.TemasyApariencias.getTextRed(host.outer).setTextColor(android.graphics.Color.TRANSPARENT);
            com.mellabex.bagdata.TemasyApariencias.getTextPurple(host.outer).setTextColor(android.graphics.Color.TRANSPARENT);
            com.mellabex.bagdata.TemasyApariencias.getTextOrange(host.outer).setTextColor(android.graphics.Color.TRANSPARENT);
            com.mellabex.bagdata.TemasyApariencias.getTextPink(host.outer).setTextColor(android.graphics.Color.TRANSPARENT);
            com.mellabex.bagdata.TemasyApariencias.getTextGreen(host.outer).setTextColor(android.graphics.Color.TRANSPARENT);
            com.mellabex.bagdata.TemasyApariencias.getTextApnConfig(host.outer).setTextColor(android.graphics.Color.WHITE);
            com.mellabex.bagdata.TemasyApariencias.getTextSubtitle(host.outer).setTextColor(android.graphics.Color.WHITE);

            com.mellabex.bagdata.TemasyApariencias.getTextColores(host.outer).setTextColor(android.graphics.Color.WHITE);
            com.mellabex.bagdata.TemasyApariencias.getTextNotifi(host.outer).setTextColor(android.graphics.Color.WHITE);
            com.mellabex.bagdata.TemasyApariencias.getTextNotifSub(host.outer).setTextColor(android.graphics.Color.WHITE);
            com.mellabex.bagdata.TemasyApariencias.getTextFueraCobertura(host.outer).setTextColor(android.graphics.Color.WHITE);
            com.mellabex.bagdata.TemasyApariencias.getTextCoberturaSub(host.outer).setTextColor(android.graphics.Color.WHITE);
            com.mellabex.bagdata.TemasyApariencias.getTextBurbuja(host.outer).setTextColor(android.graphics.Color.WHITE);
            com.mellabex.bagdata.TemasyApariencias.getTextBurbujaSub(host.outer).setTextColor(android.graphics.Color.WHITE);
            com.mellabex.bagdata.TemasyApariencias.getTextBurbujaTamano(host.outer).setTextColor(android.graphics.Color.WHITE);
            com.mellabex.bagdata.TemasyApariencias.getTextBurbujaHint(host.outer).setTextColor(android.graphics.Color.WHITE);
            // Checked on this branch too. As in the light branch, any change listener is notified
            // only if the switch was unchecked before.
            com.mellabex.bagdata.TemasyApariencias.getSwitchDarkMode(host.outer).setChecked(true);
            com.mellabex.bagdata.TemasyApariencias.getImageTheme(host.outer).setColorFilter(android.graphics.Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
            com.mellabex.bagdata.TemasyApariencias.getImageCobertura(host.outer).setColorFilter(android.graphics.Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
            com.mellabex.bagdata.TemasyApariencias.getImageBurbuja(host.outer).setColorFilter(android.graphics.Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);

            com.mellabex.bagdata.TemasyApariencias.getImageApnSettings(host.outer).getDrawable().setColorFilter(android.graphics.Color.parseColor("#FFFFFF"), android.graphics.PorterDuff.Mode.SRC_IN);
            com.mellabex.bagdata.TemasyApariencias.getIconNotifications(host.outer).getDrawable().setColorFilter(android.graphics.Color.parseColor("#FFFFFF"), android.graphics.PorterDuff.Mode.SRC_IN);
            // Flat #240e48 for the same eight containers as in the light branch. Card1 and card2
            // then get the grey gradient below, which replaces it.
            com.mellabex.bagdata.TemasyApariencias.getLayoutCard1(host.outer).setBackgroundColor(android.graphics.Color.parseColor("#240e48"));
            com.mellabex.bagdata.TemasyApariencias.getLayoutCard2(host.outer).setBackgroundColor(android.graphics.Color.parseColor("#240e48"));
            com.mellabex.bagdata.TemasyApariencias.getLayoutCardExtra(host.outer).setBackgroundColor(android.graphics.Color.parseColor("#240e48"));
            com.mellabex.bagdata.TemasyApariencias.getLayoutCardColor(host.outer).setBackgroundColor(android.graphics.Color.parseColor("#240e48"));
            com.mellabex.bagdata.TemasyApariencias.getLayoutCardBurbuja(host.outer).setBackgroundColor(android.graphics.Color.parseColor("#240e48"));
            com.mellabex.bagdata.TemasyApariencias.getLayoutCardSpinner(host.outer).setBackgroundColor(android.graphics.Color.parseColor("#240e48"));
            com.mellabex.bagdata.TemasyApariencias.getLayoutBurbuja(host.outer).setBackgroundColor(android.graphics.Color.parseColor("#240e48"));
            com.mellabex.bagdata.TemasyApariencias.getLayoutCardTamano(host.outer).setBackgroundColor(android.graphics.Color.parseColor("#240e48"));

            // The action bar and status bar use the same #240e48 as the flat containers, so in
            // dark mode the bars do not follow the accent either.
            host.outer.getSupportActionBar().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.parseColor("#240e48")));
            android.view.Window window = host.outer.getWindow();
            // The same flag pair as in the light branch, needed before setStatusBarColor takes
            // visible effect.
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(android.graphics.Color.parseColor("#240e48"));
            // Both stops are rgb(81, 81, 81), so the drawable fills each card with a uniform grey.
            // It keeps the same 30 px corners and 4 px white stroke as the light cards.
            int[] bgNotif1 = {
                    android.graphics.Color.rgb(81, 81, 81),
                    android.graphics.Color.rgb(81, 81, 81)};
            android.graphics.drawable.GradientDrawable custombg1 = new android.graphics.drawable.GradientDrawable(
                    android.graphics.drawable.GradientDrawable.Orientation.BR_TL, bgNotif1);
            custombg1.setCornerRadius(30);
            custombg1.setStroke(4, android.graphics.Color.WHITE);
            // Each card gets its own GradientDrawable instance built from custombg1's constant
            // state, so bounds and callbacks stay per card while the look is shared.
            com.mellabex.bagdata.TemasyApariencias.getLayoutCard1(host.outer).setBackground(custombg1);
            // The copies share custombg1's constant state. Changing a property on one of them
            // without calling mutate() first could alter how all seven cards draw.
            com.mellabex.bagdata.TemasyApariencias.getLayoutCard2(host.outer).setBackground(custombg1.getConstantState().newDrawable());
            com.mellabex.bagdata.TemasyApariencias.getLayoutCard3(host.outer).setBackground(custombg1.getConstantState().newDrawable());
            com.mellabex.bagdata.TemasyApariencias.getLayoutCard4(host.outer).setBackground(custombg1.getConstantState().newDrawable());
            com.mellabex.bagdata.TemasyApariencias.getLayoutCard5(host.outer).setBackground(custombg1.getConstantState().newDrawable());
            com.mellabex.bagdata.TemasyApariencias.getLayoutCard6(host.outer).setBackground(custombg1.getConstantState().newDrawable());
            com.mellabex.bagdata.TemasyApariencias.getLayoutCard7(host.outer).setBackground(custombg1.getConstantState().newDrawable());
        }
        // Runs after either branch completes, so the dialog closes only once the preference, the
        // night mode and all colors have been applied.
        host.outer.dialogoModo.dismiss();
    }
}
