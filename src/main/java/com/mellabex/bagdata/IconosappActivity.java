/*
 * Shows a screen of selectable launcher icons and switches the app's launcher entry among sixteen
 * activity names, BienvenidaActivity0 to BienvenidaActivity15, through PackageManager component
 * states. onCreate binds the views, opens four preference files, gives each of sixteen icon slots
 * its own listener built with this activity, paints six cards, and shows real icons or one
 * placeholder depending on a stored license value. onStart recolors the screen from a dark-mode
 * flag or a stored palette key, and onResume repeats the license check. applyLauncherIcon takes a
 * digit string from "0" to "15" and is not called from inside this class. Back navigation opens
 * TemasyApariencias instead of finishing this activity.
 */
package com.mellabex.bagdata;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Objects;

import app.qr.AppUtils;
import app.adapter.FormatHelper;
import app.ui.ColorPrefs;
import app.ui.IconChangeFiveListener;
import app.ui.IconChangeListener;
import app.ui.IconChangeSixListener;
import app.ui.IconChoice0Listener;
import app.ui.IconChoice1Listener;
import app.ui.IconChoice2Listener;
import app.ui.IconChoice3Listener;
import app.ui.IconSelect10Listener;
import app.ui.IconSelect11Listener;
import app.ui.IconSelect12Listener;
import app.ui.IconSelect13Listener;
import app.ui.IconSelect14Listener;
import app.ui.IconSelect15Listener;
import app.ui.IconTapListener8;
import app.ui.IconTapListener9;
import app.ui.LicenseClickListener;
import androidx.appcompat.app.AppCompatActivity;

public class IconosappActivity extends AppCompatActivity {
	
	
	
	/**
	 * Six card containers whose backgrounds are rounded, white-stroked GradientDrawables; onCreate
	 * paints them in the default blue and onStart may repaint all six in dark grey or in a stored
	 * palette color.
	 */
	public LinearLayout cardLayout1;
	public LinearLayout cardLayout2;
	public LinearLayout cardLayout3;
	public LinearLayout cardLayout4;
	public LinearLayout cardLayout5;
	public LinearLayout cardLayout6;
	/**
	 * Four row containers that receive a flat background color only in onStart, either the
	 * dark-mode value or the same color as the cards; onCreate leaves them as the layout defines
	 * them.
	 */
	public LinearLayout rowLayout1;
	public LinearLayout rowLayout2;
	public LinearLayout rowLayout3;
	public LinearLayout rowLayout4;
	/**
	 * Icon slots 2 to 16 swap images on each onCreate and onResume according to the license value;
	 * slot 1 is only a local View in onCreate, and no code in this class changes its image.
	 */
	public ImageView iconSlot2;
	public ImageView iconSlot3;
	public ImageView iconSlot4;
	public ImageView iconSlot5;
	public ImageView iconSlot6;
	/**
	 * Both texts turn white in dark mode and otherwise take ColorPrefs.getThemeColor(this) on each
	 * onStart.
	 */
	public TextView subtitleText;
	public TextView titleText;
	/**
	 * Root scroll area; its background is set on every onStart, to #222222 in dark mode and to
	 * #c8e3de otherwise.
	 */
	public ScrollView scrollView;
	/**
	 * Slots 7 to 16 are bound to imageview16 and imageview18 to imageview26, because the layout
	 * ids skip imageview17; from slot 7 on, slot numbers and view id numbers no longer match, for
	 * example slot 10 is imageview20.
	 */
	public ImageView iconSlot7;
	public ImageView iconSlot8;
	public ImageView iconSlot9;
	public ImageView iconSlot10;
	public ImageView iconSlot11;
	public ImageView iconSlot12;
	public ImageView iconSlot13;
	public ImageView iconSlot14;
	public ImageView iconSlot15;
	public ImageView iconSlot16;
	
	/**
	 * Preference file "color_share"; onStart reads its "colorkey" value to choose the light-mode
	 * palette.
	 */
	public SharedPreferences colorPrefs;
	/**
	 * Preference file "Share_Destroy"; the only write in this class comes from onDestroy.
	 */
	public SharedPreferences destroyPrefs;
	/**
	 * Preference file "share_licencia"; a "keylicencia" value equal to exactly "comprada" is the
	 * one condition that shows the real icons and sets purchased to true.
	 */
	public SharedPreferences licensePrefs;

	public static final int DEFAULT_MODE = 0;
	/**
	 * Mirrors the latest license check: false until onCreate runs, then true exactly when
	 * "keylicencia" held "comprada" at the most recent onCreate or onResume.
	 */
	public boolean purchased = false;
	
