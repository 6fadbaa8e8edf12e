/*
 * Shows log entries in a vertical RecyclerView and keeps at most the newest 200 entries. Entries
 * below the chosen minimum level stay in the list but are shrunk to zero size. Each row can be
 * expanded from a 500-character preview, pretty-printed as JSON, copied, or passed to the
 * LoggerView on click and long click. bindViews creates the list, adapter and Gson objects, so
 * addData, clearData and setLevel need it to have run first. The expanded and prettyPrint flags
 * live on each DataBean, so a row's display state survives view recycling and every toggle ends
 * with a rebind.
 */
package com.galvivo.engineer;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.galvivo.base.BaseLayout;
import com.galvivo.base.R;
import com.galvivo.views.widgets.AutoLinkTextView;
import com.galvivo.views.widgets.CommonToast;

import java.util.ArrayList;
import java.util.List;

public class LoggerMainView extends BaseLayout {

    private ViewHolder viewHolder;
    private List<DataBean> dataList;
    private LoggerAdapter adapter;
    private LoggerView loggerView;
    /**
     * Minimum logLevel that is displayed: with level 3, entries at 0–2 are still in dataList but
     * rendered hidden, so raising it again needs no reload.
     */
    private int level = 0;
    private Gson gson;
    private JsonParser jsonParser;

