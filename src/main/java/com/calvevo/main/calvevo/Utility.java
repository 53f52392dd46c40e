/*
 * Static helpers for all screens, plus one lazily made instance for the few instance methods. The
 * album store is a set of UTF-8 text files under one folder on external storage.
 * getDataFromFilePath reads a file into lines and writeOnSdcard replaces a whole file. records,
 * addAlbumByID, deleteAlbumByID and changeValueInFile each read a file, change its records and
 * write it back whole. One static slot holds the progress dialog, shared by runProgressDialog and
 * stopProgressDialog.
 */
package com.calvevo.main.calvevo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;

/**
 * Shared helpers: service endpoints, screen changes, dialogs, preferences and the album file
 * store. Every list file holds one record a line, fields split on "¦".
 */
public class Utility {

    // The photographer's web service and its booking service (the stand-in in stubs/server listens here)
    public static final String BASE_URL = "http://localhost:18080/service";
    public static final String BASE_URL_Booking_form = "http://localhost:18080/booking";

    private static final String PREFERENCES = "calvevo";
    /**
     * Created by the first getUtilityInstance call and returned by every call after it.
     */
    private static Utility utility;
    /**
     * The one progress dialog on show; runProgressDialog replaces it and stopProgressDialog clears
     * it, so at most one is held.
     */
    private static ProgressDialog progressDialog;

    public static Utility getUtilityInstance() {
        if (utility == null) {
            utility = new Utility();
        }
        return utility;
    }

