package com.cyvirex.neatbeans.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvirex.neatbeans.R;
import com.rey.material.widget.Spinner;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Shared helpers for input checks, connectivity, the keyboard and the date formats that the
 * screens send to the server.
 */
public class Helper {

    private static final String LOGTAG = "Helper";

    /**
     * The forms the server reads. A date-time is a date and a time joined by one space.
     */
    public static final DateFormat validationDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static final DateFormat validationTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
    public static final DateFormat validationDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * True when the box holds nothing but white space.
     */
    public static boolean isEmpty(EditText editText) {
        return editText.getText().toString().trim().length() == 0;
    }

    public static boolean isInternetActive(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Rewrites a date text from one format to another; a text that does not parse comes back
     * unchanged.
     */
    public static String changeDateFormat(DateFormat from, DateFormat to, String date) {
        try {
            return to.format(from.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }

    public static String getFormattedDate(long time, DateFormat format) {
        return format.format(new Date(time));
    }

    /**
     * Whole calendar days from the first date to the second, counted on their day parts.
     */
    public static long getDaysBetween(Date first, Date second) {
        try {
            Date firstDay = validationDateFormat.parse(validationDateFormat.format(first));
            Date secondDay = validationDateFormat.parse(validationDateFormat.format(second));
            return TimeUnit.MILLISECONDS.toDays(secondDay.getTime() - firstDay.getTime());
        } catch (ParseException e) {
            return TimeUnit.MILLISECONDS.toDays(second.getTime() - first.getTime());
        }
    }

    /**
     * Gives the spinner's selected label the app's text colour, so it reads like the other fields.
     */
    public static void adjustSpinnerView(Spinner spinner, Context context) {
        View selected = spinner.getSelectedView();
        if (selected instanceof TextView) {
            ((TextView) selected).setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryText));
        }
    }
}
