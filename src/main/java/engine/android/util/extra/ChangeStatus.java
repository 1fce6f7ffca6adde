/*
 * Tracks the names of properties flagged as changed, in the order they were first flagged;
 * flagging a property unchanged removes it, and queries report whether any or a given one is
 * flagged.
 */
package engine.android.util.extra;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 记录哪些属性发生了变化
 */
public class ChangeStatus {

    private final Set<String> changed = new LinkedHashSet<String>();

    public void setChanged(String property, boolean isChanged) {
        if (isChanged) {
            // Re-flagging keeps the original position, since LinkedHashSet ignores duplicate adds.
            changed.add(property);
        } else {
            changed.remove(property);
        }
    }

    /**
     * 是否有任何属性发生了变化
     */
    public boolean isChanged() {
        return !changed.isEmpty();
    }

    public boolean isChanged(String property) {
        return changed.contains(property);
    }

    /**
     * 发生变化的属性（按设置的先后顺序）
     */
    public String[] getChangedProperties() {
        return changed.toArray(new String[changed.size()]);
    }
}
