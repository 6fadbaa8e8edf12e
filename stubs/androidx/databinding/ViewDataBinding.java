// Stand-in for androidx.databinding's ViewDataBinding (data-binding runtime not served): a binding
// holds the root view of its layout.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    /**
     * The library's constructor also takes a binding component and a local field count.
     */
    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
