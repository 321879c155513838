/*
 * Decides when to ask the user to rate the app, using counters kept in the "mivara_apprater"
 * preferences. Scans and top-ups increase the counters. maybeShowRatePrompt asks a yes/no question
 * once 2 top-ups or 10 scans are reached, unless "dontshowagain" is set. "Yes" leads to the rating
 * prompt, which opens the store and sets the flag, or resets both counters if declined. "No" leads
 * to a feedback-email prompt that sets the flag as soon as it is shown.
 */
package app.mivara.rating;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import co.evmetec.sdk.SdkStringIds;

public class RatePrompt {
    static void openAppStore(Context context) {
        openMarketListing(context);
    }

    static void showFirstRatePrompt(Context context, SharedPreferences sharedPreferences) {
        showFeedbackPrompt(context, sharedPreferences);
    }

    static void showMutualRatePrompt(Context context, SharedPreferences sharedPreferences) {
        showRatingQuestionPrompt(context, sharedPreferences);
    }

    public static long getLastScannedSerial(Context context) {
        return context.getSharedPreferences("mivara_apprater", 0).getLong("last_scanned_serial", 0L);
    }

    public static long getSuccessfulScans(Context context) {
        return context.getSharedPreferences("mivara_apprater", 0).getLong("successful_scans", 0L);
    }

    /**
     * Reads, adds one and writes back with commit, which writes synchronously. The serial is
     * stored only when it is above zero, so top-ups, which pass 0, keep the last scanned card.
     */
    private static void incrementCounter(Context context, String str, long j) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("mivara_apprater", 0);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong(str, sharedPreferences.getLong(str, 0L) + 1);
        if (j > 0) {
            edit.putLong("last_scanned_serial", j);
        }
        edit.commit();
    }

    public static void recordSuccessfulScan(Context context, long j) {
        incrementCounter(context, "successful_scans", j);
    }

    public static void recordSuccessfulTopup(Context context) {
        incrementCounter(context, "successful_topups", 0L);
    }

    /**
     * Tries the market scheme first and, if no app handles it, falls back to the web listing for
     * the same package name.
     */
    private static void openMarketListing(Context context) {
        Uri parse = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent("android.intent.action.VIEW", parse);
        intent.addFlags(1208483840);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * The body carries fixed lines of literal text plus the device maker, model, API level, the
     * android_id and the last scanned serial. A device with no app for the chooser only gets a
     * toast.
     */
    public static void sendFeedbackEmail(Context context) {
        Intent intent = new Intent("android.intent.action.SENDTO");
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra("android.intent.extra.EMAIL", new String[]{"support@feedback.example"});
        intent.putExtra("android.intent.extra.SUBJECT", context.getString(SdkStringIds.rateus_email_feedback_title));
        intent.putExtra("android.intent.extra.TEXT", "\n-------------------------------\nנא לכתוב את המשוב מעל הקו\nמידע נדרש: (לא למחוק)\nרב-קו דוגמה v4.5.4.0\nמכשיר:" + Build.MANUFACTURER + " " + Build.MODEL + " API " + Build.VERSION.SDK_INT + "\n מזהה לקוח:" + Settings.Secure.getString(context.getContentResolver(), "android_id") + "\nכרטיס אחרון בשימוש: " + getLastScannedSerial(context));
        try {
            context.startActivity(Intent.createChooser(intent, context.getString(SdkStringIds.rateus_email_feedback_chooser)));
        } catch (ActivityNotFoundException unused) {
            Toast.makeText(context, "אין תוכנת אימייל מותקנת", 0).show();
        }
    }

    private static void showFeedbackPrompt(final Context context, final SharedPreferences sharedPreferences) {
        new AlertDialog.Builder(context).setCancelable(false).setTitle(SdkStringIds.rateus_tell_us_why_title).setMessage(SdkStringIds.rateus_tell_us_why_message).setPositiveButton(SdkStringIds.rateus_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                RatePrompt.sendFeedbackEmail(context);
            }
        }).setNegativeButton(SdkStringIds.rateus_not_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        }).show();
        // The flag is written right after show(), not in a button handler, so this prompt appears
        // at most once whichever button is pressed.
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("dontshowagain", true);
        edit.commit();
    }

    private static void showRatingQuestionPrompt(final Context context, final SharedPreferences sharedPreferences) {
        new AlertDialog.Builder(context).setCancelable(false).setTitle(SdkStringIds.rateus_its_mutual).setMessage(SdkStringIds.rateus_wanna_rate_us).setPositiveButton(SdkStringIds.rateus_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putBoolean("dontshowagain", true);
                edit.commit();
                RatePrompt.openAppStore(context);
            }
        }).setNegativeButton(SdkStringIds.rateus_not_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Declining only resets both counters, so the question comes back after another 2
                // top-ups or 10 scans.
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putLong("successful_scans", 0L);
                edit.putLong("successful_topups", 0L);
                edit.commit();
            }
        }).show();
    }

    public static void maybeShowRatePrompt(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("mivara_apprater", 0);
        if (sharedPreferences.getBoolean("dontshowagain", false)) {
            return;
        }
        // Either threshold is enough. For example, 1 top-up with 10 scans shows the dialog, while
        // 1 top-up with 9 scans does not.
        if (sharedPreferences.getLong("successful_topups", 0L) < 2 && sharedPreferences.getLong("successful_scans", 0L) < 10) {
            return;
        }
        showQuickQuestionDialog(context, sharedPreferences);
    }

    /**
     * Not cancelable, so one of the two buttons must be pressed, and each leads on to a second
     * prompt.
     */
    private static void showQuickQuestionDialog(final Context context, final SharedPreferences sharedPreferences) {
        new AlertDialog.Builder(context).setCancelable(false).setTitle(SdkStringIds.rateus_quick_question).setMessage(SdkStringIds.rateus_do_you_like).setPositiveButton(SdkStringIds.generic_button_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                RatePrompt.showMutualRatePrompt(context, sharedPreferences);
            }
        }).setNegativeButton(SdkStringIds.generic_button_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                RatePrompt.showFirstRatePrompt(context, sharedPreferences);
            }
        }).show();
    }
}
