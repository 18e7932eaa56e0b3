package com.pelrenor.walt_disney.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Money input: up to seven whole digits without a leading zero, one dot, at most two decimals.
 * An edit that would leave any other text is refused and the field keeps its old text.
 */
public class CashierInputFilter implements InputFilter {
	private static final Pattern MONEY = Pattern.compile("(0|[1-9]\\d{0,6})?(\\.\\d{0,2})?");

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		return MONEY.matcher(result).matches() ? null : dest.subSequence(dstart, dend);
	}
}
