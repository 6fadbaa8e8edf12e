/*
 * Shows a storage-permission prompt while read or write external storage is denied, and an
 * empty-state layout once both are granted. initLayout runs after inflation and again after every
 * grant or denial reported by PermissionsChecker. This lets the visible layout follow the current
 * permission state rather than the callback's result.
 */
package com.galvivo.files.views

import android.Manifest
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.galvivo.base.BaseLayout
import com.galvivo.libfiles.R
import com.galvivo.permissions.PermissionsCallback
import com.galvivo.permissions.PermissionsChecker
import com.galvivo.utils.utils.CollectionUtil

class XFilePermissionView(context: Context, attrs: AttributeSet) : BaseLayout(context, attrs), View.OnClickListener, PermissionsCallback {
    private val permissionsChecker = PermissionsChecker()
    /**
     * Both permissions are checked together; if either is denied, the prompt is shown.
     */
    private var required_permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    private var deniedPermissions: List<String>? = null
    override fun getLayoutId(): Int {
        return R.layout.x_file_permission_view
    }

    override fun bindViews(view: View?) {}

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_permission_jump -> permissionsChecker.checkPermissions(required_permissions, this)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initLayout()
        // The button asks for the permissions, and the callbacks below then refresh the layout.
        findViewById<Button>(R.id.btn_permission_jump)?.setOnClickListener(this)
    }

    override fun onGranted() {
        initLayout()
    }

    override fun onDenied(deniedPermissions: List<String>?) {
        initLayout()
    }

    /**
     * Visibility is taken from a fresh check, not from the callback arguments. This means one
     * denied permission out of two still shows the prompt.
     */
    fun initLayout() {
        deniedPermissions = permissionsChecker.findDeniedPermissions(*required_permissions)
        if (!CollectionUtil.isEmpty(deniedPermissions)) {
            findViewById<LinearLayout>(R.id.layout_permission)?.visibility = VISIBLE
            findViewById<LinearLayout>(R.id.layout_empty)?.visibility = GONE
        } else {
            findViewById<LinearLayout>(R.id.layout_permission)?.visibility = GONE
            findViewById<LinearLayout>(R.id.layout_empty)?.visibility = VISIBLE
        }
    }
}