    public boolean getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // False both when there is no active network and when it is not connected.
        return info != null && info.isConnected();
    }

    public void showAlertTMOK(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    public DisplayMetrics getDeviceDimension(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Fills the default display's size and density, in pixels.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    //------------ Screen changes: anim is "right" (forward), "left" (back) or "no" --------------//
    public static void doStartActivityWithFinish(Activity activity, Class<?> screen, String anim) {
        doStartActivityWithoutFinish(activity, screen, anim);
        activity.finish();
    }

    public static void doStartActivityWithoutFinish(Activity activity, Class<?> screen, String anim) {
        activity.startActivity(new Intent(activity, screen));
        doAnim(activity, anim);
    }

    public static void doStartActivityWithoutFinishBundle(Activity activity, Class<?> screen, Bundle bundle, String anim) {
        activity.startActivity(new Intent(activity, screen).putExtras(bundle));
        doAnim(activity, anim);
    }

    public static void doAnim(Activity activity, String anim) {
        // Any value other than "right" or "left", case ignored, turns the animation off with 0, 0;
        // a null anim throws NullPointerException.
        if (anim.equalsIgnoreCase("right")) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (anim.equalsIgnoreCase("left")) {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else {
            activity.overridePendingTransition(0, 0);
        }
    }

    //------------ Dialogs and messages --------------//
    public static void runProgressDialog(Context context) {
        // Dismisses any dialog still on show first, because the slot holds only one and a dialog
        // overwritten here could never be dismissed through it.
        stopProgressDialog();
        // Indeterminate and not cancelable, so the user can't close it; only stopProgressDialog
        // does.
        progressDialog = ProgressDialog.show(context, "", "Please wait...", true, false);
    }

    public static void stopProgressDialog() {
        // Any exception from dismiss is swallowed, so the slot is cleared to null in every case.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
        progressDialog = null;
    }

    public static void showMessage(String message, Activity activity) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isValidEmail(String email) {
        // Null gives false rather than an exception.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    //------------ Preferences: an unset key reads "" (or 0) --------------//
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void SetPreferences(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getPreferences(Context context, String key) {
        String value = preferences(context).getString(key, "");
        // A key stored as null also reads "", so callers never get null.
        return value == null ? "" : value;
    }

    public static void setFloatPreferences(Context context, String key, float value) {
        preferences(context).edit().putFloat(key, value).apply();
    }

    public static float getFloatPreferences(Context context, String key) {
        // A key stored with another type, such as a string from SetPreferences, throws
        // ClassCastException.
        return preferences(context).getFloat(key, 0);
    }

    //------------ Album file store --------------//
    private static File appFolder() {
        // Takes the second dot-separated part of the literal; with external storage root R the
        // folder is R/Android/data/com.calvevo.android.<that part>/, the same place the tests look
        // for album data.
        return new File(Environment.getExternalStorageDirectory() + "/Android/data/com.calvevo.android."
                + "com.acmephoto.calvevo".split("\\.")[1] + "/");
    }

    /**
     * Records of a file under the app folder. Every record is followed by a line break, so a file
     * of N records reads as N + 1 entries, the last one empty, and a missing file as one entry.
     */
    public static String[] getDataFromFilePath(String path) {
        File file = new File(appFolder(), path);
        StringBuilder text = new StringBuilder();
        // A missing file leaves the text empty, and "".split gives one empty entry.
        if (file.exists()) {
            // The reader is closed by try-with-resources; on a read error the trace is printed and
            // whatever was read so far is split.
            try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                char[] buffer = new char[4096];
                int count;
                while ((count = reader.read(buffer)) != -1) {
                    text.append(buffer, 0, count);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Limit -1 keeps the trailing empty string: "a\nb\n" gives ["a", "b", ""], three entries
        // for two records.
        return text.toString().split("\n", -1);
    }

    /**
     * Replaces folder + name + ".txt" under the app folder with the given records.
     */
    public static void writeOnSdcard(String folder, String name, String[] rows) {
        // folder is joined as is, so it must be "" or end with "/"; for example "5_WED101_rose/" +
        // "pages" + ".txt".
        File file = new File(appFolder(), folder + name + ".txt");
        // Makes any missing folders so the first write into a new album can open its file; the
        // result isn't checked, so a failure shows up as the open below failing.
        file.getParentFile().mkdirs();
        StringBuilder text = new StringBuilder();
        for (String row : rows) {
            // Every record, the last one too, gets a line break, which gives the N + 1 reading
            // above; no rows writes an empty file.
            text.append(row).append("\n");
        }
        // FileOutputStream truncates the file, so it is replaced whole.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            writer.write(text.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static ArrayList<String> records(String path) {
        String[] entries = getDataFromFilePath(path);
        ArrayList<String> rows = new ArrayList<>();
        // Stops before the last entry, the empty one after the final line break; a missing file
        // gives one entry and so an empty list.
        for (int i = 0; i < entries.length - 1; i++) {
            rows.add(entries[i]);
        }
        return rows;
    }

    public static void addAlbumByID(String album) {
        ArrayList<String> rows = records("Albums.txt");
        rows.add(album);
        // Writes the whole list back with the new record last.
        writeOnSdcard("", "Albums", rows.toArray(new String[0]));
    }

    /**
     * Removes the album whose fields 3, 1 and 14 joined by "_" make the given folder name.
     */
    public static void deleteAlbumByID(String albumFolderName) {
        ArrayList<String> rows = new ArrayList<>();
        for (String row : records("Albums.txt")) {
            // Limit -1 keeps empty trailing fields so indexes stay fixed; a record with fewer than
            // 15 fields throws ArrayIndexOutOfBoundsException here.
            String[] field = row.split("¦", -1);
            // Fields 3 = "5", 1 = "WED101" and 14 = "rose" would give "5_WED101_rose"; every
            // record with that name is dropped and the rest keep their order.
            if (!(field[3] + "_" + field[1] + "_" + field[14]).equals(albumFolderName)) {
                rows.add(row);
            }
        }
        writeOnSdcard("", "Albums", rows.toArray(new String[0]));
    }

    /**
     * Sets field index of the records whose first field is id, or of every record for "**ALL**".
     */
    public static void changeValueInFile(String folder, String name, String id, int index, String value) {
        // Adds the separator writeOnSdcard needs; "" stays "" for files in the app folder itself.
        if (!folder.isEmpty() && !folder.endsWith("/")) {
            folder = folder + "/";
        }
        ArrayList<String> rows = records(folder + name + ".txt");
        for (int i = 0; i < rows.size(); i++) {
            String[] field = rows.get(i).split("¦", -1);
            // Every matching record is changed, not just the first; an index past the field count
            // throws.
            if (id.equals("**ALL**") || field[0].equals(id)) {
                field[index] = value;
                // Joined again with the same separator; since split kept empty fields, the field
                // count doesn't change.
                StringBuilder row = new StringBuilder(field[0]);
                for (int j = 1; j < field.length; j++) {
                    row.append("¦").append(field[j]);
                }
                rows.set(i, row.toString());
            }
        }
        // The file is rewritten even when nothing matched.
        writeOnSdcard(folder, name, rows.toArray(new String[0]));
    }

    public static String[] getPagesFromAlbum(String folder) {
        // Same N + 1 shape as getDataFromFilePath; folder must end with "/".
        return getDataFromFilePath(folder + "pages.txt");
    }

    public static String[] getFileFromAlbum(String folder) {
        return getDataFromFilePath(folder + "files.txt");
    }
}
