/*
 * Decides whether a student profile (id 19 or 3) should be offered for renewal and which expiry
 * date to show. The constructor only stores the expired and valid profile lists, the card expiry
 * and two day limits; doStuff must be called afterwards to fill the public output fields. Expired
 * profiles still within expireDaysToRenew days, or valid ones within alertDayToRenew days of
 * ending, become candidates, and when none is chosen the card expiry is used instead.
 */
package co.evmetec.sdk.hravkav;

import androidx.annotation.Keep;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@Keep
public class RKCardContentStudentLogic {
    private static final String TAG = "RKCardStudentLogic";
    /**
     * Two-digit year format, used with the English locale, for fStudentExpirationDateStr.
     */
    private static final String CARD_DATE_PATTERN = "dd/MM/yy";
    /**
     * Only ids 3 and 19 pass the extendable checks; every other id is ignored there.
     */
    private static final int STUDENT_PROFILE_EXTENDED = 3;
    private static final int STUDENT_PROFILE_NORMAL = 19;

    // input
    private final ArrayList<HORKProfileDate> mExpiredProfileIds;
    private final ArrayList<HORKProfileDate> mProfileIds;
    private final Date cardExpireDate;
    /**
     * Days ahead of a valid profile's date within which it counts as about to expire.
     */
    private final int alertDayToRenew;
    /**
     * Days past an expired profile's date within which it can still be extended.
     */
    private final int expireDaysToRenew;

    // output
    public HORKProfileDate profile; // profile to extend
    public boolean studentExpired = false; // student profile has expired and it extendable
    public boolean hasSpecialProfile = false; // is additional profiles besides regular
    public String fStudentExpirationDateStr = null; // profile extend date
    public boolean studentAboutToExpire = false; // student profile can be extended soon


    // inner
    private HORKProfileDate profileToExtend = null;

    public RKCardContentStudentLogic(ArrayList<HORKProfileDate> expiredProfileIds,
                                     ArrayList<HORKProfileDate> profileIds,
                                     Date cardExpireDate,
                                     int alertDayToRenew,
                                     int expireDaysToRenew) {
        this.mExpiredProfileIds = expiredProfileIds;
        this.mProfileIds = profileIds;
        this.cardExpireDate = cardExpireDate;
        this.alertDayToRenew = alertDayToRenew;
        this.expireDaysToRenew = expireDaysToRenew;
    }


