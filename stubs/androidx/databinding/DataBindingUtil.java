/*
 * Stand-in for the data binding runtime (androidx.databinding:databinding-runtime), which the
 * registries here do not serve: just what base/BaseActivity calls. No binding classes are
 * generated here, so a binding only holds the root view of the layout it set.
 */
package androidx.databinding;

import android.app.Activity;
import android.view.View;

public class DataBindingUtil {
    /** Inflates the layout, makes it the activity's content and returns its binding. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        View root = activity.getLayoutInflater().inflate(layoutId, null, false);
        activity.setContentView(root);
        return (T) new ViewDataBinding(root);
    }
}
