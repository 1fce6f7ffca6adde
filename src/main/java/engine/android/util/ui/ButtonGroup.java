/*
 * Keeps at most one compound button in a group checked and turns a user's uncheck back into a
 * check. Every added button shares one change listener. A user check is routed to check(index),
 * which unchecks the others and checks the chosen button while isChanging is set. The callbacks
 * this triggers are therefore only forwarded to the per-button listeners and do not re-enter the
 * group logic. The group listener hears the new index after the per-button listeners.
 */
package engine.android.util.ui;

import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选按钮组：组内的按钮（RadioButton、CheckBox等）最多只有一个被选中，已选中的按钮不能再被点击取消
 */
public class ButtonGroup {

    private final List<CompoundButton> buttons = new ArrayList<CompoundButton>();
    private final List<CompoundButton.OnCheckedChangeListener> listeners =
            new ArrayList<CompoundButton.OnCheckedChangeListener>();

    private OnCheckedChangeListener listener;

    /**
     * 正在由本组修改选中状态
     */
    private boolean isChanging;

    private final CompoundButton.OnCheckedChangeListener checkedListener =
            new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Changes made by the group itself only reach the per-button listener.
            if (isChanging) {
                notifyButton(button, isChecked);
                return;
            }

            if (isChecked) {
                // The button is already checked here, so check() notifies it by hand instead of
                // setting it again.
                check(buttons.indexOf(button));
            } else {
                // 不允许取消选中
                isChanging = true;
                // Under isChanging this flip back reaches the per-button listener as true, while
                // the user's uncheck was never passed on.
                button.setChecked(true);
                isChanging = false;
            }
        }
    };

    public void add(CompoundButton button) {
        add(button, null);
    }

    /**
     * @param listener 该按钮选中状态变化时的回调，可为null
     */
    public void add(CompoundButton button, CompoundButton.OnCheckedChangeListener listener) {
        // A newly added button that is already checked wins: every existing button is unchecked
        // first.
        if (button.isChecked()) {
            uncheckAll();
        }

        buttons.add(button);
        // Kept parallel to buttons, so the same index finds a button's listener; null entries are
        // allowed.
        listeners.add(listener);
        button.setOnCheckedChangeListener(checkedListener);
    }

    /**
     * 选中指定位置的按钮（取消其它按钮的选中状态）并通知监听器
     */
    public void check(int index) {
        CompoundButton checked = buttons.get(index);
        isChanging = true;
        for (CompoundButton button : buttons) {
            if (button != checked) {
                // Each button that was checked fires the shared listener with false, which is
                // forwarded because isChanging is set.
                button.setChecked(false);
            }
        }

        // setChecked(true) on an already checked button fires no callback, so that button is
        // notified by hand.
        if (checked.isChecked()) {
            notifyButton(checked, true);
        } else {
            checked.setChecked(true);
        }

        isChanging = false;

        if (listener != null) {
            listener.onCheckedChanged(this, index);
        }
    }

    /**
     * @return 没有选中的按钮时返回null
     */
    public CompoundButton getCheckedButton() {
        for (CompoundButton button : buttons) {
            if (button.isChecked()) {
                return button;
            }
        }

        return null;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    private void uncheckAll() {
        isChanging = true;
        for (CompoundButton button : buttons) {
            button.setChecked(false);
        }

        isChanging = false;
    }

    private void notifyButton(CompoundButton button, boolean isChecked) {
        // A button not in the group gives -1 and is ignored.
        int index = buttons.indexOf(button);
        if (index >= 0 && listeners.get(index) != null) {
            listeners.get(index).onCheckedChanged(button, isChecked);
        }
    }

    public interface OnCheckedChangeListener {

        /**
         * @param checkedIndex 选中按钮的位置（按加入的顺序）
         */
        void onCheckedChanged(ButtonGroup group, int checkedIndex);
    }
}
