/*
 * Static shortcuts that turn a resource id into a color state list through ContextCompat, or into
 * a drawable through appcompat's shared ResourceManagerInternal instance, using the given context.
 */
package app.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ResourceManagerInternal;

import androidx.core.content.ContextCompat;

public final class AppResources {
    public static ColorStateList getColorStateList(@NonNull Context context, int i) {
        return ContextCompat.getColorStateList(context, i);
    }

    public static Drawable getDrawable(@NonNull Context context, int i) {
        return ResourceManagerInternal.get().getDrawable(context, i);
    }
}
