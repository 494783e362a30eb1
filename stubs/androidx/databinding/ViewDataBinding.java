/*
 * Stand-in for the data binding runtime (androidx.databinding:databinding-runtime), which the
 * registries here do not serve: just what base/BaseActivity calls. No binding classes are
 * generated here, so a binding only holds the root view of the layout it set.
 */
package androidx.databinding;

import android.view.View;

public class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
