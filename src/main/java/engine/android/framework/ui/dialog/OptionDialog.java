/*
 * Dialog that lists the strings of an array resource, reports the tapped index to a listener, then
 * closes.
 */
package engine.android.framework.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import engine.android.framework.R;
import engine.android.framework.ui.BaseDialog;

/**
 * 选项列表对话框，选中后关闭
 */
public class OptionDialog extends BaseDialog {

    public OptionDialog(Context context) {
        super(context);
    }

    /**
     * @param itemsId 字符串数组资源
     */
    public void setItems(int itemsId, final DialogInterface.OnClickListener listener) {
        // Each call builds a new ListView and makes it the whole content, replacing any earlier
        // list.
        ListView list = new ListView(getContext());
        list.setBackgroundResource(R.drawable.dialog_bg);
        list.setAdapter(new ArrayAdapter<CharSequence>(getContext(), R.layout.option_dialog_item,
                getContext().getResources().getTextArray(itemsId)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the index in the string array; the listener is required because it
                // is called without a null check.
                listener.onClick(OptionDialog.this, position);
                dismiss();
            }
        });

        setContentView(list);
    }
}