    /**
     * Whole days from fromDate to toDate, truncated toward zero; 36 hours later gives 1, 36 hours
     * earlier gives -1.
     */
    private int getDaysBetweenDates(Date fromDate, Date toDate) {
        GregorianCalendar atTime = new GregorianCalendar();
        atTime.setTime(fromDate);
        GregorianCalendar today = new GregorianCalendar();
        today.setTime(toDate);
        long endMs = today.getTimeInMillis();
        long startMs = atTime.getTimeInMillis();
        long timeDiffMs = endMs - startMs;
        long DAYS = TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);
        return (int) (timeDiffMs / DAYS);
    }

    /**
     * With limit 30, a date 30 days ago gives -30 >= -30 and is extendable; 31 days ago is not.
     */
    private boolean isExpiredProfileExtendable(Date currentDate, HORKProfileDate profileWithDate) {
        if (profileWithDate.id != STUDENT_PROFILE_NORMAL && profileWithDate.id != STUDENT_PROFILE_EXTENDED) {
            return false;
        }
        int daysFromDoday = getDaysBetweenDates(currentDate, profileWithDate.date);
        System.out.print(TAG + " checking expired profile: daysFromDoday - " + daysFromDoday + ", limit - " + expireDaysToRenew);
        return daysFromDoday >= -1 * expireDaysToRenew;
    }

    /**
     * A date at most alertDayToRenew days ahead passes, and so does any past date while the limit
     * is not negative.
     */
    private boolean isProfileExtandable(Date currentDate, HORKProfileDate profileWithDate) {
        if (profileWithDate.id != STUDENT_PROFILE_NORMAL && profileWithDate.id != STUDENT_PROFILE_EXTENDED) {
            return false;
        }
        int daysFromDoday = getDaysBetweenDates(currentDate, profileWithDate.date);
        System.out.print(TAG + " checking profile: daysFromDoday - " + daysFromDoday + ", limit - " + alertDayToRenew);
        return daysFromDoday <= alertDayToRenew;
    }

    /**
     * Runs three passes: expired list, valid list, then choice and formatting. hasSpecialProfile
     * and studentAboutToExpire are only ever set to true, so a second call cannot clear them.
     */
    public void doStuff() {

        Date studentExpirationDate19 = null;
        Date studentExpirationDate3 = null;

        Date currentDate = new Date();

        HORKProfileDate profileToExtend3 = null;
        HORKProfileDate profileToExtend19 = null;

        // Keeps the last extendable 19 and 3 from the expired list and sets studentExpired.
        if (this.mExpiredProfileIds != null) {
            for (HORKProfileDate inEnv : this.mExpiredProfileIds) {
                System.out.print(TAG + " expired profile: " + inEnv.id + ", " + inEnv.date.toString());
                if (isExpiredProfileExtendable(currentDate, inEnv)) {
                    if (inEnv.id == STUDENT_PROFILE_NORMAL) {
                        studentExpirationDate19 = inEnv.date;
                        this.studentExpired = true;
                        profileToExtend19 = inEnv;
                    }
                    if (inEnv.id == STUDENT_PROFILE_EXTENDED) {
                        studentExpirationDate3 = inEnv.date;
                        this.studentExpired = true;
                        profileToExtend3 = inEnv;
                    }
                }
            }
        }

        if (this.mProfileIds != null) {
            boolean studentProfileExtendable19 = false;
            boolean studentProfileExtendable3 = false;

            for (HORKProfileDate inEnv : this.mProfileIds) {
                System.out.print(TAG + "profile: " + inEnv.id + ", " + inEnv.date.toString());
                // Any non-zero id, student or not, counts as a special profile.
                if (inEnv.id != 0) {
                    this.hasSpecialProfile = true;
                }
                // A valid 19 or 3 clears studentExpired, whichever id had expired, and drops the
                // expired candidate of its own id.
                if (inEnv.id == STUDENT_PROFILE_NORMAL) {
                    this.studentExpired = false;
                    profileToExtend19 = null;
                }
                if (inEnv.id == STUDENT_PROFILE_EXTENDED) {
                    this.studentExpired = false;
                    profileToExtend3 = null;
                }
                // A valid profile inside the alert window replaces the candidate for its id.
                if (isProfileExtandable(currentDate, inEnv)) {
                    if (inEnv.id == STUDENT_PROFILE_NORMAL) {
                        studentExpirationDate19 = inEnv.date;
                        studentProfileExtendable19 = true;
                        profileToExtend19 = inEnv;
                    }
                    if (inEnv.id == STUDENT_PROFILE_EXTENDED) {
                        studentExpirationDate3 = inEnv.date;
                        studentProfileExtendable3 = true;
                        profileToExtend3 = inEnv;
                    }
                }
            }

            // One valid profile needs only one extendable student id; more than one needs both 19
            // and 3, so profiles 0 and 19 with 19 near its end do not set studentAboutToExpire. An
            // empty list sets nothing.
            if (this.mProfileIds.size() == 1) {
                if (studentProfileExtendable19 || studentProfileExtendable3) {
                    this.studentAboutToExpire = true;
                }
            } else if (this.mProfileIds.size() > 1) {
                if (studentProfileExtendable19 && studentProfileExtendable3) {
                    this.studentAboutToExpire = true;
                }
            }
        }

        if (this.studentExpired || this.studentAboutToExpire) {
            // With both dates set the later one wins and equal dates go to 3; 19 ending ten days
            // before 3 picks 3.
            if (studentExpirationDate3 != null && studentExpirationDate19 != null) {
                if (studentExpirationDate19.compareTo(studentExpirationDate3) <= 0) {
                    this.profileToExtend = profileToExtend3;
                } else {
                    this.profileToExtend = profileToExtend19;
                }

            } else if (studentExpirationDate19 != null) {
                this.profileToExtend = profileToExtend19;
            } else if (studentExpirationDate3 != null) {
                this.profileToExtend = profileToExtend3;
            }
        } else {
            this.profileToExtend = null;
        }

        SimpleDateFormat sdf = new SimpleDateFormat(CARD_DATE_PATTERN, Locale.ENGLISH);
        // Id 0 paired with the card expiry represents the regular profile, used when no student
        // candidate is chosen.
        HORKProfileDate regularProfile = new HORKProfileDate(0, this.cardExpireDate);

        if (this.profileToExtend != null) {
            this.fStudentExpirationDateStr = sdf.format(this.profileToExtend.date);
        } else {
            // With no candidate and no card expiry, the date string stays null and profile ends up
            // with a null date.
            if (regularProfile.date != null) {
                this.fStudentExpirationDateStr = sdf.format(regularProfile.date);
            }
        }

        HORKProfileDate profileToExtend0 = regularProfile;
        if (this.profileToExtend != null) {
            profileToExtend0 = this.profileToExtend;
        }

        // profile is never null once this method returns.
        this.profile = profileToExtend0;
    }
}
