/*
 * A list adapter for a multi-choice dialog of media types, where each row's check state is written
 * back into the MediaType objects of the list passed in. getChoiceItem and getChoiceItemValue then
 * read those flags and join the checked names or values into comma-separated strings.
 */
package com.vellarex.yuqingsystem.ui.setting.activity.warnrule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.vellarex.R;
import com.vellarex.yuqingsystem.pojo.MediaType;
import com.wangjie.androidbucket.utils.ABViewUtil;

import java.util.List;

public class MediaTypesAdapter extends BaseAdapter {

    private List<MediaType> list;
    private Context mContext;

    public MediaTypesAdapter(Context context, List<MediaType> list) {
        this.mContext = context;
        // The caller's list is kept as is, so toggling a row changes the caller's MediaType
        // objects too.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position is used as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_multichoice, null);
        }
        final MediaType mediaType = list.get(i);
        final CheckedTextView checkedTextView = ABViewUtil.obtainView(view, R.id.item_dialog_multi_ctv);
        checkedTextView.setText(mediaType.name);
        // State is set from the model each time, so a recycled row never shows the previous item's
        // check.
        checkedTextView.setChecked(mediaType.checked);
        checkedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkedTextView.toggle();
                // The flag is stored on the model because getChoiceItem and getChoiceItemValue
                // read only the model, not the views.
                mediaType.checked = checkedTextView.isChecked();
            }
        });
        return view;
    }

    public String getChoiceItem() {
        String result = "";
        StringBuffer sb = new StringBuffer();
        // Every checked name is followed by a comma; e.g. A and C checked gives "A,C,", and the
        // trim below leaves "A,C".
        for (MediaType mediaType : list) {
            if (mediaType.checked) {
                sb.append(mediaType.name);
                sb.append(',');
            }
        }
        // With nothing checked the buffer is empty and the result stays "".
        if (sb.length() > 1) {
            result = sb.substring(0, sb.length() - 1);
        }
        return result;
    }

    public String getChoiceItemValue() {
        String result = "";
        StringBuffer sb = new StringBuffer();
        // Same join as getChoiceItem, but over each checked item's value rather than its name.
        for (MediaType mediaType : list) {
            if (mediaType.checked) {
                sb.append(mediaType.value);
                sb.append(',');
            }
        }
        if (sb.length() > 1) {
            result = sb.substring(0, sb.length() - 1);
        }
        return result;
    }

}
