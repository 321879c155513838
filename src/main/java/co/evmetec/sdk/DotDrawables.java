/*
 * Picks a dot image for a ride type code by reading two of its decimal digits. The hundreds digit
 * selects the station type, and the tens digit selects the ring image for some station types.
 * Codes with no matching image return null instead of a drawable.
 */
package co.evmetec.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

public class DotDrawables {
    /**
     * @param context context to load from
     * @param rideTypeCode RKRide ride type code
     * @return Drawable with dot image, or null if none.
     */
    public static Drawable getDotDrawable(Context context, int rideTypeCode) {
        // Example: code 523 gives ring (523/10)%10 = 2 and station (523/100)%10 = 5, which selects
        // rk_dot_ring_2. A negative code yields negative digits, which fall through to the default
        // cases.
        int ringValue = (rideTypeCode / 10) % 10;
        int stationType = (rideTypeCode / 100) % 10;
        int imageId = 0;
        switch (stationType) {
            case 1:
            case 4:
            case 5:
            case 6: {
                switch (ringValue) {
                    // Ring digit 0 maps to the first ring image. Digits 1 and 4 through 9 leave
                    // imageId at 0.
                    case 0: {
                        imageId = DrawableIds.rk_dot_ring_1;
                        break;
                    }
                    case 2: {
                        imageId = DrawableIds.rk_dot_ring_2;
                        break;
                    }
                    case 3: {
                        imageId = DrawableIds.rk_dot_ring_3;
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case 7:
            case 8: {
                imageId = DrawableIds.rk_dot_other_area;
                break;
            }
            default: break;
        }
        // 0 marks "no image", so any unmatched station or ring digit returns null here.
        if (imageId == 0)
            return null;

        return ResourcesCompat.getDrawable(context.getResources(), imageId, context.getTheme());
    }
}