    public LoggerMainView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.logger_main_view;
    }

    public synchronized void clearData() {
        dataList.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Changing the level removes nothing; the full rebind re-runs setItemVisible for every row
     * against the new threshold.
     */
    public synchronized void setLevel(int level) {
        this.level = level;
        adapter.notifyDataSetChanged();
    }

    public void setLoggerView(LoggerView loggerView) {
        this.loggerView = loggerView;
    }

    public LoggerMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindViews(View view) {
        dataList = new ArrayList<>();
        // Pretty printing is what makes formatJson output indented, multi-line JSON rather than
        // one compact line.
        gson = new GsonBuilder().setPrettyPrinting().create();
        jsonParser = new JsonParser();

        viewHolder = new ViewHolder(view);
        adapter = new LoggerAdapter();
        viewHolder.recyclerView.setItemAnimator(null);
        viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        viewHolder.recyclerView.setAdapter(adapter);
    }

    public LoggerMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Appends first, then trims, so the list never exceeds 200 after the call: with 200 entries,
     * adding makes 201, index 0 is dropped, and the view scrolls to index 199.
     */
    public synchronized void addData(DataBean bean) {
        dataList.add(bean);
        adapter.notifyItemRangeInserted(dataList.size() - 1, 1);

        // 最多保留200条
        if (dataList.size() > 200) {
            dataList.remove(0);
            adapter.notifyItemRemoved(0);
        }
        viewHolder.recyclerView.scrollToPosition(dataList.size() - 1);
    }

    class ViewHolder {
        RecyclerView recyclerView;

        ViewHolder(View view) {
            recyclerView = view.findViewById(R.id.recycler_view);
        }
    }

    public class LoggerAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.logger_main_view_item, null);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            holder.bind(dataList.get(position));
        }


        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }

    /**
     * logLevel 0–4 maps to V, D, I, W, E in bind; expanded and prettyPrint are per-entry display
     * state changed by the row actions.
     */
    public static class DataBean {
        public int logLevel;
        public String content;
        public String tag;

        public boolean expanded = false;
        public boolean prettyPrint = false;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView tagView;
        public TextView expandButton;
        public AutoLinkTextView messageView;
        public DataBean data;

        public ItemViewHolder(View itemView) {
            super(itemView);
            messageView = itemView.findViewById(R.id.tv_msg);
            tagView = itemView.findViewById(R.id.tv_tag);
            expandButton = itemView.findViewById(R.id.tv_btn_expand);
            itemView.findViewById(R.id.layout_content);

            messageView.setMovementMethod(LinkMovementMethod.getInstance());

            expandButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * A hidden row gets GONE plus zero width and height, so it leaves no gap in the list;
         * params are created when the row has none yet.
         */
        private void setItemVisible(boolean visible) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (params == null) {
                params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
            if (visible) {
                params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                params.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                params.height = 0;
                params.width = 0;
            }
            itemView.setLayoutParams(params);
        }

        public void bind(DataBean bean) {
            // This still reads the outer field: the local variable of the same name is declared on
            // the next lines.
            setItemVisible(bean.logLevel >= level);
            data = bean;
            // Holds the letter shown before the tag; a logLevel outside 0–4 leaves it empty and
            // keeps whatever text color the recycled view last had.
            String level = "";
            switch (bean.logLevel) {
                case 0:
                    this.messageView.setTextColor(0xff2a2c33);
                    level = "V";
                    break;
                case 1:
                    this.messageView.setTextColor(0xff000000);
                    level = "D";
                    break;
                case 2:
                    this.messageView.setTextColor(0xff444444);
                    level = "I";
                    break;
                case 3:
                    this.messageView.setTextColor(0xfffcaa01);
                    level = "W";
                    break;
                case 4:
                    this.messageView.setTextColor(0xffff0000);
                    level = "E";
                    break;
            }
            if (bean.tag == null) {
                bean.tag = "";
            }
            this.tagView.setText(level + ":" + bean.tag);
            // Pretty-printing implies showing the whole text, so prettyPrint forces expanded on
            // the bean itself.
            if (bean.prettyPrint) {
                bean.expanded = true; // 如果格式化json，则显示全文
            }
            String content = bean.content;
            if (bean.expanded) {
                if (bean.prettyPrint) {
                    content = formatJson(content);
                }
                this.messageView.setText(content);
                this.expandButton.setVisibility(View.GONE);
            } else {
                // The preview keeps the first 499 characters: an 800-character message shows
                // characters 0–498 plus the expand button.
                if (content.length() > 500) {
                    content = bean.content.substring(0, 499);
                    this.expandButton.setVisibility(VISIBLE);
                } else {
                    this.expandButton.setVisibility(GONE);
                }
                this.messageView.setText(content);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_btn_expand) {
                expand();
            } else {
                // Any click outside the expand button goes to loggerView, which gets the holder so
                // it can call collapse, copy or showFullText.
                if (loggerView != null) {
                    loggerView.onItemClick(this);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // The long-click result comes from loggerView, so it decides whether the event is
            // consumed.
            if (loggerView != null) {
                return loggerView.onItemClick(this);
            }
            return false;
        }

        /**
         * Both flags must be cleared, since a remaining prettyPrint would make bind set expanded
         * back to true.
         */
        public void collapse() {
            data.expanded = false;
            data.prettyPrint = false;
            bind(data);
        }

        public void copyToClipboard() {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the raw stored content, not the truncated or JSON-formatted text on screen.
            clipboard.setText(data.content);
            CommonToast.showToast("已复制到剪贴板");
        }

        public void showFullText() {
            data.prettyPrint = true;
            bind(data);
        }

        public void expand() {
            data.expanded = true;
            bind(data);
        }
    }

    /**
     * Takes the span from the first '{' to the last '}', reparses it and pretty-prints it on its
     * own lines: "resp={"a":1} ok" becomes "resp=", the indented object, then " ok" on separate
     * lines. Text without both braces, or any exception while parsing, returns the content
     * unchanged.
     */
    private String formatJson(String content) {
        if (content.contains("{") && content.contains("}")) {
            try {
                int startIndex = content.indexOf("{");
                int endIndex = content.lastIndexOf("}") + 1;
                String json = content.substring(startIndex, endIndex);
                json = gson.toJson(jsonParser.parse(json));
                content = content.substring(0, startIndex) + "\n" + json + "\n" + content.substring(endIndex);
            } catch (Exception ex) {
            }
        }

        return content;
    }
}
