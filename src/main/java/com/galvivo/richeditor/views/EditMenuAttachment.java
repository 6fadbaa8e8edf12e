/*
 * Popup panel of attachment actions for a RichEditor: pick an image from the gallery, insert a
 * hyperlink entered in a dialog, or insert a split line. Every action first dismisses the
 * MenuHelper popup. The image pick starts an activity for result with request code 10001, so the
 * picked image is returned to the host activity under that code. A single shared panel comes from
 * getInstance, and init supplies the activity and editor the actions rely on.
 */
package com.galvivo.richeditor.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galvivo.editor.R;
import com.galvivo.richeditor.core.BaseLayout;
import com.galvivo.richeditor.core.RichEditor;

public class EditMenuAttachment extends BaseLayout {

    private Activity activity;
    private ViewHolder viewHolder;
    private RichEditor richEditor;
    /**
     * Created on the first getInstance call and kept for later calls, together with the Context it
     * was built with.
     */
    private static EditMenuAttachment instance;

    /**
     * Only the first call's context is used; later calls return the same panel whatever context
     * they pass.
     */
    public static EditMenuAttachment getInstance(Context context) {
        if (instance == null) {
            instance = new EditMenuAttachment(context);
        }
        return instance;
    }


    public EditMenuAttachment(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.edit_menu_attachment;
    }

    @Override
    protected void onContentInflated(View view) {
        viewHolder = new ViewHolder(view);
        initView();
    }

    /**
     * Can be called again to point the shared panel at a different activity and editor.
     */
    public void init(Activity activity, RichEditor richEditor) {
        this.activity = activity;
        this.richEditor = richEditor;
    }

    private void initView() {
        viewHolder.actionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the popup before opening the picker.
                MenuHelper.dismiss();
                // Opens a picker over the external image store; the chosen image is delivered to
                // the activity's result callback, not handled here.
                Intent getAduioIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(getAduioIntent, 10001);
            }
        });

        viewHolder.actionLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuHelper.dismiss();
                showLinkDialog();
            }
        });

        viewHolder.actionSplit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuHelper.dismiss();
                richEditor.insertSplitLine();
            }
        });
    }

    /**
     * Builds a fresh dialog on each call from the dialog_insertlink layout, with address and title
     * fields.
     */
    private void showLinkDialog() {

        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View rootView = activity.getLayoutInflater().inflate(R.layout.dialog_insertlink, null);
        final EditText linkAddress = rootView.findViewById(R.id.dialog_link_address);
        final EditText linkTitle = rootView.findViewById(R.id.dialog_link_title);
        rootView.findViewById(R.id.btn_ok).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String linkAddressStr = linkAddress.getText().toString();
                        String linkTitleStr = linkTitle.getText().toString();
                        if (linkAddressStr.endsWith("http://") || TextUtils.isEmpty(linkAddressStr)) {
                            Toast.makeText(getContext(), "请输入超链接地址", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(linkTitleStr)) {
                            Toast.makeText(getContext(), "请输入超链接标题", Toast.LENGTH_SHORT).show();
                        } else {
                            // The link is inserted and the dialog closed only when both fields
                            // pass the checks.
                            richEditor.insertLink(linkAddressStr, linkTitleStr);
                            dialog.dismiss();
                        }
                    }
                });
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Zero spacing so the custom layout fills the dialog.
        dialog.setView(rootView, 0, 0, 0 ,0);
        dialog.show();
    }

    static class ViewHolder {
        ImageButton actionImage;
        ImageButton actionLink;
        ImageButton actionSplit;

        /**
         * Looks up the three action buttons by id in the inflated layout.
         */
        ViewHolder(View rootView) {
            LinearLayout addLayout = rootView.findViewById(R.id.ll_layout_add);
            actionImage = rootView.findViewById(R.id.action_image);
            actionLink = rootView.findViewById(R.id.action_link);
            actionSplit = rootView.findViewById(R.id.action_split);
        }
    }
}