	/**
	 * Reused on every back press; onBackPressed only overwrites its target class, so no extras or
	 * flags are added to it within this class.
	 */
	public final Intent backIntent = new Intent();
	public final Intent settingsIntent = new Intent();
	/**
	 * Preference file "f"; onStart treats its "a" value equal to "1" as dark mode and any other
	 * value, including a missing key, as light mode.
	 */
	public SharedPreferences mainPrefs;
	
	
	
	
	/**
	 * Makes the activity name built from modeName the enabled component and disables the other
	 * fifteen of BienvenidaActivity0 to BienvenidaActivity15. Only the exact strings "0" to "15"
	 * match a branch; "16", "03" or " 3" match none, so no component state changes at all. Every
	 * call passes DONT_KILL_APP, so the running process is not killed when a component is
	 * switched. All names are fully qualified under the package com.mellabex.bagdata.
	 */
	public final void applyLauncherIcon(String modeName) {
	    // The enabled name is built from the package, this suffix and modeName by
	    // FormatHelper.concatThree. It has to produce the same fully qualified names that the branches
	    // below disable, or two entries could end up enabled.
	    String baseClassName = ".BienvenidaActivity";
	    // Worked case, if concatThree joins its arguments in order: "com.mellabex.bagdata" plus
	    // ".BienvenidaActivity" plus "7" gives com.mellabex.bagdata.BienvenidaActivity7. The call
	    // runs before any modeName check, so it happens even for values that match no branch.
	    String newClassName = FormatHelper.concatThree("com.mellabex.bagdata", baseClassName, modeName); 
	    
	    // A null modeName throws NullPointerException at this equals call unless concatThree has
	    // already thrown. The chain is sixteen separate whole-string comparisons, so "15" is
	    // compared against every earlier value first, and "1" never matches "10".
	    if (modeName.equals("0")) {
	        // Desactivar los alias de los otros estilos
	        getPackageManager().setComponentEnabledSetting(
	        		new ComponentName("com.mellabex.bagdata", newClassName), 
	                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	        // The enable call above sits outside this try, so a failure there leaves the method
	        // before any entry is disabled. Because enabling comes first, the chosen entry is
	        // already on while the others are switched off, and a failure partway through cannot
	        // leave this call having disabled all sixteen.
	        try {
	        	 // Branch "0" switches off entries 1 to 15 in ascending order, fifteen calls in
	        	 // all, so entry 0 ends as the only enabled one of the sixteen names.
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity1"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity2"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity3"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity4"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity5"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 // Worked failure: if the call for entry 6 threw, entries 1 to 5 would already be
	        	 // off and entries 6 to 15 would keep their prior state, because control jumps
	        	 // straight to the catch.
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity6"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity7"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity8"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity9"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity10"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity11"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity12"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity13"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity14"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity15"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        } catch (Exception e) { 
	        	// The message is read and discarded; the method then returns normally without
	        	// rethrowing, and no other branch of the chain runs.
	        	e.getMessage();
	        }

	    } else if (modeName.equals("1")) {
	    	// Desactivar los alias de los otros estilos
	        getPackageManager().setComponentEnabledSetting(
	        		new ComponentName("com.mellabex.bagdata", newClassName), 
	                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	        // Same shape as branch "0": the enable call runs before and outside the try, then
	        // fifteen disables run inside it, with entry 1 as the one left out.
	        try {
	        	 // Entry 0 is switched off first here, which undoes what branch "0" enables; going
	        	 // from mode "0" to mode "1" therefore moves the single enabled entry from 0 to 1.
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity0"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 // After entry 0 the list jumps to 2 and then runs without gaps up to 15.
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity2"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity3"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity4"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity5"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity6"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity7"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity8"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity9"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity10"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity11"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity12"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity13"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity14"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity15"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        } catch (Exception e) { 
	        	// A failure in any of these fifteen calls stops the rest of the list, so the
	        	// entries after the failing one keep whatever state they had before.
	        	e.getMessage();
	        }

	    } else if ( modeName.equals("2")) {
	    	// As in every branch, the name built from modeName is enabled first and outside the
	    	// try, so an exception here skips all fifteen disables.
	    	getPackageManager().setComponentEnabledSetting(
	        		new ComponentName("com.mellabex.bagdata", newClassName), 
	                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	        // Fifteen disables follow, covering every entry except 2.
	        try {
	        	 // This list starts with entry 1 and then 0 rather than 0 and then 1; each call
	        	 // sets one component on its own, so the order does not change the final state,
	        	 // only where a failure would stop the list.
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity1"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 // Entry 0 takes the position where entry 2 would stand in ascending order; from
	        	 // entry 3 the list is ascending up to 15.
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity0"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity3"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity4"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity5"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity6"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity7"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity8"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity9"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity10"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity11"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity12"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity13"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity14"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity15"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        } catch (Exception e) { 
	        	// Caught and dropped as in branch "0"; a failure at entry 0 would leave entry 1
	        	// already off and entries 0 and 3 to 15 unchanged.
	        	e.getMessage();
	        }
	    	
	    } else if ( modeName.equals("3")) {
	    	// Desactivar los alias de los otros estilos
	        getPackageManager().setComponentEnabledSetting( new ComponentName("com.mellabex.bagdata", newClassName), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	        // For "3" the enable call above is written on a single line but passes the same three
	        // arguments as in the other branches.
	        try {
	        	 // Entries 1 and 2 are disabled first, then entry 0 in the position where 3 would
	        	 // be, then 4 to 15.
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity1"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity2"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 // Entry 0 is the third call here; in branches "2" to "6" entry 0 always stands
	        	 // where the branch's own number would be in ascending order.
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity0"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity4"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity5"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity6"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity7"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity8"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity9"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity10"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity11"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity12"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity13"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity14"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity15"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        } catch (Exception e) { 
	        	// Worked failure: if the call for entry 10 threw, entries 1, 2, 0 and 4 to 9 would
	        	// be off and entries 10 to 15 unchanged.
	        	e.getMessage();
	        }

	    } else if (modeName.equals("4")) {
	    	// Desactivar los alias de los otros estilos
	        getPackageManager().setComponentEnabledSetting(
	        		new ComponentName("com.mellabex.bagdata", newClassName), 
	                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	        // Mode "4": the enabled name comes first, then every entry except 4 is switched off.
	        try {
	        	 // Entries 1, 2 and 3 lead the list, ahead of entry 0.
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity1"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity2"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity3"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 // Entry 0 again fills the position of the branch's own number, here the fourth
	        	 // call.
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity0"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 // From entry 5 onward the list is plain ascending up to 15.
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity5"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity6"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity7"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity8"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity9"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity10"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity11"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity12"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity13"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity14"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity15"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        } catch (Exception e) { 
	        	// Any exception ends this branch's remaining disables and the method returns
	        	// without rethrowing.
	        	e.getMessage();
	        }

	    } else if (modeName.equals("5")) {
	    	// Desactivar los alias de los otros estilos
	        getPackageManager().setComponentEnabledSetting(
	        		new ComponentName("com.mellabex.bagdata", newClassName), 
	                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	        // Mode "5": the entry built from "5" is on before any other entry is touched.
	        try {
	        	 // Entries 1 to 4 are disabled first, in ascending order.
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity1"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity2"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity3"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity4"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 // Entry 0 is the fifth call, standing where entry 5 would be; the next call
	        	 // resumes at 6.
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity0"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 // Entries 6 to 15 follow without gaps, completing fifteen disables.
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity6"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity7"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity8"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity9"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity10"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity11"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity12"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity13"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity14"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity15"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        } catch (Exception e) { 
	        	// A failure at entry 0 here would leave 1 to 4 off and 0 and 6 to 15 unchanged.
	        	e.getMessage();
	        }

	    } else if (modeName.equals("6")) {
	    	// Desactivar los alias de los otros estilos
	        getPackageManager().setComponentEnabledSetting(
	        		new ComponentName("com.mellabex.bagdata", newClassName), 
	                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	        // Mode "6" follows the same enable-then-disable order as the earlier branches.
	        try {
	        	 // Entries 1 to 5 come first, then entry 0, then 7 to 15.
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity1"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity2"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity3"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity4"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity5"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 // Entry 0 is the sixth call, in place of entry 6; this is the last branch where
	        	 // entry 0 is not first in the list.
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity0"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 // The list continues at 7 after entry 0, skipping 6, the branch's own entry.
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity7"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity8"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity9"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity10"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity11"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity12"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity13"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity14"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity15"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        } catch (Exception e) { 
	        	// Caught and dropped; the method returns normally whether or not all fifteen
	        	// disables ran.
	        	e.getMessage();
	        }

	    } else if (modeName.equals("7")) {
	    	// Desactivar los alias de los otros estilos
	        getPackageManager().setComponentEnabledSetting(
	        		new ComponentName("com.mellabex.bagdata", newClassName), 
	                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	        // From mode "7" on, each list starts at entry 0 and is strictly ascending, skipping
	        // only the branch's own number.
	        try {
	        	 // Entry 0 is disabled first here, so a mode "0" entry left on from before is the
	        	 // first one switched off.
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity0"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity1"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity2"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity3"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity4"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity5"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity6"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 // Entry 7 is skipped: the call after entry 6 goes straight to 8.
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity8"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity9"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity10"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity11"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity12"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity13"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity14"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity15"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        } catch (Exception e) { 
	        	// A failure at entry 8 would leave 0 to 6 off and 8 to 15 unchanged.
	        	e.getMessage();
	        }

	    } else if (modeName.equals("8")) {
	    	// Desactivar los alias de los otros estilos
	        getPackageManager().setComponentEnabledSetting(
	        		new ComponentName("com.mellabex.bagdata", newClassName), 
	                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	        // Mode "8": the enabled entry is set before the fifteen disables below.
	        try {
	        	 // Strictly ascending from entry 0, as in every branch from "7" to "15".
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity0"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity1"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity2"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity3"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity4"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity5"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity6"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity7"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 // Entry 8 is skipped: the call after entry 7 goes straight to 9.
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity9"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity10"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity11"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity12"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity13"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity14"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity15"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        } catch (Exception e) { 
	        	// The catch ends this branch; with no rethrow, the caller sees a normal return.
	        	e.getMessage();
	        }

	    } else if (modeName.equals("9")) {
	    	// Desactivar los alias de los otros estilos
	        getPackageManager().setComponentEnabledSetting(
	        		new ComponentName("com.mellabex.bagdata", newClassName), 
	                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	        // Mode "9" repeats the same order: enable first, then the fifteen other entries.
	        try {
	        	 // Entries 0 to 8 are switched off first, in order.
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity0"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity1"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity2"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity3"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity4"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity5"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity6"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity7"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity8"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 // Entry 9 is skipped: the call after entry 8 goes straight to 10.
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity10"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity11"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity12"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity13"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity14"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity15"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        } catch (Exception e) { 
	        	// A failure at entry 12 would leave 0 to 8, 10 and 11 off and 12 to 15 unchanged.
	        	e.getMessage();
	        }

	    } else if (modeName.equals("10")) {
	    	// Desactivar los alias de los otros estilos
	        getPackageManager().setComponentEnabledSetting(
	        		new ComponentName("com.mellabex.bagdata", newClassName), 
	                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	        // Mode "10" is reached only after "0" to "9" have failed to match; equals compares the
	        // whole string, so "1" never selects this branch.
	        try {
	        	 // Entries 0 to 9 are switched off first, ten calls before the gap.
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity0"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity1"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity2"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity3"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity4"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity5"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity6"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity7"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity8"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity9"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 // Entry 10 is skipped: the call after entry 9 goes straight to 11.
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity11"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity12"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity13"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity14"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity15"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        } catch (Exception e) { 
	        	// Caught and dropped as in every branch; the method returns normally.
	        	e.getMessage();
	        }

	    } else if (modeName.equals("11")) {
	    	// Desactivar los alias de los otros estilos
	        getPackageManager().setComponentEnabledSetting(
	        		new ComponentName("com.mellabex.bagdata", newClassName), 
	                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	        // Mode "11" enables its own name before touching the others.
	        try {
	        	 // Entries 0 to 10 are switched off in ascending order before the gap.
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity0"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity1"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity2"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity3"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity4"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity5"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity6"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity7"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity8"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity9"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity10"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 // Entry 11 is skipped: the call after entry 10 goes straight to 12.
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity12"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity13"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity14"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity15"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        } catch (Exception e) { 
	        	// A failure at entry 14 would leave 0 to 10, 12 and 13 off and 14 and 15
	        	// unchanged.
	        	e.getMessage();
	        }

	    } else if (modeName.equals("12")) {
	    	// Desactivar los alias de los otros estilos
	        getPackageManager().setComponentEnabledSetting(
	        		new ComponentName("com.mellabex.bagdata", newClassName), 
	                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	        // Mode "12": the same enable-then-disable order as all earlier branches.
	        try {
	        	 // Entries 0 to 11 come first, twelve calls before the gap.
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity0"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity1"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity2"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity3"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity4"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity5"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity6"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity7"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity8"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity9"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity10"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity11"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 // Entry 12 is skipped: the call after entry 11 goes straight to 13.
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity13"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity14"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity15"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        } catch (Exception e) { 
	        	// Caught and dropped; the method returns normally whether or not all fifteen
	        	// disables ran.
	        	e.getMessage();
	        }

	    } else if (modeName.equals("13")) {
	    	// Desactivar los alias de los otros estilos
	        getPackageManager().setComponentEnabledSetting(
	        		new ComponentName("com.mellabex.bagdata", newClassName), 
	                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	        // Mode "13": the entry built from "13" is on before any other entry is switched off.
	        try {
	        	 // Entries 0 to 12 are switched off first, thirteen calls in a row.
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity0"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity1"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity2"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity3"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity4"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity5"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity6"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity7"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity8"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity9"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity10"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity11"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity12"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 // Entry 13 is skipped: the call after entry 12 goes straight to 14.
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity14"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity15"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        } catch (Exception e) { 
	        	// A failure at entry 15 would leave only entry 15 in its earlier state.
	        	e.getMessage();
	        }

	    } else if (modeName.equals("14")) {
	    	// Desactivar los alias de los otros estilos
	        getPackageManager().setComponentEnabledSetting(
	        		new ComponentName("com.mellabex.bagdata", newClassName), 
	                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	        // Mode "14" enables its own name first, then disables the other fifteen.
	        try {
	        	 // Entries 0 to 13 come first, fourteen calls before the gap.
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity0"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity1"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity2"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity3"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity4"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity5"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity6"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity7"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity8"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity9"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity10"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity11"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity12"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity13"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 // Entry 14 is skipped: the call after entry 13 goes straight to 15, the last
	        	 // disable of this branch.
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity15"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        } catch (Exception e) { 
	        	// Caught and dropped as in every branch; the method returns normally.
	        	e.getMessage();
	        }

	    } else if (modeName.equals("15")) {
	    	// Desactivar los alias de los otros estilos
	        getPackageManager().setComponentEnabledSetting(
	        		new ComponentName("com.mellabex.bagdata", newClassName), 
	                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	        // Mode "15" is the last value the chain recognises; it is compared against every other
	        // value before this match.
	        try {
	        	 // Entries 0 to 14 are switched off in ascending order.
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity0"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity1"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity2"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity3"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity4"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity5"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity6"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity7"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity8"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity9"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity10"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity11"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity12"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity13"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        	 // Entry 15 is absent from this list, so it ends at entry 14 after fifteen calls.
	        	 getPackageManager().setComponentEnabledSetting(
	     	            new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity14"),
	     	            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        } catch (Exception e) { 
	        	// After this catch the chain ends; any modeName other than "0" to "15" falls
	        	// through every branch and the method returns with no component changed.
	        	e.getMessage();
	        }
	    }
	}
	
	
	/**
	 * Builds the screen once per activity instance: inflates iconosapp, binds the views, opens
	 * four preference files, attaches listeners, paints the cards and applies the license state.
	 * The views must be bound here before onStart and onResume run, since both use these fields
	 * with no null checks.
	 */
	@Override
	public final void onCreate(Bundle _savedInstanceState) {
		// The superclass call comes first so the base activity is set up before the layout is
		// inflated into it.
		super.onCreate(_savedInstanceState);
		// Each findViewById below looks up an id in R.layout.iconosapp; an id missing from that
		// layout would leave its field null and fail at its first use further down.
		setContentView(R.layout.iconosapp);
		
		scrollView = findViewById(R.id.vscroll1);
		titleText = findViewById(R.id.textview1);
		cardLayout1 = findViewById(R.id.linear2);
		cardLayout2 = findViewById(R.id.linear17);
		cardLayout3 = findViewById(R.id.linear78);
		subtitleText = findViewById(R.id.textview2);
		cardLayout4 = findViewById(R.id.linear85);
		cardLayout5 = findViewById(R.id.linear90);
		cardLayout6 = findViewById(R.id.linear93);
		// Slot 1 is kept only as a local View: it gets a listener but no image change, so it shows
		// the layout's image in both the licensed and the unlicensed state.
		View iconSlot1 = findViewById(R.id.imageview1);
		iconSlot2 = findViewById(R.id.imageview2);
		iconSlot3 = findViewById(R.id.imageview3);
		rowLayout1 = findViewById(R.id.linear16);
		iconSlot4 = findViewById(R.id.imageview4);
		iconSlot5 = findViewById(R.id.imageview5);
		iconSlot6 = findViewById(R.id.imageview6);
		rowLayout2 = findViewById(R.id.linear21);
		iconSlot7 = findViewById(R.id.imageview16);
		iconSlot8 = findViewById(R.id.imageview18);
		iconSlot9 = findViewById(R.id.imageview19);
		iconSlot10 = findViewById(R.id.imageview20);
		rowLayout3 = findViewById(R.id.linear84);
		iconSlot11 = findViewById(R.id.imageview21);
		iconSlot12 = findViewById(R.id.imageview22);
		iconSlot13 = findViewById(R.id.imageview23);
		rowLayout4 = findViewById(R.id.linear97);
		iconSlot14 = findViewById(R.id.imageview24);
		iconSlot15 = findViewById(R.id.imageview25);
		iconSlot16 = findViewById(R.id.imageview26);
		// Four separate files: "f" for the dark-mode flag, "color_share" for the palette key,
		// "share_licencia" for the license value and "Share_Destroy" for the value written in
		// onDestroy.
		mainPrefs = getSharedPreferences("f", Activity.MODE_PRIVATE);
		colorPrefs = getSharedPreferences("color_share", Activity.MODE_PRIVATE);
		licensePrefs = getSharedPreferences("share_licencia", Activity.MODE_PRIVATE);
		destroyPrefs =  getSharedPreferences("Share_Destroy", Activity.MODE_PRIVATE);
		// Each of the sixteen slots gets its own listener object built with this activity; slot 1
		// uses IconChoice0Listener, so the listener numbers for slots 1 to 4 run one below the
		// slot numbers.
		iconSlot1.setOnClickListener(new IconChoice0Listener(this));
		
		iconSlot2.setOnClickListener(new IconChoice1Listener(this));
		
		iconSlot3.setOnClickListener(new IconChoice2Listener(this));
		
		iconSlot4.setOnClickListener(new IconChoice3Listener(this));
		
		iconSlot5.setOnClickListener(new IconChangeListener(this));
		
		iconSlot6.setOnClickListener(new IconChangeFiveListener(this));
		
		iconSlot7.setOnClickListener(new IconChangeSixListener(this));
		
		// Slots 8 and 9 are paired with IconTapListener8 and IconTapListener9, whose numbers equal
		// the slot numbers.
		iconSlot8.setOnClickListener(new IconTapListener8(this));
		
		iconSlot9.setOnClickListener(new IconTapListener9(this));
		
		// Slot 10 is wired to LicenseClickListener rather than a numbered icon listener; like
		// every other listener it receives only this activity.
		iconSlot10.setOnClickListener(new LicenseClickListener(this));
		
		// From slot 11 on, the listener number is again one below the slot number:
		// IconSelect10Listener on slot 11 through IconSelect15Listener on slot 16.
		iconSlot11.setOnClickListener(new IconSelect10Listener(this));
		
		iconSlot12.setOnClickListener(new IconSelect11Listener(this));
		
		iconSlot13.setOnClickListener(new IconSelect12Listener(this));
		
		iconSlot14.setOnClickListener(new IconSelect13Listener(this));
		
		iconSlot15.setOnClickListener(new IconSelect14Listener(this));
		
		iconSlot16.setOnClickListener(new IconSelect15Listener(this));
		
			
		// Both gradient stops are the same color, so the drawable renders a solid fill and the
		// BR_TL orientation has no visible effect. Color.rgb(52, 152, 219) is 0xff3498db, the
		// value onStart uses for the rows under the "defecto" key.
		int[] color1 = {Color.rgb(52 , 152 , 219 ), Color.rgb(52 , 152 , 219 )};
		GradientDrawable gradient1 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color1);
		// Corner radius and stroke width are in pixels, so 40 and 8 give different physical sizes
		// on screens of different density.
		gradient1.setCornerRadius(40);
		gradient1.setStroke(8, Color.WHITE);
		// Each card gets its own drawable here, so changing one card's background later leaves the
		// others untouched; onStart's dark branch instead shares a single instance among all six.
		cardLayout1.setBackground(gradient1);
		int[] color2 = {Color.rgb(52 , 152 , 219 ), Color.rgb(52 , 152 , 219 )};
		GradientDrawable gradient2 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color2);
		gradient2.setCornerRadius(40);
		gradient2.setStroke(8, Color.WHITE);
		cardLayout2.setBackground(gradient2);
		int[] color3 = {Color.rgb(52 , 152 , 219 ), Color.rgb(52 , 152 , 219 )};
		GradientDrawable gradient3 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color3);
		gradient3.setCornerRadius(40);
		gradient3.setStroke(8, Color.WHITE);
		cardLayout3.setBackground(gradient3);
		int[] color4 = {Color.rgb(52 , 152 , 219 ), Color.rgb(52 , 152 , 219 )};
		GradientDrawable gradient4 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color4);
		gradient4.setCornerRadius(40);
		gradient4.setStroke(8, Color.WHITE);
		cardLayout4.setBackground(gradient4);
		int[] color5 = {Color.rgb(52 , 152 , 219 ), Color.rgb(52 , 152 , 219 )};
		GradientDrawable gradient5 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color5);
		gradient5.setCornerRadius(40);
		gradient5.setStroke(8, Color.WHITE);
		cardLayout5.setBackground(gradient5);
		int[] color6 = {Color.rgb(52 , 152 , 219 ), Color.rgb(52 , 152 , 219 )};
		GradientDrawable gradient6 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color6);
		gradient6.setCornerRadius(40);
		gradient6.setStroke(8, Color.WHITE);
		cardLayout6.setBackground(gradient6);
		
		// getString falls back to "" when the key is absent, and Objects.equals also tolerates
		// null, so any stored value other than exactly "comprada", letter case included, takes the
		// placeholder path.
		String licenseKey = licensePrefs.getString("keylicencia", "");
		if (Objects.equals(licenseKey, "comprada")) {

		    // Desbloquear y cargar los iconos reales
			 iconSlot2.setImageResource(R.drawable.app_icon1);
			 // Slot n shows app_icon(n - 1): slot 3 gets app_icon2 and slot 16 gets app_icon15, so
			 // image numbers match listener numbers for slots 2 to 4 and 11 to 16.
			 iconSlot3.setImageResource(R.drawable.app_icon2);
			 iconSlot4.setImageResource(R.drawable.app_icon3);
			 iconSlot5.setImageResource(R.drawable.app_icon4);
			 iconSlot6.setImageResource(R.drawable.app_icon5);
			 iconSlot7.setImageResource(R.drawable.app_icon6);
			 iconSlot8.setImageResource(R.drawable.app_icon7);
			 iconSlot9.setImageResource(R.drawable.app_icon8);
			 iconSlot10.setImageResource(R.drawable.app_icon9);
			 iconSlot11.setImageResource(R.drawable.app_icon10);
			 iconSlot12.setImageResource(R.drawable.app_icon11);
			 iconSlot13.setImageResource(R.drawable.app_icon12);
			 iconSlot14.setImageResource(R.drawable.app_icon13);
			 iconSlot15.setImageResource(R.drawable.app_icon14);
			 iconSlot16.setImageResource(R.drawable.app_icon15);
			// purchased is set after all fifteen images; on a normal start onResume follows
			// onCreate and runs this same check again, so the images are set twice.
			purchased = true;
		} else {
			// Cargar imagen de versión gratuita
			iconSlot2.setImageResource(R.drawable.ic_ofertas);
			// Unlicensed, all fifteen changeable slots show the same ic_ofertas image, while slot
			// 1 keeps its layout image.
			iconSlot3.setImageResource(R.drawable.ic_ofertas);
			iconSlot4.setImageResource(R.drawable.ic_ofertas);
			iconSlot5.setImageResource(R.drawable.ic_ofertas);
			iconSlot6.setImageResource(R.drawable.ic_ofertas);
			iconSlot7.setImageResource(R.drawable.ic_ofertas);
			iconSlot8.setImageResource(R.drawable.ic_ofertas);
			iconSlot9.setImageResource(R.drawable.ic_ofertas);
			iconSlot10.setImageResource(R.drawable.ic_ofertas);
			iconSlot11.setImageResource(R.drawable.ic_ofertas);
			iconSlot12.setImageResource(R.drawable.ic_ofertas);
			iconSlot13.setImageResource(R.drawable.ic_ofertas);
			iconSlot14.setImageResource(R.drawable.ic_ofertas);
			iconSlot15.setImageResource(R.drawable.ic_ofertas);
			iconSlot16.setImageResource(R.drawable.ic_ofertas);
			// Writing false here rather than relying on the field initializer keeps purchased
			// matching the branch taken on every call path.
			purchased = false;

		}
		
		
		
	}
	
	/**
	 * Applies the color scheme on every start, so a preference changed on another screen shows up
	 * when the user comes back here. Dark mode wins over any stored palette; in light mode the
	 * "colorkey" value picks one of six palettes, and an empty, "null" or unknown key leaves the
	 * rows and cards with the colors they already had.
	 */
	@Override
	public final void onStart() {
		super.onStart();
		// Only the exact string "1" selects dark mode; a missing key reads as "" and takes the
		// light branch.
		if (Objects.equals(mainPrefs.getString("a", ""), "1")) {
			// Color.parseColor reads a #RRGGBB string as fully opaque, so "#222222" becomes
			// 0xff222222.
			scrollView.setBackgroundColor(Color.parseColor("#222222"));
			titleText.setTextColor(Color.WHITE);
			subtitleText.setTextColor(Color.WHITE);
			// All four rows get the same dark value; the cards below get a separate grey.
			rowLayout1.setBackgroundColor(Color.parseColor("#240e48"));
			rowLayout2.setBackgroundColor(Color.parseColor("#240e48"));
			rowLayout3.setBackgroundColor(Color.parseColor("#240e48"));
			rowLayout4.setBackgroundColor(Color.parseColor("#240e48"));
			
			// rgb(81, 81, 81) equals 0xff515151, since 81 is 0x51; both stops are equal, so the
			// cards are flat grey with the usual 40 px corners and 8 px white stroke.
			int[] color1 = {Color.rgb(81 , 81 , 81 ), Color.rgb(81 , 81 , 81 )};
			GradientDrawable gradient1 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color1);
			gradient1.setCornerRadius(40);
			gradient1.setStroke(8, Color.WHITE);
			// One GradientDrawable backs all six cards, so a later change to it, such as a new
			// color or radius, would show on every card at once.
			cardLayout1.setBackground(gradient1);
			cardLayout2.setBackground(gradient1);
			cardLayout3.setBackground(gradient1);
			cardLayout4.setBackground(gradient1);
			cardLayout5.setBackground(gradient1);
			cardLayout6.setBackground(gradient1);
			} else {
				// Light mode always resets the scroll background, but the rows are recolored only
				// when a known palette key is stored, so within one instance the rows keep their
				// dark value after a dark start until a key matches.
				scrollView.setBackgroundColor(Color.parseColor("#c8e3de"));
				// ColorPrefs.getThemeColor(this) is called once for each text view, and both
				// receive whatever color it returns for this context.
				titleText.setTextColor(ColorPrefs.getThemeColor(this));
				subtitleText.setTextColor(ColorPrefs.getThemeColor(this));
				
				// getString returns "" when "colorkey" is absent, and the guard below treats that
				// the same as the literal text "null".
				String colorKey = colorPrefs.getString("colorkey", "");
				{
					// Keys are compared case-sensitively, so "Red" matches nothing and leaves the
					// colors unchanged.
					if(!colorKey.equals("") && !colorKey.equals("null")){	
				
				// The palette checks are separate ifs rather than else-ifs, but their keys are
				// distinct, so at most one of them applies on a given start.
				if (colorKey.equals("defecto")) {
				
				// Row color and card fill are the same color written two ways: the hex bytes 0x34,
				// 0x98 and 0xdb are 52, 152 and 219.
				rowLayout1.setBackgroundColor(0xff3498db);
				rowLayout2.setBackgroundColor(0xff3498db);
				rowLayout3.setBackgroundColor(0xff3498db);
				rowLayout4.setBackgroundColor(0xff3498db);

				// The "defecto" cards repeat onCreate's defaults exactly, which matters when an
				// earlier onStart of this instance had painted them grey or another palette color.
				int[] color1 = {Color.rgb(52 , 152 , 219 ), Color.rgb(52 , 152 , 219 )};
				GradientDrawable gradient1 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color1);
				gradient1.setCornerRadius(40);
				gradient1.setStroke(8, Color.WHITE);
				cardLayout1.setBackground(gradient1);
				int[] color2 = {Color.rgb(52 , 152 , 219 ), Color.rgb(52 , 152 , 219 )};
				GradientDrawable gradient2 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color2);
				gradient2.setCornerRadius(40);
				gradient2.setStroke(8, Color.WHITE);
				cardLayout2.setBackground(gradient2);
				int[] color3 = {Color.rgb(52 , 152 , 219 ), Color.rgb(52 , 152 , 219 )};
				GradientDrawable gradient3 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color3);
				gradient3.setCornerRadius(40);
				gradient3.setStroke(8, Color.WHITE);
				cardLayout3.setBackground(gradient3);
				int[] color4 = {Color.rgb(52 , 152 , 219 ), Color.rgb(52 , 152 , 219 )};
				GradientDrawable gradient4 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color4);
				gradient4.setCornerRadius(40);
				gradient4.setStroke(8, Color.WHITE);
				cardLayout4.setBackground(gradient4);
				int[] color5 = {Color.rgb(52 , 152 , 219 ), Color.rgb(52 , 152 , 219 )};
				GradientDrawable gradient5 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color5);
				gradient5.setCornerRadius(40);
				gradient5.setStroke(8, Color.WHITE);
				cardLayout5.setBackground(gradient5);		
				int[] color6 = {Color.rgb(52 , 152 , 219 ), Color.rgb(52 , 152 , 219 )};
				GradientDrawable gradient6 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color6);
				gradient6.setCornerRadius(40);
				gradient6.setStroke(8, Color.WHITE);
				cardLayout6.setBackground(gradient6);		
			}
				
				// 0xfff44336 splits into f4, 43 and 36, which are 244, 67 and 54, matching the
				// Color.rgb stops below.
				if (colorKey.equals("red")) {
					
					rowLayout1.setBackgroundColor(0xfff44336);
					rowLayout2.setBackgroundColor(0xfff44336);
					rowLayout3.setBackgroundColor(0xfff44336);
					rowLayout4.setBackgroundColor(0xfff44336);

					// Each card still gets a new drawable of its own, six allocations per start in
					// this branch.
					int[] color1 = {Color.rgb(244 , 67 , 54 ), Color.rgb(244 , 67 , 54 )};
					GradientDrawable gradient1 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color1);
					gradient1.setCornerRadius(40);
					gradient1.setStroke(8, Color.WHITE);
					cardLayout1.setBackground(gradient1);
					int[] color2 = {Color.rgb(244 , 67 , 54 ), Color.rgb(244 , 67 , 54 )};
					GradientDrawable gradient2 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color2);
					gradient2.setCornerRadius(40);
					gradient2.setStroke(8, Color.WHITE);
					cardLayout2.setBackground(gradient2);
					int[] color3 = {Color.rgb(244 , 67 , 54 ), Color.rgb(244 , 67 , 54 )};
					GradientDrawable gradient3 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color3);
					gradient3.setCornerRadius(40);
					gradient3.setStroke(8, Color.WHITE);
					cardLayout3.setBackground(gradient3);
					int[] color4 = {Color.rgb(244 , 67 , 54 ), Color.rgb(244 , 67 , 54 )};
					GradientDrawable gradient4 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color4);
					gradient4.setCornerRadius(40);
					gradient4.setStroke(8, Color.WHITE);
					cardLayout4.setBackground(gradient4);
					int[] color5 = {Color.rgb(244 , 67 , 54 ), Color.rgb(244 , 67 , 54 )};
					GradientDrawable gradient5 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color5);
					gradient5.setCornerRadius(40);
					gradient5.setStroke(8, Color.WHITE);
					cardLayout5.setBackground(gradient5);
					int[] color6 = {Color.rgb(244 , 67 , 54 ), Color.rgb(244 , 67 , 54 )};
					GradientDrawable gradient6 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color6);
					gradient6.setCornerRadius(40);
					gradient6.setStroke(8, Color.WHITE);
					cardLayout6.setBackground(gradient6);		
				}
			
			// 0xff673ab7 gives 0x67 = 103, 0x3a = 58 and 0xb7 = 183, the same triple as the card
			// stops.
			if (colorKey.equals("purple")) {
				
				rowLayout1.setBackgroundColor(0xff673ab7);
				rowLayout2.setBackgroundColor(0xff673ab7);
				rowLayout3.setBackgroundColor(0xff673ab7);
				rowLayout4.setBackgroundColor(0xff673ab7);

				int[] color1 = {Color.rgb(103 , 58 , 183 ), Color.rgb(103 , 58 , 183 )};
				GradientDrawable gradient1 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color1);
				gradient1.setCornerRadius(40);
				gradient1.setStroke(8, Color.WHITE);
				cardLayout1.setBackground(gradient1);
				int[] color2 = {Color.rgb(103 , 58 , 183 ), Color.rgb(103 , 58 , 183 )};
				GradientDrawable gradient2 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color2);
				gradient2.setCornerRadius(40);
				gradient2.setStroke(8, Color.WHITE);
				cardLayout2.setBackground(gradient2);
				int[] color3 = {Color.rgb(103 , 58 , 183 ), Color.rgb(103 , 58 , 183 )};
				GradientDrawable gradient3 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color3);
				gradient3.setCornerRadius(40);
				gradient3.setStroke(8, Color.WHITE);
				cardLayout3.setBackground(gradient3);
				int[] color4 = {Color.rgb(103 , 58 , 183 ), Color.rgb(103 , 58 , 183 )};
				GradientDrawable gradient4 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color4);
				gradient4.setCornerRadius(40);
				gradient4.setStroke(8, Color.WHITE);
				cardLayout4.setBackground(gradient4);
				int[] color5 = {Color.rgb(103 , 58 , 183 ), Color.rgb(103 , 58 , 183 )};
				GradientDrawable gradient5 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color5);
				gradient5.setCornerRadius(40);
				gradient5.setStroke(8, Color.WHITE);
				cardLayout5.setBackground(gradient5);	
				int[] color6 = {Color.rgb(103 , 58 , 183 ), Color.rgb(103 , 58 , 183 )};
				GradientDrawable gradient6 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color6);
				gradient6.setCornerRadius(40);
				gradient6.setStroke(8, Color.WHITE);
				cardLayout6.setBackground(gradient6);		
			}
			// 0xffff5722 splits into ff, 57 and 22, which are 255, 87 and 34, the card stops
			// below.
			if (colorKey.equals("orange")) {
				
				rowLayout1.setBackgroundColor(0xffff5722);
				rowLayout2.setBackgroundColor(0xffff5722);
				rowLayout3.setBackgroundColor(0xffff5722);
				rowLayout4.setBackgroundColor(0xffff5722);

				int[] color1 = {Color.rgb(255 , 87 , 34 ), Color.rgb(255 , 87 , 34 )};
				GradientDrawable gradient1 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color1);
				gradient1.setCornerRadius(40);
				gradient1.setStroke(8, Color.WHITE);
				cardLayout1.setBackground(gradient1);
				int[] color2 = {Color.rgb(255 , 87 , 34 ), Color.rgb(255 , 87 , 34 )};
				GradientDrawable gradient2 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color2);
				gradient2.setCornerRadius(40);
				gradient2.setStroke(8, Color.WHITE);
				cardLayout2.setBackground(gradient2);
				int[] color3 = {Color.rgb(255 , 87 , 34 ), Color.rgb(255 , 87 , 34 )};
				GradientDrawable gradient3 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color3);
				gradient3.setCornerRadius(40);
				gradient3.setStroke(8, Color.WHITE);
				cardLayout3.setBackground(gradient3);
				int[] color4 = {Color.rgb(255 , 87 , 34 ), Color.rgb(255 , 87 , 34 )};
				GradientDrawable gradient4 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color4);
				gradient4.setCornerRadius(40);
				gradient4.setStroke(8, Color.WHITE);
				cardLayout4.setBackground(gradient4);
				int[] color5 = {Color.rgb(255 , 87 , 34 ), Color.rgb(255 , 87 , 34 )};
				GradientDrawable gradient5 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color5);
				gradient5.setCornerRadius(40);
				gradient5.setStroke(8, Color.WHITE);
				cardLayout5.setBackground(gradient5);		
				int[] color6 = {Color.rgb(255 , 87 , 34 ), Color.rgb(255 , 87 , 34 )};
				GradientDrawable gradient6 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color6);
				gradient6.setCornerRadius(40);
				gradient6.setStroke(8, Color.WHITE);
				cardLayout6.setBackground(gradient6);		
			}
			// 0xffe91e63 splits into e9, 1e and 63, which are 233, 30 and 99, the card stops
			// below.
			if (colorKey.equals("pink")) {
				
				rowLayout1.setBackgroundColor(0xffe91e63);
				rowLayout2.setBackgroundColor(0xffe91e63);
				rowLayout3.setBackgroundColor(0xffe91e63);
				rowLayout4.setBackgroundColor(0xffe91e63);

				int[] color1 = {Color.rgb(233 , 30 , 99 ), Color.rgb(233 , 30 , 99 )};
				GradientDrawable gradient1 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color1);
				gradient1.setCornerRadius(40);
				gradient1.setStroke(8, Color.WHITE);
				cardLayout1.setBackground(gradient1);
				int[] color2 = {Color.rgb(233 , 30 , 99 ), Color.rgb(233 , 30 , 99 )};
				GradientDrawable gradient2 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color2);
				gradient2.setCornerRadius(40);
				gradient2.setStroke(8, Color.WHITE);
				cardLayout2.setBackground(gradient2);
				int[] color3 = {Color.rgb(233 , 30 , 99 ), Color.rgb(233 , 30 , 99 )};
				GradientDrawable gradient3 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color3);
				gradient3.setCornerRadius(40);
				gradient3.setStroke(8, Color.WHITE);
				cardLayout3.setBackground(gradient3);
				int[] color4 = {Color.rgb(233 , 30 , 99 ), Color.rgb(233 , 30 , 99 )};
				GradientDrawable gradient4 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color4);
				gradient4.setCornerRadius(40);
				gradient4.setStroke(8, Color.WHITE);
				cardLayout4.setBackground(gradient4);
				int[] color5 = {Color.rgb(233 , 30 , 99 ), Color.rgb(233 , 30 , 99 )};
				GradientDrawable gradient5 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color5);
				gradient5.setCornerRadius(40);
				gradient5.setStroke(8, Color.WHITE);
				cardLayout5.setBackground(gradient5);				
				int[] color6 = {Color.rgb(233 , 30 , 99 ), Color.rgb(233 , 30 , 99 )};
				GradientDrawable gradient6 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color6);
				gradient6.setCornerRadius(40);
				gradient6.setStroke(8, Color.WHITE);
				cardLayout6.setBackground(gradient6);		
			}
			// 0xff4caf50 splits into 4c, af and 50, which are 76, 175 and 80, the card stops
			// below.
			if (colorKey.equals("green")) {
				
				rowLayout1.setBackgroundColor(0xff4caf50);
				rowLayout2.setBackgroundColor(0xff4caf50);
				rowLayout3.setBackgroundColor(0xff4caf50);
				rowLayout4.setBackgroundColor(0xff4caf50);

				int[] color1 = {Color.rgb(76 , 175 , 80 ), Color.rgb(76 , 175 , 80 )};
				GradientDrawable gradient1 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color1);
				gradient1.setCornerRadius(40);
				gradient1.setStroke(8, Color.WHITE);
				cardLayout1.setBackground(gradient1);
				int[] color2 = {Color.rgb(76 , 175 , 80 ), Color.rgb(76 , 175 , 80 )};
				GradientDrawable gradient2 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color2);
				gradient2.setCornerRadius(40);
				gradient2.setStroke(8, Color.WHITE);
				cardLayout2.setBackground(gradient2);
				int[] color3 = {Color.rgb(76 , 175 , 80 ), Color.rgb(76 , 175 , 80 )};
				GradientDrawable gradient3 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color3);
				gradient3.setCornerRadius(40);
				gradient3.setStroke(8, Color.WHITE);
				cardLayout3.setBackground(gradient3);
				int[] color4 = {Color.rgb(76 , 175 , 80 ), Color.rgb(76 , 175 , 80 )};
				GradientDrawable gradient4 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color4);
				gradient4.setCornerRadius(40);
				gradient4.setStroke(8, Color.WHITE);
				cardLayout4.setBackground(gradient4);
				int[] color5 = {Color.rgb(76 , 175 , 80 ), Color.rgb(76 , 175 , 80 )};
				GradientDrawable gradient5 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color5);
				gradient5.setCornerRadius(40);
				gradient5.setStroke(8, Color.WHITE);
				cardLayout5.setBackground(gradient5);		
				int[] color6 = {Color.rgb(76 , 175 , 80 ), Color.rgb(76 , 175 , 80 )};
				GradientDrawable gradient6 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, color6);
				gradient6.setCornerRadius(40);
				gradient6.setStroke(8, Color.WHITE);
				cardLayout6.setBackground(gradient6);		
			}
	}
	}
	}
	}
	
		
	/**
	 * Only forwards to the superclass; no request code is handled in this class, so a returned
	 * result changes no field or view here.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		
	}
	
	/**
	 * Repeats onCreate's license check each time the activity returns to the foreground, so a
	 * license value stored while another screen was open shows up on return without recreating the
	 * activity.
	 */
	@Override
	public final void onResume() {
	    super.onResume();
	    // Same read as in onCreate: only the exact string "comprada" counts, and a missing key
	    // yields "" and the placeholder images.
	    String licenseKey = licensePrefs.getString("keylicencia", "");
	    if (Objects.equals(licenseKey, "comprada")) {
	    	// Desbloquear y cargar los iconos reales
			 iconSlot2.setImageResource(R.drawable.app_icon1);
			 iconSlot3.setImageResource(R.drawable.app_icon2);
			 iconSlot4.setImageResource(R.drawable.app_icon3);
			 iconSlot5.setImageResource(R.drawable.app_icon4);
			 iconSlot6.setImageResource(R.drawable.app_icon5);
			 iconSlot7.setImageResource(R.drawable.app_icon6);
			 iconSlot8.setImageResource(R.drawable.app_icon7);
			 iconSlot9.setImageResource(R.drawable.app_icon8);
			 iconSlot10.setImageResource(R.drawable.app_icon9);
			 iconSlot11.setImageResource(R.drawable.app_icon10);
			 iconSlot12.setImageResource(R.drawable.app_icon11);
			 iconSlot13.setImageResource(R.drawable.app_icon12);
			 iconSlot14.setImageResource(R.drawable.app_icon13);
			 iconSlot15.setImageResource(R.drawable.app_icon14);
			 iconSlot16.setImageResource(R.drawable.app_icon15);
	    	// purchased is updated together with the images, so the field and the visible slots
	    	// agree after every resume.
	    	purchased = true;
	    } else {
	    	 // Cargar imagen de versión gratuita
			iconSlot2.setImageResource(R.drawable.ic_ofertas);
			// All fifteen slots go back to ic_ofertas, which also replaces licensed images if the
			// stored value changed since the last resume.
			iconSlot3.setImageResource(R.drawable.ic_ofertas);
			iconSlot4.setImageResource(R.drawable.ic_ofertas);
			iconSlot5.setImageResource(R.drawable.ic_ofertas);
			iconSlot6.setImageResource(R.drawable.ic_ofertas);
			iconSlot7.setImageResource(R.drawable.ic_ofertas);
			iconSlot8.setImageResource(R.drawable.ic_ofertas);
			iconSlot9.setImageResource(R.drawable.ic_ofertas);
			iconSlot10.setImageResource(R.drawable.ic_ofertas);
			iconSlot11.setImageResource(R.drawable.ic_ofertas);
			iconSlot12.setImageResource(R.drawable.ic_ofertas);
			iconSlot13.setImageResource(R.drawable.ic_ofertas);
			iconSlot14.setImageResource(R.drawable.ic_ofertas);
			iconSlot15.setImageResource(R.drawable.ic_ofertas);
			iconSlot16.setImageResource(R.drawable.ic_ofertas);
			purchased = false;	
	    }
	}

	
	/**
	 * Hands a marker value to AppUtils.savePreference after the base teardown. The platform does
	 * not call onDestroy when it kills the process outright, so the write is not guaranteed to
	 * happen.
	 */
	@Override
	public final void onDestroy() {
		super.onDestroy();
		// The arguments are the "Share_Destroy" preferences, the key "destrui_key" and the value
		// "destrui"; how they are stored is up to AppUtils.
		AppUtils.savePreference(destroyPrefs, "destrui_key", "destrui");
	}
	
	/**
	 * Replaces the default back handling: super.onBackPressed is never called, so this activity is
	 * not finished here and stays beneath the screen that is launched.
	 */
	@Override
	public final void onBackPressed() {
	    // setClass with the application context replaces the intent's target on each press; no
	    // flags are set on backIntent in this class, so how TemasyApariencias is launched depends
	    // on how it is declared.
	    backIntent.setClass(getApplicationContext(), TemasyApariencias.class);
	    startActivity(backIntent);
	   
	}
	
}
