// Stand-in for androidx.viewbinding (not served here): the whole of its API the bindings use.
package androidx.viewbinding;

import android.view.View;
import androidx.annotation.NonNull;

/** androidx.viewbinding:viewbinding is not in the registry here; this is the whole of its API. */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
