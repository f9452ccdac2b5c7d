package com.soundcloud.android.crop;

/**
 * Implements e_2.b_2 while declaring no members of its own.
 */
public final class a_2 implements e_2.b_2 {
}
